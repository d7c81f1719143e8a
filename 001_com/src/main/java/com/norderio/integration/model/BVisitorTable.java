/*
 * Keeps the visitor types as BVisitorInput children and exposes two read-only dynamic enums whose
 * ranges hold the access right and Wiegand format names currently in the access database.
 * checkAccessRightAndWeigandFormat opens one session on the access control service. It builds each
 * enum through range, which scans one record type, and replaces the stored enum with the result.
 * accessRights is replaced before the formats are scanned, so a missing format throws but leaves
 * the new access-right range in place.
 */
package com.norderio.integration.model;

import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The visitor types (its BVisitorInput children) and, as dynamic enums, the access rights and
 * Wiegand formats of the access database that the inputs choose from.
 */
public class BVisitorTable
  extends BComponent
{
  public static final Property accessRights = newProperty(Flags.READONLY, BDynamicEnum.DEFAULT, null);
  public BDynamicEnum getAccessRights() { return (BDynamicEnum)get(accessRights); }
  public void setAccessRights(BDynamicEnum v) { set(accessRights, v, null); }

  public static final Property wiegandFormat = newProperty(Flags.READONLY, BDynamicEnum.DEFAULT, null);
  public BDynamicEnum getWiegandFormat() { return (BDynamicEnum)get(wiegandFormat); }
  public void setWiegandFormat(BDynamicEnum v) { set(wiegandFormat, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVisitorTable.class);

  /** Ranges both enums over the names in the access database; throws when it has no access right or no Wiegand format. */
  public void checkAccessRightAndWeigandFormat() throws Exception
  {
    // The finally block closes the session even when a scan throws, so a failed check leaves no
    // session open.
    OrionSession session = ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).createSession(null);
    try
    {
      setAccessRights(range(session, BAccessRight.ORION_TYPE, BAccessRight.accessRightName));
      setWiegandFormat(range(session, BWiegandFormat.ORION_TYPE, BWiegandFormat.wiegandFormatName));
    }
    finally
    {
      session.close();
    }
  }

  // Each name is a tag, escaped as a slot name.
  private static BDynamicEnum range(OrionSession session, OrionType type, Property name) throws Exception
  {
    // A LinkedHashSet drops repeated names and keeps scan order: two records named "Main" give one
    // tag, and the tags keep the order the database returned.
    Set<String> tags = new LinkedHashSet<>();
    OrionCursor cursor = session.scan(type);
    try
    {
      while (cursor.next()) tags.add(SlotPath.escape(((BComplex)cursor.get()).getString(name)));
    }
    finally
    {
      cursor.close();
    }
    // An empty table throws instead of building an enum with no tags; the message names the record
    // type.
    if (tags.isEmpty()) throw new Exception("No " + type + " in the access database");
    // Ordinal 0 selects the first scanned name, since the range numbers its tags from 0 in array
    // order.
    return BDynamicEnum.make(0, BEnumRange.make(tags.toArray(new String[0])));
  }
}
