/*
 * Holds one integer id read from an integration id record. The value can be changed in place, and
 * once it is set to 0 the entry counts as empty.
 */
package com.norderio.entsec.access.util.dbCache.data;

/** What the cache keeps of an integration id record: the id (0: none). */
public class NiagaraIntegrationIdCacheData
  extends AbstractCacheData
{
  public NiagaraIntegrationIdCacheData(int niagaraIntegrationId)
  {
    setNiagaraIntegrationId(niagaraIntegrationId);
  }

  public int getNiagaraIntegrationId() { return niagaraIntegrationId; }
  public void setNiagaraIntegrationId(int value) { niagaraIntegrationId = value; }

  /** Id 0 names nothing. */
  public boolean isEmpty() { return niagaraIntegrationId == 0; }

  private int niagaraIntegrationId;
}
