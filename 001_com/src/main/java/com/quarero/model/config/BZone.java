/*
 * Declares a component type for a zone whose one frozen property, pointList, is a string that
 * defaults to empty. The accessors read and write it through the generic string slot calls. Its
 * lexicon is looked up by this class.
 */
package com.quarero.model.config;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BZone groups secured points of a customer. pointList names the points of the zone; a zone whose
 * pointList is not empty cannot be removed from its customer.
 */
@NiagaraType
@NiagaraProperty(name = "pointList", type = "String", defaultValue = "")
public class BZone extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /** Slot for the {@code pointList} property. */
  public static final Property pointList = newProperty(0, "", null);
  public String getPointList() { return getString(pointList); }
  /**
   * The change is set with no context, so it carries no caller or user information.
   */
  public void setPointList(String v) { setString(pointList, v, null); }

  @Override
  public Type getType() { return TYPE; }
  /**
   * Loaded once for the class; getType returns this same Type for every instance.
   */
  public static final Type TYPE = Sys.loadType(BZone.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public Lexicon getLexicon() { return Lexicon.make(BZone.class); }
}
