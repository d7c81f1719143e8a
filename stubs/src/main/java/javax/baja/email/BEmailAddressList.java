/* Host stand-in: a list of mail addresses, encoded with commas between them. */
package javax.baja.email;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEmailAddressList
  extends BSimple
{
  public static BEmailAddressList make(BEmailAddress[] addresses) { return addresses.length == 0 ? DEFAULT : new BEmailAddressList(addresses.clone()); }

  private BEmailAddressList(BEmailAddress[] addresses) { this.addresses = addresses; }

  public BEmailAddress[] getAddresses() { return addresses.clone(); }

  public String encodeToString() { return Arrays.stream(addresses).map(BEmailAddress::getAddress).collect(Collectors.joining(",")); }

  public BObject decodeFromString(String s)
  {
    return make(Arrays.stream(s.split(",")).filter(a -> !a.trim().isEmpty()).map(BEmailAddress::make).toArray(BEmailAddress[]::new));
  }

  public int hashCode() { return Arrays.hashCode(addresses); }
  public boolean equals(Object o) { return o instanceof BEmailAddressList && Arrays.equals(((BEmailAddressList)o).addresses, addresses); }

  private final BEmailAddress[] addresses;
  public static final BEmailAddressList DEFAULT = new BEmailAddressList(new BEmailAddress[0]);
  public static final Type TYPE = Sys.loadType(BEmailAddressList.class);
  public Type getType() { return TYPE; }
}
