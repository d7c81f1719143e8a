/* Host stand-in: the station's serial ports; each port name stands for a loopback TCP port ("COM3=4730,COM4=4731"). */
package javax.baja.serial;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialService
  extends BAbstractService
{
  public static final Property ports = newProperty(0, "", null);
  public String getPorts() { return getString(ports); }
  public void setPorts(String v) { setString(ports, v, null); }

  /** The TCP port of the serial port name, or -1. */
  public int getTcpPort(String portName)
  {
    for (String p : getPorts().split(","))
    {
      String[] kv = p.trim().split("=");
      if (kv.length == 2 && kv[0].trim().equals(portName)) return Integer.parseInt(kv[1].trim());
    }
    return -1;
  }

  public static final Type TYPE = Sys.loadType(BSerialService.class);
  public Type getType() { return TYPE; }
}
