/*
 * Stand-in for the SmartKey keypads on their serial line, which cannot be had: a loopback TCP server whose
 * keypads answer each request frame from their own state (display lines, keys pressed, backlights and buzzer).
 * A frame: SOH, source (0 station, 1 keypad), address, function, length, data, checksum (low byte of the sum
 * of the bytes before it), EOT. A bad frame, an unknown address or function gets no answer.
 */
package sim.smartKey;

import sim.LoopbackLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class KeypadLine
  extends LoopbackLine
{
  /** Powers up new keypads of the addresses ("3,7") on the port; a line running before is switched off, or on the same port reused. */
  public static synchronized KeypadLine start(int port, String addresses) throws IOException
  {
    if (running != null && running.getPort() == port)
    {
      running.restart(addresses);
      return running;
    }
    if (running != null) running.close();
    running = new KeypadLine(port, addresses);
    return running;
  }

  public static synchronized KeypadLine running() { return running; }

  private KeypadLine(int port, String addresses) throws IOException
  {
    super(port);
    power(addresses);
  }

  protected void power(String addresses)
  {
    keypads.clear();
    for (String a : addresses.split(",")) keypads.put(Integer.parseInt(a.trim()), new Keypad(Integer.parseInt(a.trim())));
  }

  /** The keypad's next answer to the function goes out with a bad checksum ("checksum") or a wrong end byte ("end"). */
  public synchronized void garbleNext(int address, int function, String fault)
  {
    keypads.get(address).garble = fault;
    keypads.get(address).garbled = function;
  }

  /** Whether a control (0 buzzer, 1 LCD backlight, 2 keypad backlight) of the keypad is on. */
  public synchronized boolean isOn(int address, int control) { return keypads.get(address).controls[control]; }

  protected void serve(Socket s)
  {
    try (s)
    {
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      while (true)
      {
        int b = in.read();
        if (b < 0) return;
        if (b != 1) continue;
        byte[] head = in.readNBytes(4);
        if (head.length < 4 || head[3] < 0) continue;
        byte[] rest = in.readNBytes(head[3] + 2);
        if (rest.length < head[3] + 2) return;
        byte[] reply = answer(head, rest);
        if (reply != null) out.write(reply);
      }
    }
    catch (IOException closed) {}
  }

  /** The reply frame to a request frame (its bytes after SOH), or null for silence. */
  private synchronized byte[] answer(byte[] head, byte[] rest)
  {
    int sum = 1;
    for (byte b : head) sum += b;
    for (int i = 0; i < rest.length - 2; i++) sum += rest[i];
    if ((sum & 0xff) != (rest[rest.length - 2] & 0xff) || rest[rest.length - 1] != 4 || head[0] != 0) return null;
    Keypad k = keypads.get((int)head[1]);
    if (k == null) return null;
    byte[] data = java.util.Arrays.copyOf(rest, rest.length - 2);
    byte[] out = k.handle(head[2], data);
    if (out == null) return null;
    byte[] f = new byte[out.length + 7];
    f[0] = 1; f[1] = 1; f[2] = head[1]; f[3] = head[2]; f[4] = (byte)out.length;
    System.arraycopy(out, 0, f, 5, out.length);
    sum = 0;
    for (int i = 0; i < f.length - 2; i++) sum += f[i];
    String garble = k.garbled == head[2] ? k.garble : null;
    f[f.length - 2] = (byte)(sum + ("checksum".equals(garble) ? 1 : 0));
    f[f.length - 1] = (byte)("end".equals(garble) ? 0 : 4);
    if (garble != null) k.garble = null;
    return f;
  }

  /** One keypad: a 4 by 20 display showing its address, the code being keyed, the last message and the key count. */
  private static final class Keypad
  {
    Keypad(int address) { this.address = address; }

    byte[] handle(int function, byte[] data)
    {
      switch (function)
      {
        case 1: case 2: return new byte[0];
        case 3: return data.length == 1 && data[0] >= 0 && data[0] < 3 ? new byte[] { (byte)(controls[data[0]] ? 1 : 0) } : null;
        case 4:
          if (data.length != 2 || data[0] < 0 || data[0] > 2) return null;
          controls[data[0]] = data[1] != 0;
          return new byte[] { data[1] };
        case 5: return key(new String(data, StandardCharsets.US_ASCII)) ? new byte[0] : null;
        case 6: return display().getBytes(StandardCharsets.US_ASCII);
        default: return null;
      }
    }

    /** Digits, * and # key a code; F4 takes back a key, F1 accepts the code, F2 and F3 step the menu. */
    boolean key(String key)
    {
      if (key.matches("[0-9*#]")) { if (code.length() < 14) code.append(key); }
      else if (key.equals("<F4>")) { if (code.length() > 0) code.setLength(code.length() - 1); }
      else if (key.equals("<F1>")) { message = "Accepted " + code; code.setLength(0); }
      else if (key.equals("<F2>")) message = "Menu " + (++menu);
      else if (key.equals("<F3>")) message = "Menu " + (--menu);
      else return false;
      keys++;
      return true;
    }

    String display()
    {
      String[] lines = { "SmartKey " + address, "Code: " + code, message, "Keys pressed: " + keys };
      StringBuilder sb = new StringBuilder();
      for (String l : lines) sb.append(sb.length() > 0 ? "\n" : "").append(l.length() > 20 ? l.substring(0, 20) : l);
      return sb.toString();
    }

    final int address;
    final boolean[] controls = new boolean[3];
    final StringBuilder code = new StringBuilder();
    String message = "";
    String garble;
    int garbled, keys, menu;
  }

  private final Map<Integer, Keypad> keypads = new LinkedHashMap<>();
  private static KeypadLine running;
}
