/*
 * Pairs a person uuid with the PersonCacheData kept for it, wrapped as a BObject. Both fields are
 * final, and the data is stored by reference, not copied.
 */
package com.norderio.entsec.access.util.dbCache.data;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** A cached person: its uuid and data. */
public class BPersonData
  extends BObject
{
  public BPersonData(BUuid personUuid, PersonCacheData data)
  {
    this.personUuid = personUuid;
    this.data = data;
  }

  public BUuid getPersonUuid() { return personUuid; }
  public PersonCacheData getPersonCacheData() { return data; }

  private final BUuid personUuid;
  private final PersonCacheData data;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPersonData.class);
}
