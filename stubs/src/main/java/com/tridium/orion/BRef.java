/* Host stand-in: a reference to one Orion object, its type and key value; equal when both are equal. Encodes "type;key". */
package com.tridium.orion;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

public final class BRef
  extends BSimple
{
  public static BRef make(BOrionTypeId typeId, BSimple id) { return new BRef(typeId, id); }

  public static BRef make(BTypeSpec spec, BSimple id) { return new BRef(BOrionTypeId.make(spec), id); }

  /** A reference to the object by the value of its one key property. */
  public static BRef make(BIOrionObject obj)
  {
    OrionType t = obj.getOrionType();
    return new BRef(t.getOrionTypeId(), (BSimple)obj.asComplex().get(t.getKey()[0]));
  }

  private BRef(BOrionTypeId typeId, BSimple id) { this.typeId = typeId; this.id = id; }

  public BOrionTypeId getOrionTypeId() { return typeId; }
  public BSimple getId() { return id; }
  public boolean isNull() { return id == null; }
  public BTypeSpec getTargetTypeSpec() throws java.io.IOException { return typeId.getTypeSpec(); }

  public BOrionTypeId getTargetOrionTypeId() { return typeId; }

  /** True when the reference names a record: it has a key value. */
  public boolean isBound() { return id != null && !id.isNull(); }

  /** The record referred to, read through the session; null where there is none. */
  public BIOrionObject getTarget(OrionSession session)
  {
    return isBound() ? session.read((OrionType)typeId.getTypeSpec().getResolvedType(), id) : null;
  }

  public String encodeToString()
  {
    if (id == null) return "null";
    try { return typeId.encodeToString() + ';' + id.encodeToString(); }
    catch (java.io.IOException e) { throw new IllegalStateException(e); }
  }

  /** Decodes "type;key"; the key decodes as the type's key property. */
  public BObject decodeFromString(String s) throws java.io.IOException
  {
    int at = s.indexOf(';');
    if (at < 0) return NULL;
    String spec = s.substring(0, at);
    Property[] key = ((OrionType)Sys.getType(spec)).getKey();
    BSimple id = key == null ? BUuid.NULL : (BSimple)key[0].getDefaultValue();
    return make(BTypeSpec.make(spec), (BSimple)id.decodeFromString(s.substring(at + 1)));
  }

  public int hashCode() { return encodeToString().hashCode(); }
  public boolean equals(Object o) { return o instanceof BRef && ((BRef)o).encodeToString().equals(encodeToString()); }

  private final BOrionTypeId typeId;
  private final BSimple id;
  public static final BRef NULL = new BRef(BOrionTypeId.NULL, null);
  public static final BRef DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BRef.class);
  public Type getType() { return TYPE; }
}
