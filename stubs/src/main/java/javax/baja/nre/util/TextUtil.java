/* Host stand-in: text helpers. */
package javax.baja.nre.util;

public final class TextUtil
{
  public static String toLowerCase(String s) { return s.toLowerCase(java.util.Locale.ROOT); }

  /** A slot name as words: "doorHeldOpen" gives "Door Held Open", "$20" escapes decoded. */
  public static String toFriendly(String name)
  {
    String s = javax.baja.naming.SlotPath.unescape(name);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (i == 0) c = Character.toUpperCase(c);
      else if (Character.isUpperCase(c) && Character.isLowerCase(s.charAt(i - 1))) sb.append(' ');
      sb.append(c);
    }
    return sb.toString();
  }

  public static String replace(String s, String from, String to) { return s.replace(from, to); }

  /** The parts between the separators, empty ones kept. */
  public static String[] split(String s, char sep) { return s.split(java.util.regex.Pattern.quote(String.valueOf(sep)), -1); }

  private TextUtil() {}
}
