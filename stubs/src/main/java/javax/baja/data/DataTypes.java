/* Host stand-in: a table cell's value as a string, number or boolean. */
package javax.baja.data;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BIObject;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;

public final class DataTypes
{
  public static String otos(BIObject o) { return o == null ? "" : ((BObject)o).toString(null); }

  public static double otod(BIObject o) { return o instanceof BNumber ? ((BNumber)o).getDouble() : Double.parseDouble(otos(o)); }
  public static float otof(BIObject o) { return (float)otod(o); }
  public static int otoi(BIObject o) { return (int)otod(o); }
  public static long otol(BIObject o) { return (long)otod(o); }
  public static boolean otob(BIObject o) { return o instanceof BBoolean ? ((BBoolean)o).getBoolean() : Boolean.parseBoolean(otos(o)); }

  private DataTypes() {}
}
