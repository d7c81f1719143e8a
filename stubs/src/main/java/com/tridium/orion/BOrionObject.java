/* Host stand-in: the base of the components that Orion stores, one table row each. */
package com.tridium.orion;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BOrionObject
  extends BComponent
  implements BIOrionObject
{
  public OrionType getOrionType() { return (OrionType)getType(); }

  public BComplex asComplex() { return this; }

  /** The first database of the OrionService: this host keeps every record there. */
  public BOrionDatabase getOrionDatabase() { return BOrionService.getService().getOrionDatabases()[0]; }

  /** Nothing tracks changed properties here (an update writes every column), so nothing to clear. */
  public void clearAllModified() {}

  /** The type the object is stored under; one database here, so the type itself. */
  protected Type getTypeFromSpace(Type type) { return type; }

  /** Told by a session before the record's row is inserted or updated, and after it is deleted. */
  public void beforeInsert(OrionSession s) {}
  public void beforeUpdate(OrionSession s) {}
  public void afterDelete(OrionSession s) {}

  public static final Type TYPE = Sys.loadType(BOrionObject.class);
}
