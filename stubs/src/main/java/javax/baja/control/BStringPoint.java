/* Host stand-in: a string control point. */
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringPoint
  extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY, new BStatusString(), null);
  public BStatusString getOut() { return (BStatusString)get(out); }
  public BStatusValue getOutStatusValue() { return getOut(); }

  public static final Type TYPE = Sys.loadType(BStringPoint.class);
  public Type getType() { return TYPE; }
}
