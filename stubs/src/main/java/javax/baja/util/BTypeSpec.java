/* Host stand-in: the name of a type, "module:Name". */
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec
  extends BSimple
{
  public static BTypeSpec make(String spec) { return spec == null || spec.isEmpty() ? NULL : new BTypeSpec(spec); }
  public static BTypeSpec make(String module, String typeName) { return make(module + ':' + typeName); }

  private BTypeSpec(String spec) { this.spec = spec; }

  public boolean isNull() { return spec.isEmpty(); }
  public String getModuleName() { int c = spec.indexOf(':'); return c < 0 ? spec : spec.substring(0, c); }
  public String getTypeName() { int c = spec.indexOf(':'); return spec.substring(c + 1); }
  public Type getResolvedType() { return Sys.getType(spec); }
  public BObject getInstance() { return getResolvedType().getInstance(); }

  public String encodeToString() { return spec; }
  public BObject decodeFromString(String s) { return make(s); }

  public int hashCode() { return spec.hashCode(); }
  public boolean equals(Object o) { return o instanceof BTypeSpec && ((BTypeSpec)o).spec.equals(spec); }

  private final String spec;
  public static final BTypeSpec NULL = new BTypeSpec("");
  public static final BTypeSpec DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);
  public Type getType() { return TYPE; }
}
