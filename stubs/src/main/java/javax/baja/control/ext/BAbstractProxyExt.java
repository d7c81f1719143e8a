/* Host stand-in: the extension that ties a control point to its driver; it executes on each write of the point. */
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractProxyExt
  extends BComponent
{
  public BControlPoint getParentPoint() { return (BControlPoint)getParent(); }

  /** The point executes: the base sets out from a writable point's priority array. */
  public void onExecute(BStatusValue out, Context cx) { getParentPoint().executeInputs(out); }

  /** Executes the parent point again. */
  public void executePoint() { getParentPoint().execute(); }

  /** Told when a writable point's action wrote one of its inputs. */
  public void writablePointActionInvoked() {}

  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
