/*
 * Runs on a controller as a program under its security service and applies the supervisor's
 * records and deletions through the persist and delete actions. Each action opens its own
 * replication session on the parent application and closes it in finally, even when the persist or
 * delete throws.
 */
package com.norderio.entsec.orionTools.replicate;

import com.tridium.orion.BAbstractOrionApp;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.program.BProgram;

import javax.baja.sys.Action;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The program (module://entsec/rc/DbOrionSession.bog) that the replicator adds to a controller's enterprise
 * security service: it persists and deletes replicated records as the controller's own types (version safe),
 * as replication work of that service's database.
 */
public class BDbOrionSession
  extends BProgram
{
  public static final Action persist = newAction(0, null);
  public static final Action delete = newAction(0, null);

  /** Persists a record of the controller's own type holding the values of the properties it knows. */
  public void doPersist(BOrionObject rec)
  {
    // A fresh instance of the local type named by the incoming record's type string is filled by
    // property name. Properties the local type lacks are dropped, and properties the incoming
    // record lacks keep the local defaults.
    BOrionObject local = (BOrionObject)Sys.getType(rec.getType().toString()).getInstance();
    for (Property p : local.getFrozenPropertiesArray())
    {
      BValue v = rec.get(p.getName());
      if (v != null) local.set(p, v.newCopy());
    }
    // Through a replication session the write neither stamps lastModified nor records a deletion.
    OrionSession s = Replicator.makeOrionSession((BAbstractOrionApp)getParent());
    try { s.persist(local); }
    finally { s.close(); }
  }

  /** Deletes the record a deletion of the supervisor names. */
  public void doDelete(BDeletion del) throws Exception
  {
    // The deleted record is rebuilt from the deletion's type spec and key text, so only its key
    // properties are set.
    BReplicableObject rec = Replicator.createRecordFromDeletion(del, (OrionType)Sys.getType(del.getDelTypeSpec().toString()));
    OrionSession s = Replicator.makeOrionSession((BAbstractOrionApp)getParent());
    try { s.delete(rec); }
    finally { s.close(); }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDbOrionSession.class);
}
