/* Host stand-in: slot flag bits and their tests. */
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY          = 0x00000001;
  public static final int TRANSIENT         = 0x00000002;
  public static final int HIDDEN            = 0x00000004;
  public static final int SUMMARY           = 0x00000008;
  public static final int ASYNC             = 0x00000010;
  public static final int NO_AUDIT          = 0x00000800;
  public static final int USER_DEFINED_1    = 0x00010000;

  public static boolean isReadonly(BComplex c, Slot s) { return (c.getFlags(s) & READONLY) != 0; }
  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }
  public static boolean isUserDefined1(BComplex c, Slot s) { return (c.getFlags(s) & USER_DEFINED_1) != 0; }

  private Flags() {}
}
