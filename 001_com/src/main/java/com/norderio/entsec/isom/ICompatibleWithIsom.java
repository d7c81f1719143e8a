/*
 * Lets a record travel to and from ISOM JSON. Only fromJson and getJSON must be implemented; the
 * additional info, association and reference hooks default to empty answers. removeReferenceObject
 * and addReferenceObject work as a pair: the first resets every BRef slot and returns what it
 * took, and the second writes that map back.
 */
package com.norderio.entsec.isom;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.baja.sys.BComplex;
import javax.baja.sys.Property;

import org.json.simple.JSONObject;

/**
 * A record the ISOM servlet offers: read from and written to JSON under its ISOM field names, with its
 * additional info, its associations and the records it refers to.
 */
public interface ICompatibleWithIsom
{
  /** Sets the fields the JSON holds. */
  void fromJson( JSONObject jsonObject ) throws Exception;

  /** The record as JSON, with what it refers to read through the session. */
  JSONObject getJSON( OrionSession session ) throws Exception;

  /**
   * False unless overridden, and the two additional info getters below likewise default to null.
   */
  default boolean hasAdditionalInfo() { return false; }

  /** A new additional info record from the JSON, or null. */
  default BOrionObject getAdditionalInfoOrionObjectsFromJson( JSONObject jsonObject ) { return null; }

  /** The stored additional info record, or null. */
  default BOrionObject getAdditionalInfoOrionObjects( OrionSession session ) { return null; }

  /** The join records that associate this record with each of the objects. */
  default BOrionObject[] associateObject( BOrionObject[] orionObjects ) { return new BOrionObject[0]; }

  /** The records of the type that this record refers to or that refer to it. */
  default BOrionObject[] getRefObject( OrionSession session, OrionType type ) { return new BOrionObject[0]; }

  /** Sets each reference property to its default and returns the references by property. */
  default Map removeReferenceObject()
  {
    Map refs = new HashMap();
    // Implementers must be BComplex, or this cast throws ClassCastException.
    BComplex record = (BComplex)this;
    Property[] props = record.getPropertiesArray();
    for ( int i = 0; i < props.length; i++ )
    {
      // Only BRef values are taken, each stored under its Property before the slot is reset; for
      // example, a record with one BRef slot gives a one-entry map and leaves that slot at its
      // default.
      if ( record.get( props[i] ) instanceof BRef )
      {
        refs.put( props[i], record.get( props[i] ) );
        record.set( props[i], props[i].getDefaultValue() );
      }
    }
    return refs;
  }

  /** Puts back the references removeReferenceObject took. */
  default void addReferenceObject( Map refs )
  {
    for ( Iterator it = refs.entrySet().iterator(); it.hasNext(); )
    {
      // The entries are raw and each value is cast to BRef, so the map must come from
      // removeReferenceObject.
      Map.Entry e = (Map.Entry)it.next();
      ((BComplex)this).set( (Property)e.getKey(), (BRef)e.getValue() );
    }
  }
}
