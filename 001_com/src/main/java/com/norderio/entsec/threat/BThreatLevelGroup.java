/*
 * Component that carries an active threat level and a uuid, which it gives itself on first start.
 */
package com.norderio.entsec.threat;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** A group whose active threat level limits the access rights tied to it; groups nest. */
public class BThreatLevelGroup
  extends BComponent
{
  /**
   * Starts as the null uuid, which started replaces once.
   */
  public static final Property uuid = newProperty(1, BUuid.NULL, null);
  public BUuid getUuid() { return (BUuid)get(uuid); }
  public void setUuid(BUuid v) { set(uuid, v, null); }

  /**
   * Level 0 by default. Nothing here limits its range.
   */
  public static final Property activeLevel = newProperty(0, 0, null);
  public int getActiveLevel() { return getInt(activeLevel); }
  public void setActiveLevel(int v) { setInt(activeLevel, v, null); }

  /** A group gets its id, which names its record, when it first starts. */
  public void started() throws Exception
  {
    // Only a null uuid is replaced, so a group that already has a saved uuid keeps it on every
    // later start.
    if (getUuid().isNull()) setUuid(BUuid.make());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BThreatLevelGroup.class);
}
