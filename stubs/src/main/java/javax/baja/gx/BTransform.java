/* Host stand-in: a transform of an image; here a scale. */
package javax.baja.gx;

/**
 * Only a scale is kept here; the host transform also translates, rotates and skews.
 */
public final class BTransform
{
  public static BTransform makeScale(double sx, double sy) { return new BTransform(sx, sy); }
  private BTransform(double sx, double sy) { this.sx = sx; this.sy = sy; }

  public double getScaleX() { return sx; }
  public double getScaleY() { return sy; }

  private final double sx, sy;
}
