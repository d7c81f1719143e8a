/* Host stand-in: names an Orion type by its type spec. */
package com.tridium.orion;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public final class BOrionTypeId
  extends BSimple
{
  public static BOrionTypeId make(BTypeSpec spec) { return new BOrionTypeId(spec); }
  public static BOrionTypeId make(String spec) { return make(BTypeSpec.make(spec)); }
  public static BOrionTypeId decode(String s) { return s.equals("null") ? NULL : make(s); }

  private BOrionTypeId(BTypeSpec spec) { this.spec = spec; }

  public BTypeSpec getTypeSpec() { return spec; }
  public String encodeToString() { return spec == null ? "null" : spec.toString(); }
  public BObject decodeFromString(String s) { return s.equals("null") ? NULL : make(BTypeSpec.make(s)); }
  public int hashCode() { return encodeToString().hashCode(); }
  public boolean equals(Object o) { return o instanceof BOrionTypeId && ((BOrionTypeId)o).encodeToString().equals(encodeToString()); }

  private final BTypeSpec spec;
  public static final BOrionTypeId NULL = new BOrionTypeId(null);
  public static final BOrionTypeId DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BOrionTypeId.class);
  public Type getType() { return TYPE; }
}
