/* Host stand-in: the extension that ties a control point to its driver. */
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractProxyExt
  extends BComponent
{
  public BControlPoint getParentPoint() { return (BControlPoint)getParent(); }

  /** Told when a writable point's action wrote one of its inputs. */
  public void writablePointActionInvoked() {}

  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
