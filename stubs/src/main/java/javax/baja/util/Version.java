/* Host stand-in: a dotted version number such as 2.0.50.1; missing parts count as 0. */
package javax.baja.util;

public class Version
  implements Comparable<Version>
{
  public Version(String s)
  {
    this.s = s == null ? "" : s.trim();
    String[] p = this.s.isEmpty() ? new String[0] : this.s.split("\\.");
    parts = new int[p.length];
    for (int i = 0; i < p.length; i++) parts[i] = Integer.parseInt(p[i].trim());
  }

  /** The difference of the first part that differs: negative when this is older, 0 when equal. */
  public int compareTo(Version v)
  {
    for (int i = 0; i < Math.max(parts.length, v.parts.length); i++)
    {
      int d = part(i) - v.part(i);
      if (d != 0) return d;
    }
    return 0;
  }

  private int part(int i) { return i < parts.length ? parts[i] : 0; }

  public boolean equals(Object o) { return o instanceof Version && compareTo((Version)o) == 0; }
  public int hashCode() { return java.util.Arrays.hashCode(parts); }
  public String toString() { return s; }

  private final String s;
  private final int[] parts;
}
