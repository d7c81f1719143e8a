/*
 * Stores a crop ratio as a width, a height and a unit, and turns it to and from the text the crop
 * dialog shows. encodeToString and decodeFromString work over the same text. The unit chooses
 * between the colon form and the size form, and decoding splits the text on colons, 'x' and
 * spaces. Every entry in defaults is built with make, so each is its own struct.
 */
package com.norderio.entsec.photoID.crop;

import javax.baja.sys.BObject;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The width to height ratio a portrait is cropped to, as a bare ratio ("3:4") or as the size of the
 * paper it is printed on ("35x45 millimeters"); that text is what the crop dialog lists.
 */
public class BPaperRatio
  extends BStruct
{
  public static final Property width = newProperty(0, 3.0, null);
  public double getWidth() { return getDouble(width); }
  public void setWidth(double v) { setDouble(width, v, null); }

  public static final Property height = newProperty(0, 4.0, null);
  public double getHeight() { return getDouble(height); }
  public void setHeight(double v) { setDouble(height, v, null); }

  public static final Property units = newProperty(0, BPaperRatioEnum.ratio, null);
  public BPaperRatioEnum getUnits() { return (BPaperRatioEnum)get(units); }
  public void setUnits(BPaperRatioEnum v) { set(units, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPaperRatio.class);

  public static BPaperRatio make(double w, double h, BPaperRatioEnum u)
  {
    BPaperRatio r = new BPaperRatio();
    r.setWidth(w);
    r.setHeight(h);
    r.setUnits(u);
    return r;
  }

  /** Width over height. */
  public double getRatio() { return getWidth() / getHeight(); }

  public String encodeToString()
  {
    // A bare ratio leaves out the unit tag, so width 3 and height 4 give "3:4". Any other unit
    // gives the size form: 35 by 45 in millimeters gives "35x45", a space, then the millimeters
    // tag.
    if (getUnits() == BPaperRatioEnum.ratio) return num(getWidth()) + ":" + num(getHeight());
    return num(getWidth()) + "x" + num(getHeight()) + " " + getUnits().getTag();
  }

  /** A new ratio of the text encodeToString gives. */
  public BObject decodeFromString(String s) throws Exception
  {
    // Splitting on runs of ':', 'x' and space gives two parts for "3:4" and three for "35x45
    // millimeters", where the third is the unit tag. With only two parts the unit is ratio. Text
    // with fewer than two numeric parts throws.
    String[] p = s.trim().split("[:x ]+");
    BPaperRatioEnum u = p.length > 2 ? (BPaperRatioEnum)BPaperRatioEnum.ratio.decodeFromString(p[2]) : BPaperRatioEnum.ratio;
    return make(Double.parseDouble(p[0]), Double.parseDouble(p[1]), u);
  }

  /**
   * A whole number prints without a fraction, so 3.0 gives "3" while 2.125 keeps its fraction.
   * That keeps the dialog text short, and decoding it gives the same numbers back.
   */
  private static String num(double d) { return d == Math.rint(d) ? String.valueOf((long)d) : String.valueOf(d); }

  public static final BPaperRatio DEFAULT = new BPaperRatio();

  /** The ratios the crop dialog offers: portrait 3:4, square, an ID card and a passport photo. */
  public static final BPaperRatio[] defaults = {
    make(3, 4, BPaperRatioEnum.ratio), make(1, 1, BPaperRatioEnum.ratio),
    make(2.125, 3.375, BPaperRatioEnum.inches), make(35, 45, BPaperRatioEnum.millimeters) };
}
