/*
 * Keeps a private copy of a badge record. setData copies the record in and getBadge copies it out,
 * so no caller can change what is cached.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.orion.BBadge;

/** What the cache keeps of a badge: a copy of its record. */
public class BadgeCacheData
  extends AbstractCacheData
{
  /**
   * The factory fills badge at once, and every getter reads that field.
   */
  public static BadgeCacheData make(BBadge rec)
  {
    BadgeCacheData data = new BadgeCacheData();
    data.setData(rec);
    return data;
  }

  public void setData(BBadge rec)
  {
    badge = (BBadge)rec.newCopy();
  }

  public String getCredential() { return badge.getCredential(); }

  /** A copy of the cached record. */
  public BBadge getBadge() { return (BBadge)badge.newCopy(); }

  /** A badge without a credential is empty. */
  public boolean isEmpty() { return badge.getCredential().isEmpty(); }

  private BBadge badge;
}
