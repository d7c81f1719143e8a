/* Host stand-in: writes a station object as oBIX XML: a complex as an obj of its properties, a simple value as a str of its text. */
package javax.baja.obix.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Property;

import obix.Obj;
import obix.Str;

public class ObixEncoder
{
  public ObixEncoder(OutputStream out) { this.out = out; }

  /** The target with all its descendants. */
  public void encodeFully(OrdTarget target) throws IOException
  {
    out.write(obix.io.ObixEncoder.toString(toObj(null, target.get())).getBytes(StandardCharsets.UTF_8));
    out.flush();
  }

  private static Obj toObj(String name, BObject v) throws IOException
  {
    if (v instanceof BSimple) return new Str(name, ((BSimple)v).encodeToString());
    Obj o = new Obj(name);
    BComplex c = (BComplex)v;
    for (Property p : c.getPropertiesArray()) o.add(toObj(p.getName(), c.get(p)));
    return o;
  }

  private final OutputStream out;
}
