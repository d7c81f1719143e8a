/*
 * Moves values between station components and oBIX objects. getObj encodes a component tree to
 * oBIX in memory and parses it back as a detached Obj. getValue walks an Obj into an existing
 * value, recursing through its named children.
 */
package com.norderio.entsec.photoID.obix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HexFormat;

import javax.baja.naming.OrdTarget;
import javax.baja.obix.io.ObixEncoder;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;

import obix.Obj;
import obix.io.ObixDecoder;

/** Conversions between station values and oBIX objects for the photo ID devices. */
public final class EntsecObixUtil
{
  /** A client that has not called in for this long is down. */
  public static final BRelTime STALE_TIME = BRelTime.makeSeconds(300);

  /** "0aff..." as bytes; null for text that is not hex. */
  public static byte[] hexStringToByteArray(String s)
  {
    // Text of odd length or with a non-hex character makes HexFormat throw, and that becomes null,
    // so callers must check for null. "0aff" gives two bytes.
    try { return HexFormat.of().parseHex(s); }
    catch (IllegalArgumentException e) { return null; }
  }

  /** The oBIX object of the component and its descendants. */
  public static Obj getObj(BComponent c) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The component is wrapped as an unmounted target, and the encoder writes it with all its
    // descendants. The bytes are then decoded straight back.
    new ObixEncoder(out).encodeFully(OrdTarget.unmounted(c));
    return ObixDecoder.fromStream(new ByteArrayInputStream(out.toByteArray()));
  }

  /** Fills the value from the oBIX object: a simple value from its text, a complex from its named children (added where it lacks them). */
  public static BValue getValue(Obj obj, BValue value) throws Exception
  {
    // A simple value is decoded from the Obj's text by its own type, which gives a new instance.
    // When there is no text, the given value comes back unchanged.
    if (value instanceof BSimple) return obj.getVal() == null ? value : (BValue)((BSimple)value).decodeFromString(obj.getVal());
    BComplex c = (BComplex)value;
    for (Obj kid : obj.list())
    {
      // An unnamed child has no slot to fill, so it is skipped.
      if (kid.getName() == null) continue;
      // An existing complex child is filled in place. A simple child is replaced with set, because
      // decoding it gives a new value.
      BValue old = c.get(kid.getName());
      // A missing slot is added. A leaf becomes a string, and a child that has children becomes a
      // new component filled the same way. This cast requires the complex to be a component.
      if (old == null) ((BComponent)c).add(kid.getName(), getValue(kid, kid.list().length == 0 ? BString.DEFAULT : new BComponent()));
      else if (old instanceof BComplex) getValue(kid, old);
      else c.set(kid.getName(), getValue(kid, old));
    }
    // A complex is updated in place, and the same instance is returned.
    return value;
  }

  private EntsecObixUtil() {}
}
