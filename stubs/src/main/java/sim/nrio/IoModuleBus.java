/* Stand-in for the access network's I/O modules on their line, which cannot be had: a loopback TCP server with simulated modules that compute each reply from the request frame. */
package sim.nrio;

import com.tridium.nrio.enums.BNrioDeviceTypeEnum;
import com.tridium.nrio.messages.NrioMessage;
import sim.LoopbackLine;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

public final class IoModuleBus
  extends LoopbackLine
{
  /** Powers up the modules "type:uid:version,..." (a device type tag, 12 hex digits, a version), none with an address, on the port; a bus running before is switched off, or on the same port reused. */
  public static synchronized IoModuleBus start(int port, String modules) throws IOException
  {
    if (running != null && running.getPort() == port)
    {
      running.restart(modules);
      return running;
    }
    if (running != null) running.close();
    running = new IoModuleBus(port, modules);
    return running;
  }

  private IoModuleBus(int port, String spec) throws IOException
  {
    super(port);
    power(spec);
  }

  protected void power(String spec)
  {
    modules.clear();
    for (String m : spec.split(","))
    {
      String[] f = m.trim().split(":");
      modules.add(new Module(BNrioDeviceTypeEnum.ioModule.getRange().getOrdinal(f[0]), HexFormat.of().parseHex(f[1]), f[2]));
    }
  }

  /** The bus last powered up, or null. */
  public static synchronized IoModuleBus running() { return running; }

  /** The logical address of the module with the uid (0 for none), or -1 when no module has the uid. */
  public synchronized int addressOf(String uid)
  {
    for (Module m : modules) if (Arrays.equals(m.uid, HexFormat.of().parseHex(uid))) return m.address;
    return -1;
  }

  /** Reads request frames; answers each with a reply frame, or a lone 0 for silence (no module answers, or a bad frame). */
  protected void serve(Socket s)
  {
    try (s)
    {
      DataInputStream in = new DataInputStream(s.getInputStream());
      OutputStream out = s.getOutputStream();
      while (true)
      {
        int len = in.readUnsignedByte();
        byte[] f = new byte[len + 1];
        f[0] = (byte)len;
        in.readFully(f, 1, len);
        byte[] reply = len < 3 || (f[len] & 0xFF) != NrioMessage.checksum(f, len) ? null
          : answer(f[1] & 0xFF, f[2] & 0xFF, Arrays.copyOfRange(f, 3, len));
        out.write(reply == null ? new byte[1] : reply);
      }
    }
    catch (IOException closed) {}
  }

  private synchronized byte[] answer(int address, int command, byte[] data)
  {
    int reply = command | NrioMessage.REPLY;
    if (command == NrioMessage.DISCOVER)
    {
      // one unconfigured module answers a discover at a time: the one of the lowest uid
      Module m = modules.stream().filter(x -> x.address == 0).min((a, b) -> Arrays.compareUnsigned(a.uid, b.uid)).orElse(null);
      return m == null ? null : NrioMessage.frame(0, reply, m.identity());
    }
    if (command == NrioMessage.SET_ADDRESS)
    {
      for (Module m : modules)
        if (Arrays.equals(m.uid, data) && address > 0)
        {
          m.address = address;
          return NrioMessage.frame(address, reply, m.uid);
        }
      return null;
    }
    Module m = modules.stream().filter(x -> x.address == address && address > 0).findFirst().orElse(null);
    if (m == null) return null;
    switch (command)
    {
      case NrioMessage.PING: return NrioMessage.frame(address, reply, m.identity());
      case NrioMessage.BUILD_INFO: return NrioMessage.frame(address, reply, m.version.getBytes(StandardCharsets.US_ASCII));
      case NrioMessage.WRITE_CONFIG: return NrioMessage.frame(address, reply, new byte[] { (byte)(data.length == 1 && data[0] == m.type ? 0 : 1) });
      case NrioMessage.RESET: m.address = 0; return NrioMessage.frame(address, reply, new byte[0]);
      default: return null;
    }
  }

  private static final class Module
  {
    Module(int type, byte[] uid, String version) { this.type = type; this.uid = uid; this.version = version; }
    byte[] identity()
    {
      byte[] b = new byte[7];
      b[0] = (byte)type;
      System.arraycopy(uid, 0, b, 1, 6);
      return b;
    }
    final int type;
    final byte[] uid;
    final String version;
    int address;
  }

  private static IoModuleBus running;
  private final List<Module> modules = new ArrayList<>();
}
