/*
 * Describes one reason set, identified by a read-only reasonSetID, with a reasonCollection name
 * that is passed on to its BReasons children. As a BIValidator it accepts the set only when the
 * collection name is 1 to 50 characters and the ID is two letters followed by three digits. At
 * start it marks a slot named "ReasonID" as read-only and hidden. While the component is running,
 * every change to reasonCollection is copied into each child's reason set name.
 */
package com.quarero.model.config;

import com.norderio.ps.model.BSecureNiagaraProxyExt;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BIValidator;
import javax.baja.util.CannotValidateException;

/**
 * Group of reasons identified by a reasonSetID. The reasonCollection
 * name is passed on to the BReasons children.
 */

@NiagaraType
@NiagaraProperties
({
  @NiagaraProperty(
    name = "reasonSetID",
    type = "BString",
    defaultValue = "BString.make(\"reasonSetID\")",
    flags = Flags.READONLY,
    facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"))")}
  ),

  @NiagaraProperty(
    name = "reasonCollection",
    type = "BString",
    defaultValue = "BString.make(\"\")",
    facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"))")}
  )
})

public class BReasonSet extends BComponent implements BIValidator
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

  /** Slot for the {@code reasonSetID} property. */
  @SuppressWarnings("all")
  public static final Property reasonSetID = newProperty(Flags.READONLY, BString.make("reasonSetID"), BFacets.make(BFacets.FIELD_EDITOR,BString.make("electronicSignature:CustomFieldEditor")));
  /**
   * Get the {@code reasonSetID} property.

   * @see #reasonSetID
   */
  public String getReasonSetID() {
    return getString(reasonSetID);
  }
  /**
   * Set the {@code reasonSetID} property.

   * @see #reasonSetID
   */
  public void setReasonSetID(String v) {
    setString(reasonSetID, v, null);
  }


  /** Slot for the {@code reasonCollection} property. */
  @SuppressWarnings("all")
  public static final Property reasonCollection = newProperty(0, BString.make(""), BFacets.make(BFacets.FIELD_EDITOR,BString.make("electronicSignature:CustomFieldEditor")));
  /**
   * Get the {@code reasonCollection} property.

   * @see #reasonCollection

   */

  public String getReasonCollection() {
    return getString(reasonCollection);
  }
  /**
   * @see #getReasonCollection
   */
  public void setReasonCollection(String v) {
    setString(reasonCollection, v, null);
  }

  @Override
  @SuppressWarnings("all")
  public Type getType() { return TYPE; }
  /** Type for {@code BReasonSet}. */
  @SuppressWarnings("all")
  public static final Type TYPE = Sys.loadType(BReasonSet.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  protected static final Logger log = Logger.getLogger("electronicSignature:ReasonSet");

  @Override
  public BFacets getSlotFacets(Slot s) {
    // Both declared properties get extra objectType and fieldName facets naming this type and the
    // slot.
    if (s == reasonSetID || s == reasonCollection) {
      BFacets baseFacets = super.getSlotFacets(s);
      return BFacets.make(baseFacets,
              BFacets.make("objectType", BString.make(BReasonSet.TYPE.getTypeName()),
                      "fieldName", BString.make(s.getName())));
    } else {
      return super.getSlotFacets(s);
    }
  }

  public void validate(BObject bObject, Context context) throws CannotValidateException
  {
    // The rules are checked in order and the first failure throws a CannotValidateException with
    // no message; the reason goes only to the FINE log.
    if(getReasonCollection().length()==0 || getReasonCollection().length()>50)
    {
      log.log(Level.FINE, "ReasonCollection is empty or its more than 50 charecter");
      throw new CannotValidateException();
    }
    else if (this.getReasonSetID().length() != 5)
    {
      // The ID must be exactly five characters long. This check also guards the next one, which
      // reads characters 0 through 4.
      log.log(Level.FINE, "ReasonSetID is is not equal to 5");
      throw new CannotValidateException();
    }
    else if(!(Character.isAlphabetic(this.getReasonSetID().charAt(0)) && Character.isAlphabetic(this.getReasonSetID().charAt(1)) && Character.isDigit(this.getReasonSetID().charAt(2)) && Character.isDigit(this.getReasonSetID().charAt(3)) && Character.isDigit(this.getReasonSetID().charAt(4))))
    {
      // Character.isAlphabetic and isDigit accept any Unicode letter or digit, not only ASCII.
      // "AB123" passes, while "A1234" fails because its second character is a digit.
      log.log(Level.FINE, "ReasonSetID is not valid");
      throw new CannotValidateException();
    }
  }

  /*
  * Makes the ReasonID slot read-only and hidden
  * */
  @Override
  public void started() throws Exception {
    super.started();

    // The flags are set after super.started(). The slot is looked up by the name "ReasonID", which
    // is not one of the two properties this class declares.
    BSecureNiagaraProxyExt.setFlags(this, this.getSlot("ReasonID"), Flags.READONLY, true);
    BSecureNiagaraProxyExt.setFlags(this, this.getSlot("ReasonID"), Flags.HIDDEN, true);
  }

  @Override
  public void changed(Property p, Context cx) {
    super.changed(p, cx);
    // The update is pushed only while the component is running, so changes made before start do
    // not reach the children.
    if(isRunning()) {
      if(p == reasonCollection) {
        // Each BReasons child, taken by type, receives the collection text as its reason set name.
        // Children added later are not updated until reasonCollection changes again.
        Arrays.stream(this.getChildren(BReasons.class)).forEach(x -> x.setReasonSetName(this.get(reasonCollection).toString()));
      }
    }
  }
}
