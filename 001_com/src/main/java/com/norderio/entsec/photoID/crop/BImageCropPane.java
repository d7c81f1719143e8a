/*
 * Lets the user crop an image to a paper ratio. initImage records the original image and the view
 * size, then centres the largest crop area of the ratio in the view. save maps the crop area back
 * to the original's pixels and writes that region to CROP_FILE as a JPEG. setPaperRatio must come
 * before initImage, or initRatio must be called again, for a new ratio to take effect.
 */
package com.norderio.entsec.photoID.crop;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.baja.file.BFileSpace;
import javax.baja.file.FilePath;
import javax.baja.gx.BImage;
import javax.baja.gx.BSize;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.imageio.ImageIO;

/**
 * Shows the scaled image with a crop area of the paper ratio over it (the largest that fits, centered),
 * and saves the part of the original image under the crop area to CROP_FILE in the file space.
 */
public class BImageCropPane
  extends BWidget
{
  /** Where the cropped image is saved, as a JPEG. */
  public static final String CROP_FILE = "^photoID/crop.jpg";

  public BImageCropPane(BWidgetShell shell, BFileSpace space)
  {
    this.space = space;
    add("cropArea", cropArea);
  }

  public void setPaperRatio(BPaperRatio paperRatio) { this.paperRatio = paperRatio; }
  public BCropArea getCropArea() { return cropArea; }
  public BSize getViewSize() { return BSize.make(viewWidth, viewHeight); }

  public void initImage(BImage original, BImage scaled, double width, double height)
  {
    this.original = original;
    this.viewWidth = width;
    this.viewHeight = height;
    initRatio();
  }

  /** Fits the crop area of the paper ratio into the view, centered. */
  public void initRatio()
  {
    // The area is fitted by width first. For example, a 400x300 view with ratio 1.5 gives
    // 400x266.7, which fits at y 16.7. With ratio 1.0 the height of 400 exceeds 300, so the area
    // becomes 300x300 at x 50.
    double w = viewWidth, h = viewWidth / paperRatio.getRatio();
    if (h > viewHeight)
    {
      h = viewHeight;
      w = viewHeight * paperRatio.getRatio();
    }
    cropArea.setBounds((viewWidth - w) / 2, (viewHeight - h) / 2, w, h);
  }

  /** Saves the part of the original under the crop area; 1 once saved. */
  public int save() throws Exception
  {
    // Scale factors from view to original pixels; for example, a 1200-wide original shown 400 wide
    // gives 3, so a crop x of 50 becomes 150.
    double sx = original.getWidth() / viewWidth, sy = original.getHeight() / viewHeight;
    BufferedImage img = original.getAwtImage();
    int x = (int)Math.round(cropArea.getX() * sx), y = (int)Math.round(cropArea.getY() * sy);
    // Width and height are limited to what remains of the image from the start point, so rounding
    // up does not reach past the right or bottom edge.
    int w = Math.min(img.getWidth() - x, (int)Math.round(cropArea.getWidth() * sx));
    int h = Math.min(img.getHeight() - y, (int)Math.round(cropArea.getHeight() * sy));
    BufferedImage crop = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    crop.createGraphics().drawImage(img.getSubimage(x, y, w, h), 0, 0, null);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(crop, "jpeg", out);
    // Each save writes the same path in the file space.
    space.makeFile(new FilePath(CROP_FILE)).getStore().write(out.toByteArray());
    // Returns 1 for every completed save; failures surface as exceptions.
    return 1;
  }

  private final BFileSpace space;
  private final BCropArea cropArea = new BCropArea(new BWidget(), BBorder.DEFAULT);
  private BPaperRatio paperRatio = BPaperRatio.DEFAULT;
  private BImage original;
  private double viewWidth, viewHeight;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImageCropPane.class);
}
