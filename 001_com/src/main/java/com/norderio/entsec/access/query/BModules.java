/*
 * Defines a consolidated query that lists NRIO device components under the access network service.
 * On its first start it adds the base ord and builds the query from the NRIO device type spec, and
 * on every start it makes the extent read-only. Its columns keep native value types, and it
 * supplies a modules options key, the access network as the subordinate service, and a device
 * icon.
 */
package com.norderio.entsec.access.query;

import com.tridium.nrio.BNrioDevice;
import com.tridium.nrio.enums.BNrioDeviceTypeEnum;
import com.norderio.accessDriver.BAccessNetwork;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.securityUtil.query.QueryUtil;
import com.norderio.entsec.securityUtil.query.TypeSpecPath;
import com.norderio.entsec.securityUtil.query.consolidated.BConsolidatedQuery;

import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public class BModules extends BConsolidatedQuery
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BModules.class);

  @Override
  public void started()
  {
    super.started();

    // Setup runs only when no base exists, so a base and query that were already stored are left
    // alone on later starts.
    if(get("base") == null)
    {
      add("base", BOrd.make("service:accessDriver:AccessNetwork"));
      // The rows are the device components themselves, not the points they hold, so no where
      // filter is added as in the input and output queries.
      QueryUtil.makeQuery(this, BNrioDevice.TYPE.getTypeSpec());
    }

    // The extent is fixed by the base ord, so users may not edit it
    Property extentProperty = getProperty("extent");
    if (!Flags.isReadonly(this, extentProperty))
    {
      // READONLY is ORed onto the existing flags, leaving the extent's other flags unchanged.
      setFlags(extentProperty,getFlags(extentProperty) | Flags.READONLY);
    }
  }

  @Override
  public TypeSpecPath[] getDefaultColumns()
  {
    Lexicon lex = BAccessControlService.lex;
    // Unlike the other queries, whose columns are strings apart from the termination number and
    // the reader type, these columns keep their own types: an integer address, the NRIO device
    // type enum and a status value.
    TypeSpecPath[] result =
      {
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "displayName",
              lex.getText("hardware.modules.description")),
      new TypeSpecPath(BInteger.TYPE.getTypeSpec(), "address",
              lex.getText("hardware.modules.address")),
      new TypeSpecPath(BNrioDeviceTypeEnum.TYPE.getTypeSpec(), "deviceType",
              lex.getText("hardware.modules.deviceType")),
      new TypeSpecPath(BStatus.TYPE.getTypeSpec(), "status",
              lex.getText("hardware.modules.status")) 
      };
      return result;
  }

  @Override
  public String getOptionsKey()
  {
    String key = super.getOptionsKey();
    // A parent key K becomes ConsolidatedModulesK, which keeps the module options separate.
    String newKey = "ConsolidatedModules" + key ;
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
    return icon;
  }

  private static final BIcon icon = BIcon.std("device.png");
}
