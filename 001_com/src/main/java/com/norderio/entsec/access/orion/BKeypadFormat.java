/*
 * Names a keypad format record, keyed by a uuid, with only a display name beside it. Neither field
 * is filled or checked here, so the record is a plain lookup entry stored as given.
 */
package com.norderio.entsec.access.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** A format in which keypads send the keys pressed. */
public class BKeypadFormat
  extends BOrionObject
{
  /**
   * The single key; new records start at the null uuid until one is set.
   */
  public static final Property keypadFormatId = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getKeypadFormatId() { return (BUuid)get(keypadFormatId); }
  public void setKeypadFormatId(BUuid v) { set(keypadFormatId, v, null); }

  /**
   * Empty by default; it is not part of the key, so two formats may carry the same name.
   */
  public static final Property keypadFormatName = newProperty(0, "", null);
  public String getKeypadFormatName() { return getString(keypadFormatName); }
  public void setKeypadFormatName(String v) { setString(keypadFormatName, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKeypadFormat.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
