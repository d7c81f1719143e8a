/* Host stand-in: the status bits of a value or component (ok, fault, ...). */
package javax.baja.status;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus
  extends BSimple
{
  public static final int FAULT = 0x02;

  public static BStatus make(int bits) { return bits == 0 ? ok : bits == FAULT ? fault : new BStatus(bits); }

  private BStatus(int bits) { this.bits = bits; }

  public int getBits() { return bits; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  /** Valid while no fault bit is set. */
  public boolean isValid() { return !isFault(); }

  public String encodeToString() { return Integer.toHexString(bits); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Integer.parseInt(s.trim(), 16)); }
    catch (NumberFormatException e) { throw new IOException("Invalid status: " + s); }
  }

  public String toString(javax.baja.sys.Context cx) { return bits == 0 ? "{ok}" : isFault() ? "{fault}" : "{" + encodeToString() + "}"; }

  public int hashCode() { return bits; }
  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits; }

  private final int bits;
  public static final BStatus ok = new BStatus(0);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus DEFAULT = ok;
  public static final Type TYPE = Sys.loadType(BStatus.class);
  public Type getType() { return TYPE; }
}
