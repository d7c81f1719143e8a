/* Host stand-in: hx page helpers. */
package javax.baja.hx;

import javax.baja.gx.BImage;

public final class HxUtil
{
  /** Writes the image into the page. */
  public static void makeImageJS(BImage image, HxOp op)
  {
    op.getHtmlWriter().w("<img").attr("src", image.getOrd().encodeToString()).w("/>");
  }

  private HxUtil() {}
}
