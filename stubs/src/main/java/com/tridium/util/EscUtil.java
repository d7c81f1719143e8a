/* Host stand-in: escapes the characters a name may not hold (the first by isStart, the others by isPart) as $ and four hex digits. */
package com.tridium.util;

public abstract class EscUtil
{
  public abstract boolean isStart(int c);
  public abstract boolean isPart(int c);

  public String escape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' || !(i == 0 ? isStart(c) : isPart(c))) sb.append('$').append(String.format("%04x", (int)c));
      else sb.append(c);
    }
    return sb.toString();
  }

  public String unescape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 4 < s.length()) { sb.append((char)Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
      else sb.append(c);
    }
    return sb.toString();
  }
}
