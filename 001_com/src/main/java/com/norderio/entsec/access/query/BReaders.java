/*
 * Defines a consolidated query that lists reader components under the access network service. On
 * its first start it adds the base ord and builds the query from the reader type spec, and on
 * every start it makes the extent read-only. It supplies columns for the reader's name,
 * assignment, module and reader type. It also gives a readers options key, the access network as
 * the subordinate service, and a card icon.
 */
package com.norderio.entsec.access.query;

import com.norderio.accessDriver.BAccessNetwork;
import com.norderio.accessDriver.BAccessReader;
import com.norderio.accessDriver.enums.BReaderTypeEnum;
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

public class BReaders extends BConsolidatedQuery
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BReaders.class);

  @Override
  public void started()
  {
    super.started();

    // The base and query are created only when base is missing, so restarts keep whatever
    // configuration was saved.
    if(get("base") == null)
    {
      add("base", BOrd.make("service:accessDriver:AccessNetwork"));
      QueryUtil.makeQuery(this, BAccessReader.TYPE.getTypeSpec());
    }
    
    // The extent is fixed by the base ord, so users may not edit it
    Property extentProperty = getProperty("extent");
    if (!Flags.isReadonly(this, extentProperty))
    {
      // The OR keeps all flags already on the extent and adds READONLY.
      setFlags(extentProperty,getFlags(extentProperty) | Flags.READONLY);
    }
  }

  @Override
  public TypeSpecPath[] getDefaultColumns()
  {
    Lexicon lex = BAccessControlService.lex;
    // Three columns are strings: display name, assignment and the parent device's display name.
    // The function column reads readerConfig.readerType as the reader type enum.
    TypeSpecPath[] result =
      {
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "displayName", lex.getText("hardware.readers.description")),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "assignment", lex.getText("hardware.readers.assignment")),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "device.displayName", lex.getText("hardware.readers.module")),
      new TypeSpecPath(BReaderTypeEnum.TYPE.getTypeSpec(), "readerConfig.readerType", lex.getText("hardware.readers.function")),
      };
      return result;
  }

  @Override
  public String getOptionsKey()
  {
    String key = super.getOptionsKey();
    // A parent key K becomes ConsolidatedReadersK, so reader options are stored apart from those
    // of the other queries.
    String newKey = "ConsolidatedReaders" + key ;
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

 private static final BIcon icon = BIcon.std("card.png");
}
