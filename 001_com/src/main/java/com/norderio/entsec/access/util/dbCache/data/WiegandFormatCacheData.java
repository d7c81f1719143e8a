/*
 * Keeps a card format's name and validation bits. make builds an entry from a record.
 * getWiegandFormat builds a new record back from the cached values, using the uuid the caller
 * supplies, since the id is not kept here.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.orion.BValidationBits;
import com.norderio.entsec.access.orion.BWiegandFormat;

import javax.baja.util.BUuid;

/** What the cache keeps of a Wiegand format: its name and validation bits. */
public class WiegandFormatCacheData
  extends AbstractCacheData
{
  public static WiegandFormatCacheData make(BWiegandFormat rec)
  {
    WiegandFormatCacheData data = new WiegandFormatCacheData();
    data.setData(rec);
    return data;
  }

  public void setData(BWiegandFormat rec)
  {
    wiegandFormatName = rec.getWiegandFormatName();
    validationBits = rec.getValidationBits();
  }

  /** A record of the format made from the cached values. */
  public BWiegandFormat getWiegandFormat(BUuid uuid)
  {
    BWiegandFormat rec = new BWiegandFormat();
    rec.setWiegandFormatId(uuid);
    rec.setWiegandFormatName(wiegandFormatName);
    rec.setValidationBits(validationBits);
    return rec;
  }

  public String getWiegandFormatName() { return wiegandFormatName; }
  public BValidationBits getValidationBits() { return validationBits; }

  /** A format without a name is empty. */
  public boolean isEmpty() { return wiegandFormatName == null || wiegandFormatName.isEmpty(); }

  private String wiegandFormatName = "";
  /**
   * Same default as the property on BWiegandFormat, so an entry that has read no record and a new
   * record agree.
   */
  private BValidationBits validationBits = BValidationBits.credentialAndFacilityCode;
}
