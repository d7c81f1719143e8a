/*
 * Frozen enum of the image encodings a stored portrait may use, read from BPersonPortrait's
 * imageFormat.
 */
package com.norderio.entsec.photoID.orion;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The encoding of a stored portrait's bytes. */
public final class BOrionImageFormat
  extends BFrozenEnum
{
  public static final BOrionImageFormat jpeg = new BOrionImageFormat(0);
  public static final BOrionImageFormat png = new BOrionImageFormat(1);

  private BOrionImageFormat(int ordinal) { super(ordinal); }

  /**
   * JPEG is the default, so a portrait whose format was never set reads as JPEG.
   */
  public static final BOrionImageFormat DEFAULT = jpeg;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrionImageFormat.class);
}
