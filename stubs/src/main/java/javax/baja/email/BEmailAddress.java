/* Host stand-in: one mail address. */
package javax.baja.email;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEmailAddress
  extends BSimple
{
  public static BEmailAddress make(String address) { return address == null || address.trim().isEmpty() ? DEFAULT : new BEmailAddress(address.trim()); }

  private BEmailAddress(String address) { this.address = address; }

  public String getAddress() { return address; }

  public String encodeToString() { return address; }
  public BObject decodeFromString(String s) { return make(s); }

  public int hashCode() { return address.hashCode(); }
  public boolean equals(Object o) { return o instanceof BEmailAddress && ((BEmailAddress)o).address.equals(address); }

  private final String address;
  public static final BEmailAddress DEFAULT = new BEmailAddress("");
  public static final Type TYPE = Sys.loadType(BEmailAddress.class);
  public Type getType() { return TYPE; }
}
