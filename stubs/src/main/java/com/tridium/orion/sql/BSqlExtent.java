/* Host stand-in: the table of one Orion type in a query or a join; encodes as the type's spec. */
package com.tridium.orion.sql;

import java.util.Objects;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.orion.OrionType;

public final class BSqlExtent
  extends BSimple
{
  public BSqlExtent(OrionType type) { this.type = type; }

  public OrionType getOrionType() { return type; }

  public String encodeToString() { return type == null ? "" : type.toString(); }
  public BObject decodeFromString(String s) { return new BSqlExtent(s.isEmpty() ? null : (OrionType)Sys.getType(s)); }

  public int hashCode() { return Objects.hashCode(type); }
  public boolean equals(Object o) { return o instanceof BSqlExtent && ((BSqlExtent)o).type == type; }

  private final OrionType type;
  public static final BSqlExtent DEFAULT = new BSqlExtent(null);
  public static final Type TYPE = Sys.loadType(BSqlExtent.class);
  public Type getType() { return TYPE; }
}
