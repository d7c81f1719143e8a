/*
 * A component that pairs a record with a string naming the ISOM entity of related records; both
 * slots are persisted and start at fixed defaults.
 */
package com.norderio.entsec.isom;

import com.norderio.entsec.access.orion.BPerson;
import com.tridium.orion.BOrionObject;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A record and the ISOM entity name of the records wanted that it refers to or that refer to it. */
public class BOrionObjectUtil
  extends BComponent
{
  /**
   * The default is an empty BPerson, but any BOrionObject may be set, and the getter returns that
   * base type.
   */
  public static final Property orionObject = newProperty( 0, new BPerson(), null );
  public BOrionObject getOrionObject() { return (BOrionObject)get( orionObject ); }
  public void setOrionObject( BOrionObject v ) { set( orionObject, v, null ); }

  /**
   * Starts as an empty string until a caller sets an entity name.
   */
  public static final Property refObjectOrionType = newProperty( 0, "", null );
  public String getRefObjectOrionType() { return getString( refObjectOrionType ); }
  public void setRefObjectOrionType( String v ) { setString( refObjectOrionType, v, null ); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BOrionObjectUtil.class );
}
