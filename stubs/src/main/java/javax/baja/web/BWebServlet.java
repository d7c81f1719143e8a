/* Host stand-in: a servlet component under the web service. */
package javax.baja.web;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWebServlet
  extends BComponent
{
  public static final Property enabled = newProperty(0, true);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Type TYPE = Sys.loadType(BWebServlet.class);
  public Type getType() { return TYPE; }
}
