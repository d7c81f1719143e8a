/* Host stand-in: a servlet component under the web service, which routes /<servletName>/... to its do methods. */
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

  public static final Property servletName = newProperty(0, "");
  public String getServletName() { return getString(servletName); }
  public void setServletName(String v) { setString(servletName, v, null); }

  /** A method the servlet does not serve answers 405. */
  public void doGet(WebOp op) throws Exception { op.getResponse().sendError(405); }
  public void doPost(WebOp op) throws Exception { op.getResponse().sendError(405); }
  public void doPut(WebOp op) throws Exception { op.getResponse().sendError(405); }
  public void doDelete(WebOp op) throws Exception { op.getResponse().sendError(405); }

  public static final Type TYPE = Sys.loadType(BWebServlet.class);
  public Type getType() { return TYPE; }
}
