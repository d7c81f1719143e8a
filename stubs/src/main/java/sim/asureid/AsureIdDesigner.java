/*
 * Stand-in for the AsureID badge designer, which cannot be had: its oBIX server on loopback. Capture answers
 * an image it draws (hex JPEG), the templates are the .properties files of its folder (field=entsecref ord),
 * print records each job it is sent.
 */
package sim.asureid;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import obix.Err;
import obix.Obj;
import obix.Str;
import obix.io.ObixDecoder;
import obix.io.ObixEncoder;

public final class AsureIdDesigner
{
  /** Starts a designer with the folder; its oBIX server on the port (0: none) is kept across starts on the same port. */
  public static synchronized AsureIdDesigner start(int port, File folder) throws IOException
  {
    HttpServer server = running == null ? null : running.server;
    if (server != null && server.getAddress().getPort() != port) { server.stop(0); server = null; }
    if (server == null && port > 0)
    {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/obix/", x -> running().serve(x));
      Thread t = new Thread(server::start);
      t.setDaemon(true); // the server's thread is a daemon like the thread that starts it
      t.start();
      try { t.join(); } catch (InterruptedException e) { throw new IOException(e); }
    }
    running = new AsureIdDesigner(folder);
    running.server = server;
    return running;
  }

  /** The designer last started, or null. */
  public static synchronized AsureIdDesigner running() { return running; }

  private AsureIdDesigner(File folder) { this.folder = folder; }

  /** The print jobs received, as oBIX XML, oldest first. */
  public synchronized List<String> getPrinted() { return new ArrayList<>(printed); }

  private void serve(HttpExchange x) throws IOException
  {
    Obj answer;
    try
    {
      answer = x.getRequestMethod().equals("GET") ? new Obj("lobby") : answer(x.getRequestURI().getPath(), ObixDecoder.fromStream(x.getRequestBody()));
    }
    catch (Exception e) { answer = new Err(String.valueOf(e)); }
    byte[] body = ObixEncoder.toString(answer).getBytes(StandardCharsets.UTF_8);
    x.getResponseHeaders().set("Content-Type", "text/xml");
    x.sendResponseHeaders(200, body.length);
    x.getResponseBody().write(body);
    x.close();
  }

  /** The answer to an operation /obix/asureID/... with its argument. */
  public Obj answer(String uri, Obj arg) throws Exception
  {
    String op = uri.replaceFirst("^/obix/asureID/", "").replaceAll("/$", "");
    if (op.equals("capture"))
    {
      Obj image = new Obj();
      image.add(new Str("image", HexFormat.of().formatHex(portrait())));
      return image;
    }
    if (op.equals("templates"))
    {
      Obj list = new Obj();
      for (String name : templateNames()) list.add(new Obj(name));
      return list;
    }
    if (op.startsWith("templates/"))
    {
      String name = op.substring("templates/".length());
      File f = new File(folder, name + ".properties");
      if (!f.isFile()) return new Err("No template " + name);
      Properties fields = new Properties();
      try (InputStream in = new FileInputStream(f)) { fields.load(in); }
      Obj t = new Obj(name);
      t.add(new Str("templateName", name));
      for (String field : new TreeSet<>(fields.stringPropertyNames())) t.add(new Str(field, fields.getProperty(field)));
      return t;
    }
    if (op.equals("printer"))
    {
      synchronized (this) { printed.add(ObixEncoder.toString(arg)); }
      LOG.info("printed " + arg);
      return new Obj();
    }
    if (op.equals("clientPush")) return new Obj();
    return new Err("Unknown operation " + uri);
  }

  private List<String> templateNames()
  {
    List<String> names = new ArrayList<>();
    String[] files = folder.list();
    if (files != null) for (String f : new TreeSet<>(java.util.Arrays.asList(files))) if (f.endsWith(".properties")) names.add(f.substring(0, f.length() - 11));
    return names;
  }

  /** A drawn head and shoulders, a new shade on each capture. */
  private synchronized byte[] portrait() throws IOException
  {
    BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(new Color(60 + 20 * (captures++ % 8), 120, 200));
    g.fillRect(0, 0, 120, 160);
    g.setColor(Color.LIGHT_GRAY);
    g.fillOval(35, 25, 50, 60);
    g.fillRoundRect(15, 100, 90, 80, 40, 40);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "jpeg", out);
    return out.toByteArray();
  }

  private static AsureIdDesigner running;
  private static final Logger LOG = Logger.getLogger("asureID");
  private final File folder;
  private final List<String> printed = new ArrayList<>();
  private HttpServer server;
  private int captures;
}
