/* Host stand-in: an enum value with any ordinal and an optional range. */
package javax.baja.sys;

import java.io.IOException;

public final class BDynamicEnum
  extends BEnum
{
  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal, BEnumRange.DEFAULT); }
  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range == null ? BEnumRange.DEFAULT : range); }

  private BDynamicEnum(int ordinal, BEnumRange range) { this.ordinal = ordinal; this.range = range; }

  public int getOrdinal() { return ordinal; }
  public BEnum getEnum() { return this; }
  public BEnumRange getRange() { return range; }
  public String getTag() { return range.isOrdinal(ordinal) ? range.getTag(ordinal) : String.valueOf(ordinal); }

  /** Encoded as "ordinal@range". */
  public String encodeToString() { return range.isNull() ? String.valueOf(ordinal) : ordinal + "@" + range.encodeToString(); }

  /** "ordinal", "ordinal@range", or a tag of this value's range. */
  public BObject decodeFromString(String s) throws IOException
  {
    int at = s.indexOf('@');
    BEnumRange r = at < 0 ? range : (BEnumRange)BEnumRange.DEFAULT.decodeFromString(s.substring(at + 1));
    String head = at < 0 ? s.trim() : s.substring(0, at).trim();
    if (r.isTag(head)) return make(r.getOrdinal(head), r);
    try { return make(Integer.parseInt(head), r); }
    catch (NumberFormatException e) { throw new IOException("Invalid enum: " + s); }
  }

  public int hashCode() { return ordinal; }
  public boolean equals(Object o) { return o instanceof BDynamicEnum && ((BDynamicEnum)o).ordinal == ordinal && ((BDynamicEnum)o).range.equals(range); }

  private final int ordinal;
  private final BEnumRange range;
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
  public Type getType() { return TYPE; }
}
