/*
 * Stand-in for the AsureID desktop client, which cannot be had: it listens for the station's wake-up on
 * loopback and answers "OK"; woken, it calls the station's lobby with its key every half second, carries out each command it
 * collects as the designer would, posts the result back, and stops calling after a minute without commands.
 */
package sim.asureid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import obix.Obj;
import obix.Str;
import obix.io.ObixDecoder;
import obix.io.ObixEncoder;

public final class AsureIdClient
{
  /** Listens for wake-ups on the port; the lobby is the station's /obix/PhotoIDLobbyAgent/ url. A client running before is stopped. */
  public static synchronized AsureIdClient start(int port, String lobby, String key, AsureIdDesigner designer) throws IOException
  {
    stop();
    running = new AsureIdClient(lobby + key + "/", designer);
    running.server.setReuseAddress(true);
    running.server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    running.listener = daemon(running::listen);
    return running;
  }

  /** Stops listening and calling; the port is free once the listening thread has ended. */
  public static synchronized void stop() throws IOException
  {
    if (running == null) return;
    running.server.close();
    for (Thread t : new Thread[] { running.listener, running.caller })
      if (t != null) try { t.join(); } catch (InterruptedException e) { throw new java.io.InterruptedIOException(); }
    running = null;
  }

  private AsureIdClient(String url, AsureIdDesigner designer) throws IOException { this.url = url; this.designer = designer; server = new ServerSocket(); }

  private void listen()
  {
    while (!server.isClosed())
      try (Socket s = server.accept())
      {
        String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII)).readLine();
        if (!"asureIDClientPush".equals(line)) continue;
        OutputStream out = s.getOutputStream();
        out.write("OK".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        synchronized (this) { if (caller == null) caller = daemon(this::callIn); }
      }
      catch (IOException e) { /* closed */ }
  }

  /** Calls the lobby every half second until idle for a minute, handing each command collected to the designer. */
  private void callIn()
  {
    try
    {
      Obj reply = new Obj();
      for (long idleSince = System.currentTimeMillis(); System.currentTimeMillis() - idleSince < 60000 && !server.isClosed(); )
      {
        if (reply.get("commandUri") instanceof Str)
        {
          reply = post(designer.answer(((Str)reply.get("commandUri")).get(), reply.get("commandData")));
          idleSince = System.currentTimeMillis();
        }
        else
        {
          Thread.sleep(500);
          reply = post(new Obj());
        }
      }
    }
    catch (Exception e) { /* the station went away */ }
    finally { synchronized (this) { caller = null; } }
  }

  private Obj post(Obj o) throws Exception
  {
    HttpResponse<java.io.InputStream> r = HTTP.send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "text/xml")
      .POST(HttpRequest.BodyPublishers.ofString(ObixEncoder.toString(o))).build(), HttpResponse.BodyHandlers.ofInputStream());
    if (r.statusCode() != 200) throw new IOException("HTTP " + r.statusCode());
    return ObixDecoder.fromStream(r.body());
  }

  private static Thread daemon(Runnable r)
  {
    Thread t = new Thread(r, "asureID client");
    t.setDaemon(true);
    t.start();
    return t;
  }

  private static AsureIdClient running;
  private static final HttpClient HTTP = HttpClient.newHttpClient();
  private final ServerSocket server;
  private final String url;
  private final AsureIdDesigner designer;
  private volatile Thread caller;
  private Thread listener;
}
