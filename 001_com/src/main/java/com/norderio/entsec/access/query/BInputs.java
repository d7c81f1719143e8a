/*
 * Defines a consolidated query that lists input points: control points under the access network
 * that pass the isInput test. On its first start it adds the base ord and a query over the control
 * point type. On every start it makes the extent read-only and adds a where clause that calls
 * isInput on each candidate and keeps those returning TRUE. getModuleName is a second query
 * function that finds the enclosing access device for the module column. Both this query and the
 * outputs query use it.
 */
package com.norderio.entsec.access.query;

import com.norderio.accessDriver.BAccessNetwork;
import com.norderio.accessDriver.BAccessReader;
import com.norderio.accessDriver.BIAccessDevice;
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
import javax.baja.sys.BComplex;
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

public class BInputs extends BConsolidatedQuery
{

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BInputs.class);

  @Override
  public void started()
  {
    super.started();

    if(get("base") == null)
    {
      add("base", BOrd.make("service:accessDriver:AccessNetwork"));
      // The query starts from the generic control point type, and the where clause below narrows
      // it to inputs.
      QueryUtil.makeQuery(this, BControlPoint.TYPE.getTypeSpec());
    }

    // The extent is fixed by the base ord, so users may not edit it
    Property extentProperty = getProperty("extent");
    if (!Flags.isReadonly(this, extentProperty))
    {
      setFlags(extentProperty,getFlags(extentProperty) | Flags.READONLY);
    }

    // The function is named by a string, not by a method reference, so renaming isInput or this
    // type is not caught at compile time. This clause is added on every start, not only when the
    // base was just created.
    BExpression exp = Funcs.make("entsec:Inputs.isInput", BBoolean.TYPE, new BExpression[0]);
    where(Predicates.eq(exp, BBoolean.TRUE));
  }

  /**
   * An input is a visible, read-only control point with a real proxy
   * extension that does not belong to a reader.
   */
  public static BObject isInput(BObject target)
  {
    try
    {
      if(target instanceof BControlPoint)
      {
        BControlPoint point = (BControlPoint) target;
        // A point is rejected if it is writable, hidden in its parent, a child of a reader, or
        // backed by a null proxy extension; a target that is not a control point falls through to
        // FALSE.
        if(point.isWritablePoint() == false &&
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
      // Any exception raised while the parent, the flags or the proxy are inspected yields FALSE,
      // so that point drops out of the results instead of failing the query.
      return BBoolean.FALSE;
    }
    return BBoolean.FALSE;
  }

  @Override
  public TypeSpecPath[] getDefaultColumns()
  {
    Lexicon lex = BAccessControlService.lex;
    // The termination column reads proxyExt.instance as an integer. The module column is computed
    // by getModuleName instead of being read from a slot path.
    TypeSpecPath[] result =
      {
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "displayName", lex.getText("hardware.inputs.description")),
      new TypeSpecPath(BInteger.TYPE.getTypeSpec(), "proxyExt.instance", lex.getText("hardware.inputs.termination")),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "module", lex.getText("hardware.inputs.module"), Funcs.make("entsec:Inputs.getModuleName", BString.TYPE, new BExpression[0])),
      new TypeSpecPath(BString.TYPE.getTypeSpec(), "toString", lex.getText("hardware.inputs.status")), };
      return result;
  }

  @Override
  public String getOptionsKey()
  {
    String key = super.getOptionsKey();
    String newKey = "ConsolidatedInputs" + key ;
    return newKey;
  }

  /**
   * Returns the display name of the nearest enclosing access device, or null.
   */
  public static BObject getModuleName(BObject target)
  {
    // A simple value has no parent to walk, so it gets null at once.
    if(!target.isComplex())
    { return null; }

    BComplex parent = target.asComplex().getParent();
    // The walk starts at the direct parent and climbs the tree. For example, a point in a folder
    // inside an access device skips the folder and returns the device's display name, and a point
    // with no such ancestor gets null.
    while(parent != null)
    {
      if(parent instanceof BIAccessDevice)
      {
        return BString.make(parent.getDisplayName(null));
      }
      parent = parent.getParent();
    }
    return null;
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

  private static final BIcon icon = BIcon.std("control/booleanPoint.png");
}
