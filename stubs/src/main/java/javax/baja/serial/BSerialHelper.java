/* Host stand-in: the settings of a serial port; the line itself is a loopback TCP connection that the station's serial service names. */
package javax.baja.serial;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialHelper
  extends BStruct
{
  public static final Property portName = newProperty(0, "", null);
  public String getPortName() { return getString(portName); }

  /** Opens the line of the port: the loopback TCP port the serial service gives its name. */
  public Socket open() throws IOException
  {
    int port = ((BSerialService)Sys.getService(BSerialService.TYPE)).getTcpPort(getPortName());
    if (port < 0) throw new IOException("No serial port " + getPortName());
    Socket s = new Socket();
    s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 2000);
    s.setTcpNoDelay(true);
    return s;
  }

  public static final Type TYPE = Sys.loadType(BSerialHelper.class);
  public Type getType() { return TYPE; }
}
