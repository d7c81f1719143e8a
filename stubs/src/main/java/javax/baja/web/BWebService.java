/*
 * Host stand-in: the station's web service. It serves its enabled BWebServlet children by servlet name
 * (/<servletName>/...) over HTTP and HTTPS on loopback in a Jetty servlet container; the HTTPS key is a
 * self-signed one made by the JDK's keytool at first start; /ord and /module requests go to HxServlet, /api to WebUi.
 */
package javax.baja.web;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.security.BPassword;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.ee8.servlet.ServletHolder;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

public class BWebService
  extends BAbstractService
{
  public static final Property httpPort = newProperty(0, 80);
  public int getHttpPort() { return getInt(httpPort); }
  public void setHttpPort(int v) { setInt(httpPort, v, null); }

  public static final Property httpsPort = newProperty(0, 443);
  public int getHttpsPort() { return getInt(httpsPort); }
  public void setHttpsPort(int v) { setInt(httpsPort, v, null); }

  /** The PKCS12 file of the HTTPS key (alias "station"), made at first start. */
  public static final Property keyStore = newProperty(0, "station.p12");
  public String getKeyStore() { return getString(keyStore); }
  public void setKeyStore(String v) { setString(keyStore, v, null); }

  public static final Property keyStorePassword = newProperty(0, BPassword.DEFAULT);
  public BPassword getKeyStorePassword() { return (BPassword)get(keyStorePassword); }
  public void setKeyStorePassword(BPassword v) { set(keyStorePassword, v, null); }

  public void started() throws Exception
  {
    try
    {
      QueuedThreadPool pool = new QueuedThreadPool();
      pool.setDaemon(true);
      Server s = new Server(pool);
      ServerConnector http = new ServerConnector(s);
      http.setHost("127.0.0.1");
      http.setPort(getHttpPort());
      SslContextFactory.Server ssl = new SslContextFactory.Server();
      ssl.setKeyStorePath(makeKey().getPath());
      ssl.setKeyStorePassword(getKeyStorePassword().getValue());
      HttpConfiguration https = new HttpConfiguration();
      https.addCustomizer(new SecureRequestCustomizer(false));
      ServerConnector tls = new ServerConnector(s, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(https));
      tls.setHost("127.0.0.1");
      tls.setPort(getHttpsPort());
      // HTTP and HTTPS always both open here, unlike Niagara's web service, which has properties
      // to turn either one off.
      s.addConnector(http);
      s.addConnector(tls);
      ServletContextHandler context = new ServletContextHandler();
      context.addServlet(new ServletHolder(new Router()), "/*");
      s.setHandler(context);
      s.start();
      server = s;
      setFaultCause("");
    }
    catch (Exception e)
    {
      LOG.log(Level.SEVERE, "The web service cannot listen on 127.0.0.1:" + getHttpPort() + " and " + getHttpsPort(), e);
      setFaultCause(String.valueOf(e));
    }
  }

  public void stopped() throws Exception
  {
    if (server != null) server.stop();
    server = null;
  }

  /** The key store, with a self-signed key for 127.0.0.1 and localhost made by keytool if it is missing. */
  private File makeKey() throws Exception
  {
    File f = new File(getKeyStore()).getAbsoluteFile();
    if (f.exists()) return f;
    f.getParentFile().mkdirs();
    String pw = getKeyStorePassword().getValue();
    Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
      "-genkeypair", "-alias", "station", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
      "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
      "-storetype", "PKCS12", "-keystore", f.getPath(), "-storepass", pw, "-keypass", pw)
      .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    if (p.waitFor() != 0) throw new IOException("keytool could not make " + f);
    return f;
  }

  /** Hands each request to the enabled servlet named by the first segment of its path. */
  private final class Router
    extends HttpServlet
  {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
      String[] path = req.getRequestURI().split("/");
      if (path.length > 1 && (path[1].equals("ord") || path[1].equals("module"))) { com.tridium.hx.HxServlet.service(req, res); return; }
      if (path.length > 1 && path[1].equals("api")) { com.tridium.web.WebUi.api(req, res); return; }
      BWebServlet target = null;
      for (BWebServlet s : getChildren(BWebServlet.class))
        if (path.length > 1 && s.getEnabled() && s.getServletName().equals(path[1])) target = s;
      if (target == null) { res.sendError(404); return; }
      WebOp op = new WebOp(req, res);
      try
      {
        switch (req.getMethod())
        {
          case "GET": target.doGet(op); break;
          case "POST": target.doPost(op); break;
          case "PUT": target.doPut(op); break;
          case "DELETE": target.doDelete(op); break;
          default: res.sendError(405);
        }
      }
      catch (IOException e) { throw e; }
      catch (Exception e) { throw new ServletException(e); }
    }
  }

  private static final Logger LOG = Logger.getLogger("web");
  private Server server;

  public static final Type TYPE = Sys.loadType(BWebService.class);
  public Type getType() { return TYPE; }
}
