/*
 * A component that carries the pieces one ISOM update writes: a master record, an additional info
 * record and a vector of records to associate with the master, all held as persisted slots.
 */
package com.norderio.entsec.isom;

import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonInfo;
import com.tridium.orion.BOrionObject;

import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** What one ISOM update writes: the master record, its additional info and the records to associate with it. */
public class BOrionObjectsRefMap
  extends BComponent
{
  /**
   * Defaults to an empty BPerson; any BOrionObject fits, and the getter returns the base type.
   */
  public static final Property masterOrionObject = newProperty( 0, new BPerson(), null );
  public BOrionObject getMasterOrionObject() { return (BOrionObject)get( masterOrionObject ); }
  public void setMasterOrionObject( BOrionObject v ) { set( masterOrionObject, v, null ); }

  /**
   * Defaults to an empty BPersonInfo, which pairs with the person default of the master slot.
   */
  public static final Property additionalInfoOrionObject = newProperty( 0, new BPersonInfo(), null );
  public BOrionObject getAdditionalInfoOrionObject() { return (BOrionObject)get( additionalInfoOrionObject ); }
  public void setAdditionalInfoOrionObject( BOrionObject v ) { set( additionalInfoOrionObject, v, null ); }

  /**
   * Starts as an empty BVector, which enforces no child type, so each child must be cast when
   * read.
   */
  public static final Property associateOrionObjects = newProperty( 0, new BVector(), null );
  public BVector getAssociateOrionObjects() { return (BVector)get( associateOrionObjects ); }
  public void setAssociateOrionObjects( BVector v ) { set( associateOrionObjects, v, null ); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BOrionObjectsRefMap.class );
}
