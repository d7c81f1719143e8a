/* Host stand-in: slot name rules, slot path escaping, and a path as its scheme and body ("slot:/a/b"). */
package javax.baja.naming;

import javax.baja.sys.IllegalNameException;

public final class SlotPath
{
  /** A name is letters, digits, '_' and '$xx' escapes, and does not start with a digit. */
  public static boolean isValidName(String name)
  {
    if (name == null || name.isEmpty() || Character.isDigit(name.charAt(0))) return false;
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (c == '$')
      {
        if (i + 2 >= name.length() || Character.digit(name.charAt(i + 1), 16) < 0 || Character.digit(name.charAt(i + 2), 16) < 0) return false;
        i += 2;
      }
      else if (!(c < 128 && (Character.isLetterOrDigit(c) || c == '_'))) return false;
    }
    return true;
  }

  public static void verifyValidName(String name)
  {
    if (!isValidName(name)) throw new IllegalNameException("Illegal name: " + name);
  }

  /** Escapes every character outside the name rules as $xx. */
  public static String escape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c < 128 && (Character.isLetter(c) || c == '_' || (i > 0 && Character.isDigit(c)))) sb.append(c);
      else sb.append('$').append(String.format("%02x", (int)c & 0xff));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length()) { sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; }
      else sb.append(c);
    }
    return sb.toString();
  }

  public SlotPath(String scheme, String body) { this.scheme = scheme; this.body = body; }

  public String getScheme() { return scheme; }
  public String getBody() { return body; }
  public String toString() { return scheme + ":" + body; }

  private final String scheme;
  private final String body;
}
