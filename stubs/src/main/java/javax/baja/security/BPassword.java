/* Host stand-in: a password kept as a salted SHA-256 hash. */
package javax.baja.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPassword
  extends BSimple
{
  /** A password made from its plain text. */
  public static BPassword make(String plain)
  {
    byte[] salt = new byte[8];
    random.nextBytes(salt);
    String s = Base64.getEncoder().encodeToString(salt);
    BPassword p = new BPassword(s + "$" + hash(s, plain));
    p.plain = plain;
    return p;
  }

  private BPassword(String encoded) { this.encoded = encoded; }

  /** True when the plain text is this password. */
  public boolean validate(String plain)
  {
    int d = encoded.indexOf('$');
    return d > 0 && plain != null && hash(encoded.substring(0, d), plain).equals(encoded.substring(d + 1));
  }

  private static String hash(String salt, String plain)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      return Base64.getEncoder().encodeToString(md.digest((salt + plain).getBytes(StandardCharsets.UTF_8)));
    }
    catch (Exception e) { throw new IllegalStateException(e); }
  }

  /** The plain text where the password was made from it here; null where decoded from its hash. */
  public String getValue() { return plain; }

  public boolean isNull() { return encoded.isEmpty(); }
  public boolean isDefault() { return encoded.isEmpty(); }

  public String encodeToString() { return encoded; }
  public BObject decodeFromString(String s) { return new BPassword(s); }
  public String toString(javax.baja.sys.Context cx) { return "********"; }

  public int hashCode() { return encoded.hashCode(); }
  public boolean equals(Object o) { return o instanceof BPassword && ((BPassword)o).encoded.equals(encoded); }

  private final String encoded;
  private transient String plain;
  private static final SecureRandom random = new SecureRandom();
  public static final BPassword DEFAULT = new BPassword("");
  public static final Type TYPE = Sys.loadType(BPassword.class);
  public Type getType() { return TYPE; }
}
