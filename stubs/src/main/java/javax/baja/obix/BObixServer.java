/* Host stand-in: the station's oBIX server, a servlet of the web service (/obix); a POST to /obix/<Name>/<path> goes to its agent (@AgentOn obix:ObixServer) of that type name, doing the work of the server's station. */
package javax.baja.obix;

import javax.baja.agent.AgentList;
import javax.baja.obix.io.ObixEncoder;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BWebServlet;
import javax.baja.web.WebOp;

import obix.io.ObixDecoder;

public class BObixServer
  extends BWebServlet
{
  public BObixServer() { setServletName("obix"); }

  public void doPost(WebOp op) throws Exception
  {
    String[] path = op.getRequest().getRequestURI().split("/", 4);
    AgentList agents = getAgents(null);
    for (int i = 0; i < agents.size(); i++)
    {
      Type t = agents.get(i).getAgentType();
      if (path.length < 3 || !t.getTypeName().equals(path[2]) || !t.is(BIObixAgent.class)) continue;
      op.getResponse().setContentType("text/xml");
      BStation prev = Sys.enter(Sys.getStation(this));
      try
      {
        ((BIObixAgent)t.getInstance()).invoke(path.length > 3 ? path[3] : "", op.getRequest().getRemoteHost(),
          ObixDecoder.fromStream(op.getRequest().getInputStream()), new ObixEncoder(op.getResponse().getOutputStream()));
      }
      finally { Sys.exit(prev); }
      return;
    }
    op.getResponse().sendError(404);
  }

  public static final Type TYPE = Sys.loadType(BObixServer.class);
  public Type getType() { return TYPE; }
}
