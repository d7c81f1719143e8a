/*
 * Defines a consolidated query that lists output points: control points under the access network
 * that pass the isOutput test. On its first start it adds the base ord and a query over the
 * control point type. On every start it makes the extent read-only and adds a where clause that
 * keeps candidates for which isOutput returns TRUE. Its columns match those of the inputs query,
 * and the module column calls the getModuleName function defined on the inputs query.
 */
package com.norderio.entsec.access.query;

import com.norderio.accessDriver.BAccessNetwork;
import com.norderio.accessDriver.BAccessReader;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.securityUtil.query.QueryUtil;
import com.norderio.entsec.securityUtil.query.TypeSpecPath;
import com.norderio.entsec.securityUtil.query.consolidated.BConsolidatedQuery;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.naming.BOrd;
import javax.baja.query.BExpression;
import javax.baja.query.util.Funcs;
import javax.baja.query.util.Predicates;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public class BOutputs extends BConsolidatedQuery
{

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BOutputs.class);

  @Override
  public void started()
  {
    super.started();

    if(get("base") == null)
    {
      add("base", BOrd.make("service:accessDriver:AccessNetwork"));
      // Like the inputs query, this starts from every control point; only the where clause tells
      // outputs apart.
      QueryUtil.makeQuery(this, BControlPoint.TYPE.getTypeSpec());
    }

    // The extent is fixed by the base ord, so users may not edit it
    Property extentProperty = getProperty("extent");
    if (!Flags.isReadonly(this, extentProperty))
    {
      setFlags(extentProperty,getFlags(extentProperty) | Flags.READONLY);
    }

    // The function is found by its name string, so the string and the isOutput method must agree.
    // The clause is added on every start, not only on first setup.
    BExpression exp = Funcs.make("entsec:Outputs.isOutput", BBoolean.TYPE, new BExpression[0]);
    where(Predicates.eq(exp, BBoolean.TRUE));
  }

  /**
   * An output is a visible, writable control point with a real proxy
   * extension that does not belong to a reader.
   */
  public static BObject isOutput(BObject target)
  {
    try
    {
      if(target instanceof BControlPoint)
      {
        BControlPoint point = (BControlPoint) target;
        // These tests mirror isInput except for writability: the point must be writable, visible
        // in its parent, not under a reader, and not backed by a null proxy extension.
        if(point.isWritablePoint() &&
          !Flags.isHidden(point.getParent(), point.getPropertyInParent())
            && !(point.getParent() instanceof BAccessReader)
            && !(point.getProxyExt() instanceof BNullProxyExt)
            )
        {
          return BBoolean.TRUE;
        }
      }
    }
    catch(Exception e)
    {
      // An exception during any of these checks makes the point count as not an output, so it is
      // excluded rather than stopping the query.
      return BBoolean.FALSE;
    }
    return BBoolean.FALSE;
  }

  @Override
  public String getOptionsKey()
  {
    String key = super.getOptionsKey();
    String newKey = "ConsolidatedOutputs" + key ;
    return newKey;
  }

  @Override
  public TypeSpecPath[] getDefaultColumns()
  {
    Lexicon lex = BAccessControlService.lex;
    // The module column calls entsec:Inputs.getModuleName, so it relies on that function on the
    // inputs query to find the enclosing access device. Termination is read from proxyExt.instance
    // as an integer.
    TypeSpecPath[] result =
      {
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "displayName", lex.getText("hardware.outputs.description")),
      new TypeSpecPath(BInteger.TYPE.getTypeSpec(), "proxyExt.instance", lex.getText("hardware.outputs.termination")),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "module", lex.getText("hardware.outputs.module"), Funcs.make("entsec:Inputs.getModuleName", BString.TYPE, new BExpression[0])),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "toString", lex.getText("hardware.outputs.status")), };
      return result;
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

  private static final BIcon icon = BIcon.std("control/enumPoint.png");
}
