/* Host stand-in: an image named by the ord of its file, or made from the bytes of an image file; nothing is drawn, its pixels are a java.awt image. */
package javax.baja.gx;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.imageio.ImageIO;

public final class BImage
  extends BSimple
{
  public static BImage make(String ord) { return make(BOrd.make(ord)); }
  public static BImage make(BOrd ord) { return ord == null || ord.isNull() ? DEFAULT : new BImage(ord); }

  /** The image of the bytes of an image file (JPEG, PNG, GIF, BMP). */
  public static BImage make(byte[] bytes) throws IOException
  {
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
    if (img == null) throw new IOException("not an image");
    return new BImage(BOrd.NULL, img);
  }

  private BImage(BOrd ord) { this(ord, null); }
  private BImage(BOrd ord, BufferedImage awt) { this.ord = ord; this.awt = awt; }

  public BOrd getOrd() { return ord; }

  /** Loads the pixels of an image named by an ord (its file's bytes, or a blob). */
  public synchronized void sync()
  {
    if (awt != null || ord.isNull()) return;
    try
    {
      BObject o = ord.get();
      byte[] b = o instanceof BBlob ? ((BBlob)o).copyBytes() : ((javax.baja.file.BIFile)o).getStore().read();
      awt = ImageIO.read(new ByteArrayInputStream(b));
    }
    catch (Exception e) { awt = null; }
  }

  /** The pixels, once synced; null when there are none. */
  public BufferedImage getAwtImage() { return awt; }
  public double getWidth() { return awt == null ? 0 : awt.getWidth(); }
  public double getHeight() { return awt == null ? 0 : awt.getHeight(); }

  /** A new image of these pixels transformed. */
  public BImage transform(BTransform t)
  {
    sync();
    int w = Math.max(1, (int)Math.round(getWidth() * t.getScaleX())), h = Math.max(1, (int)Math.round(getHeight() * t.getScaleY()));
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawImage(awt, 0, 0, w, h, null);
    g.dispose();
    return new BImage(BOrd.NULL, img);
  }

  public String encodeToString() { return ord.encodeToString(); }
  public BObject decodeFromString(String s) { return make(BOrd.make(s)); }
  public int hashCode() { return ord.isNull() ? System.identityHashCode(this) : ord.hashCode(); }
  public boolean equals(Object o) { return o == this || o instanceof BImage && !ord.isNull() && ((BImage)o).ord.equals(ord); }

  private final BOrd ord;
  private BufferedImage awt;
  public static final BImage DEFAULT = new BImage(BOrd.NULL);
  public static final Type TYPE = Sys.loadType(BImage.class);
  public Type getType() { return TYPE; }
}
