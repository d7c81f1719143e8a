/*
 * Base for records that replicate. The insert and update hooks stamp lastModified, and the delete
 * hook writes a BDeletion row. None of the hooks act inside a replicating session, so replicated
 * changes are not taken for fresh local edits and sent back.
 */
package com.norderio.entsec.orionTools.replicate;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionSession;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An Orion record replicated between the supervisor and its controllers: stamped with the time of its last
 * change, its deletion kept in the deletion table. Replication work (a session of Replicator.makeOrionSession)
 * neither stamps nor records deletions.
 */
public abstract class BReplicableObject
  extends BOrionObject
{
  public static final Property lastModified = newProperty(0, BAbsTime.NULL, null);
  public void setLastModified(BAbsTime v) { set(lastModified, v, null); }

  /** Takes the values of the other record's frozen properties of the same names. */
  public void copyFrom(BReplicableObject from)
  {
    for (Property p : getFrozenPropertiesArray())
    {
      BValue v = from.get(p.getName());
      // Values are copied rather than shared; properties that the other record lacks keep their
      // current value.
      if (v != null) set(p, v.newCopy());
    }
  }

  /** Sets a property of a record being rebuilt from its key. */
  public void init(Property p, BValue v) { set(p, v); }

  public void beforeInsert(OrionSession s) { if (!isReplicating(s)) setLastModified(BAbsTime.now()); }
  public void beforeUpdate(OrionSession s) { if (!isReplicating(s)) setLastModified(BAbsTime.now()); }
  /**
   * The deletion row is inserted through the same session that deleted the record.
   */
  public void afterDelete(OrionSession s) { if (!isReplicating(s)) s.insert(BDeletion.make(this)); }

  /** The session's context is marked REPLICATING (for all stations or one). */
  static boolean isReplicating(OrionSession s)
  {
    Context cx = s.getContext();
    // Any facet key that starts with the REPLICATING prefix counts, including one that names a
    // single station; a session without a context is never replicating.
    if (cx != null) for (String k : cx.getFacets().list()) if (k.startsWith(Replicator.REPLICATING)) return true;
    return false;
  }

  public static final Type TYPE = Sys.loadType(BReplicableObject.class);
}
