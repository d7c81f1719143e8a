/*
 * Pairs an Orion record with a flag saying whether it is already stored; both are set once at
 * construction and are only read afterwards.
 */
package com.norderio.entsec.ldap.importutil;

import com.tridium.orion.BOrionObject;

/** A record as stored, or as given when it is not stored yet. */
public class RecordStatus
{
  public RecordStatus(BOrionObject record, boolean exists)
  {
    this.record = record;
    this.exists = exists;
  }

  public BOrionObject get() { return record; }
  public boolean isExists() { return exists; }

  private final BOrionObject record;
  private final boolean exists;
}
