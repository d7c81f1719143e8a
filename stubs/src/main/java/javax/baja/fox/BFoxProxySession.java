/* Host stand-in: the session one station holds with another through its client connection. */
package javax.baja.fox;

import com.tridium.fox.sys.BFoxSession;

import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxProxySession
  extends BFoxSession
{
  public BFoxProxySession(String host, int port, BStation station) { super(host, port, station); }

  public static final Type TYPE = Sys.loadType(BFoxProxySession.class);
  public Type getType() { return TYPE; }
}
