/* Host stand-in: byte array helpers. */
package javax.baja.nre.util;

import java.util.HexFormat;

public final class ByteArrayUtil
{
  /** Upper case hex digits, two a byte. */
  public static String toHexString(byte[] b) { return HexFormat.of().withUpperCase().formatHex(b); }

  private ByteArrayUtil() {}
}
