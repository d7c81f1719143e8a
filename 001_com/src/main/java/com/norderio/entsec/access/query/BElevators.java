/*
 * Defines a consolidated query that lists elevator components under the access network service. It
 * is set up like the doors query. On its first start it adds the base ord and builds the query
 * from the elevator type spec, and on every start it makes the extent read-only. The other
 * overrides give three string columns, an elevator-specific options key, the access network as the
 * subordinate service, and the elevator icon.
 */
package com.norderio.entsec.access.query;

import com.norderio.accessDriver.BAccessElevator;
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

public class BElevators extends BConsolidatedQuery
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BElevators.class);

  @Override
  public void started()
  {
    super.started();

    // The guard runs setup only while base is absent, so a query that was already configured is
    // not rebuilt or given a second base slot.
    if(get("base") == null)
    {
      add("base", BOrd.make("service:accessDriver:AccessNetwork"));
      QueryUtil.makeQuery(this, BAccessElevator.TYPE.getTypeSpec());
    }

    // The extent is fixed by the base ord, so users may not edit it
    Property extentProperty = getProperty("extent");
    if (!Flags.isReadonly(this, extentProperty))
    {
      // The existing flags are combined with READONLY rather than replaced, so hidden or other
      // bits on the extent survive.
      setFlags(extentProperty,getFlags(extentProperty) | Flags.READONLY);
    }

  }

  @Override
  public TypeSpecPath[] getDefaultColumns()
  {
    Lexicon lex = BAccessControlService.lex;
    // The columns show the elevator's display name, the display name of the device it sits on, and
    // its status string, all labelled from the access control lexicon.
    TypeSpecPath[] result =
      {
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "displayName", lex.getText("hardware.elevators.description")),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "device.displayName", lex.getText("hardware.elevators.module")),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "toStatusString", lex.getText("hardware.elevators.status")),
      };
      return result;
  }

  @Override
  public String getOptionsKey()
  {
    String key = super.getOptionsKey();
    // A parent key K becomes ConsolidatedElevatorsK, which separates the saved options for
    // elevators from those of doors and other queries.
    String newKey = "ConsolidatedElevators" + key ;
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
    return BAccessElevator.ICON;
  }
}
