/*
 * Records one deleted replicable record per row so the deletion can be carried to other stations.
 * Each row keeps the record's type spec, a text form of its key and the time of deletion, under
 * its own UUID key.
 */
package com.norderio.entsec.orionTools.replicate;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;
import com.tridium.util.EscUtil;

import java.util.StringJoiner;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

/** The deletion table: a row for each replicable record deleted, its type and key, for the other stations to delete it too. */
public class BDeletion
  extends BOrionObject
{
  public static final Property deletionId = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));

  public static final Property delTypeSpec = newProperty(0, BTypeSpec.NULL, null);
  public BTypeSpec getDelTypeSpec() { return (BTypeSpec)get(delTypeSpec); }
  public void setDelTypeSpec(BTypeSpec v) { set(delTypeSpec, v, null); }

  /** The key of the deleted record: "name=value;..." (values escaped as Replicator reads them). */
  public static final Property delKey = newProperty(0, "", null);
  public String getDelKey() { return getString(delKey); }
  public void setDelKey(String v) { setString(delKey, v, null); }

  public static final Property lastModified = newProperty(0, BAbsTime.NULL, null);
  public void setLastModified(BAbsTime v) { set(lastModified, v, null); }

  /** The deletion of the record, made now. */
  public static BDeletion make(BReplicableObject rec)
  {
    StringJoiner key = new StringJoiner(";");
    // Each key property becomes name=value, joined by ';'. For example, a key of id 42 gives
    // "id=42", and two key properties give "a=1;b=2". Values are escaped so a ';' inside a value
    // does not split the key.
    for (Property k : rec.getOrionType().getKey()) key.add(k.getName() + '=' + ESC.escape(rec.get(k).toString(null)));
    BDeletion d = new BDeletion();
    d.setDelTypeSpec(rec.getType().getTypeSpec());
    d.setDelKey(key.toString());
    // The deletion time is what the replication window and the deletion table cleaning compare
    // against.
    d.setLastModified(BAbsTime.now());
    return d;
  }

  /**
   * Treats ';', the key separator, as the only character not allowed in a value part.
   */
  private static final EscUtil ESC = new EscUtil()
  {
    public boolean isStart(int c) { return c != ';'; }
    public boolean isPart(int c) { return c != ';'; }
  };

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeletion.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
