/* Stand-in plumbing of the device stand-ins that cannot be had: a loopback TCP server, each connection one line to the devices, which a subclass serves. */
package sim;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public abstract class LoopbackLine
{
  protected LoopbackLine(int port) throws IOException
  {
    server.setReuseAddress(true);
    server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    daemon(this::accept);
  }

  /** The devices of the spec powered up anew, the connected lines dropped. */
  protected abstract void power(String spec);

  /** Answers the frames of one connection until it closes. */
  protected abstract void serve(Socket s);

  protected int getPort() { return server.getLocalPort(); }

  /** Drops the connected lines and powers the devices up anew. */
  protected synchronized void restart(String spec) throws IOException
  {
    for (Socket s : lines) s.close();
    lines.clear();
    power(spec);
  }

  public synchronized void close() throws IOException
  {
    server.close();
    for (Socket s : lines) s.close();
  }

  private void accept()
  {
    try
    {
      while (true)
      {
        Socket s = server.accept();
        synchronized (this) { lines.add(s); }
        daemon(() -> serve(s));
      }
    }
    catch (IOException closed) {}
  }

  private void daemon(Runnable r)
  {
    Thread t = new Thread(r, getClass().getSimpleName());
    t.setDaemon(true);
    t.start();
  }

  private final ServerSocket server = new ServerSocket();
  private final List<Socket> lines = new ArrayList<>();
}
