/* Host stand-in: an enum whose values are the class's static instances; each tag is its field name. */
package javax.baja.sys;

import java.io.IOException;

public abstract class BFrozenEnum
  extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return getRange().getTag(ordinal); }
  public BEnumRange getRange() { return BEnumRange.make(getType()); }

  public String encodeToString() { return getTag(); }

  /** A tag, or an ordinal in decimal. */
  public BObject decodeFromString(String s) throws IOException
  {
    BEnumRange r = getRange();
    if (r.isTag(s)) return r.get(s);
    try { return r.get(Integer.parseInt(s.trim()), false); }
    catch (RuntimeException e) { throw new IOException("Invalid " + getType() + ": " + s); }
  }

  public int hashCode() { return ordinal; }

  private final int ordinal;
  public static final Type TYPE = Sys.loadType(BFrozenEnum.class);
}
