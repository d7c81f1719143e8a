/* Host stand-in: a graphic view of a component, the ord of its Px file; nothing is drawn. */
package javax.baja.agent;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPxView
  extends BComponent
{
  public static final Property pxFile = newProperty(0, BOrd.NULL, null);

  public BPxView() {}
  public BPxView(BOrd pxFile) { set(BPxView.pxFile, pxFile); }

  public static final Type TYPE = Sys.loadType(BPxView.class);
  public Type getType() { return TYPE; }
}
