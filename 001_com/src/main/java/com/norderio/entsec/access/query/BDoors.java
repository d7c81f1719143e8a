/*
 * Defines a consolidated query that lists door components found under the access network service.
 * On its first start it adds a base ord and builds the query from the door type spec. On every
 * start it makes the extent read-only. The other overrides supply the default table columns, a
 * door-specific options key, the access network as the subordinate service type, and the door
 * icon.
 */
package com.norderio.entsec.access.query;

import com.norderio.accessDriver.BAccessDoor;
import com.norderio.accessDriver.BAccessNetwork;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.securityUtil.query.QueryUtil;
import com.norderio.entsec.securityUtil.query.TypeSpecPath;
import com.norderio.entsec.securityUtil.query.consolidated.BConsolidatedQuery;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public class BDoors extends BConsolidatedQuery
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BDoors.class);

  @Override
  public void started()
  {
    super.started();

    // Only a component that has no base yet gets one, so a saved query keeps its stored base and
    // query across restarts.
    if(get("base") == null)
    {
      add("base", BOrd.make("service:accessDriver:AccessNetwork"));
      QueryUtil.makeQuery(this, BAccessDoor.TYPE.getTypeSpec());
    }

    // The extent is fixed by the base ord, so users may not edit it
    Property extentProperty = getProperty("extent");
    if (!Flags.isReadonly(this, extentProperty))
    {
      // ORing in READONLY keeps every other flag already set on the extent, and the check above
      // skips the write when the flag is already present.
      setFlags(extentProperty,getFlags(extentProperty) | Flags.READONLY);
    }

  }

  @Override
  public TypeSpecPath[] getDefaultColumns()
  {
    Lexicon lex = BAccessControlService.lex;
    // Each column reads a slot path of the door as a string: its own display name, its device's
    // display name and its status string.
    TypeSpecPath[] result =
      {
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "displayName", lex.getText("hardware.doors.description")),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "device.displayName", lex.getText("hardware.doors.module")),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "toStatusString", lex.getText("hardware.doors.status"))
      };
      return result;
  }

  @Override
  public String getOptionsKey()
  {
    // The prefix keeps the door options apart from those of the other consolidated queries; a
    // parent key K becomes ConsolidatedDoorsK.
    String key = super.getOptionsKey();
    String newKey = "ConsolidatedDoors" + key ;
    return newKey;
  }

  @Override
  public BTypeSpec[] subordinateServiceTypes()
  {
    return new BTypeSpec[] { BAccessNetwork.TYPE.getTypeSpec() };
  }

  @Override
  public BIcon getIcon()
  {
    return BAccessDoor.ICON;
  }

}
