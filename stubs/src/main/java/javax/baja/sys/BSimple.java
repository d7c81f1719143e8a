/* Host stand-in: immutable value encoded to and decoded from a string. */
package javax.baja.sys;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BSimple
  extends BValue
  implements javax.baja.data.BIDataValue
{
  private static final ConcurrentHashMap<BSimple, BSimple> interned = new ConcurrentHashMap<>();

  public abstract String encodeToString() throws IOException;

  public abstract BObject decodeFromString(String s) throws IOException;

  public void encode(DataOutput out) throws IOException { out.writeUTF(encodeToString()); }

  public BObject decode(DataInput in) throws IOException { return decodeFromString(in.readUTF()); }

  /** One shared instance for each distinct value. */
  public BSimple intern()
  {
    BSimple old = interned.putIfAbsent(this, this);
    return old == null ? this : old;
  }

  public BValue newCopy(boolean exact) { return this; }

  public String toString(Context cx)
  {
    try { return encodeToString(); }
    catch (IOException e) { return super.toString(); }
  }

  public static final Type TYPE = Sys.loadType(BSimple.class);
}
