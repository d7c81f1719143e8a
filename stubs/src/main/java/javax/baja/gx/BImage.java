/* Host stand-in: an image; DEFAULT is the empty image. */
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BImage
  extends BObject
{
  public static final BImage DEFAULT = new BImage();
  public static final Type TYPE = Sys.loadType(BImage.class);
  public Type getType() { return TYPE; }
}
