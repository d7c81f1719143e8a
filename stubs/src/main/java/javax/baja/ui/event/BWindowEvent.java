/* Host stand-in: an event of a window, such as its close box pressed. */
package javax.baja.ui.event;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWindowEvent
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BWindowEvent.class);
  public Type getType() { return TYPE; }
}
