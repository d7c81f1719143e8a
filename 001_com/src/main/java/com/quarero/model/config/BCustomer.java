/*
 * Holds a customer's name, address, phone numbers and contact person as string properties, plus a
 * zone child, and acts as its own property validator for them. getPropertyValidator hands back
 * this object, so both validateSet overloads run on edits. The batch overload gathers every error
 * into one CannotValidateException, while the single-property overload throws on the first
 * failure. Validate is a separate check that returns messages instead of throwing. Placement and
 * structure are guarded too: isParentLegal limits where a customer can sit, checkAdd refuses adds
 * made through a component space context, and checkRemove lets a zone go only while its point list
 * is empty.
 */
package com.quarero.model.config;

import com.tridium.sys.schema.NProperty;
import com.norderio.ps.model.BSecuredDashboardConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.IPropertyValidator;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.sys.Validatable;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

/**
 * BCustomer stores the customer information with the validated fields
 * customerName, address, customerPhoneNumber, contactPersonName and
 * contactPersonPhoneNumber.
 */

@NiagaraType
@NiagaraProperties
({
  @NiagaraProperty(name = "zone", type = "BZone", defaultValue = "new BZone()"),
  @NiagaraProperty(name = "customerName", type = "BString", defaultValue = "BString.make(\"Customer Name\")", facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))")}),
  @NiagaraProperty(name = "address", type = "BString", defaultValue = "BString.make(\"Address\")", facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))")}),
  @NiagaraProperty(name = "customerPhoneNumber", type = "BString", defaultValue = "BString.make(\"\")", facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))")}),
  @NiagaraProperty(name = "contactPersonName", type = "BString", defaultValue = "BString.make(\"Contact Person Name\")", facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))")}),
  @NiagaraProperty(name = "contactPersonPhoneNumber", type = "BString", defaultValue = "BString.make(\"\")", facets = {@Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))")})
})
public class BCustomer extends BComponent implements IPropertyValidator
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

  /** Slot for the {@code zone} property. */
  @SuppressWarnings("all")
  public static final Property zone = newProperty(0, new BZone(), null);
  /**
   * Get the {@code zone} property.

   * @see #zone
   */
  public BZone getZone() {
    return (BZone)get(zone);
  }
  /**
   * Set the {@code zone} property.

   * @see #zone
   */
  public void setZone(BZone v) {
    set(zone, v, null);
  }

  /** Slot for the {@code customerName} property. */
  @SuppressWarnings("all")
  public static final Property customerName = newProperty(0, BString.make("Customer Name"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
  /** Get the value of the {@code customerName} property. */
  public String getCustomerName() {
    return getString(customerName);
  }

  /**
   * @see #getCustomerName
   */
  public void setCustomerName(String v) {
    setString(customerName, v, null);
  }

  /** Slot for the {@code address} property. */
  @SuppressWarnings("all")
  public static final Property address = newProperty(0, BString.make("Address"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
  /** Get the value of the {@code address} property.*/
  public String getAddress() {
    return getString(address);
  }

  /**
   * @see #getAddress
   */
  public void setAddress(String v) {
    setString(address, v, null);
  }

  /** Slot for the {@code customerPhoneNumber} property. */
  @SuppressWarnings("all")
  public static final Property customerPhoneNumber = newProperty(0, BString.make(""), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
  /** Get the value of the {@code customerPhoneNumber} property. */
  public String getCustomerPhoneNumber() {
    return getString(customerPhoneNumber);
  }

  /**
   * @see #getCustomerPhoneNumber
   */
  public void setCustomerPhoneNumber(String v) {
    setString(customerPhoneNumber, v, null);
  }

  /** Slot for the {@code contactPersonName} property. */
  @SuppressWarnings("all")
  public static final Property contactPersonName = newProperty(0, BString.make("Contact Person Name"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
  /** Get the value of the {@code contactPersonName} property. */
  public String getContactPersonName() {
    return getString(contactPersonName);
  }

  /**
   * @see #getContactPersonName
   */
  public void setContactPersonName(String v) {
    setString(contactPersonName, v, null);
  }

  /** Slot for the {@code contactPersonPhoneNumber} property. */
  @SuppressWarnings("all")
  public static final Property contactPersonPhoneNumber = newProperty(0, BString.make(""), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
  /** Get the value of the {@code contactPersonPhoneNumber} property. */
  public String getContactPersonPhoneNumber() {
    return getString(contactPersonPhoneNumber);
  }

  /**
   * @see #getContactPersonPhoneNumber
   */
  public void setContactPersonPhoneNumber(String v) {
    setString(contactPersonPhoneNumber, v, null);
  }

  @Override
  @SuppressWarnings("all")
  public Type getType() { return TYPE; }
  /** Type for {@code BCustomer}. */
  @SuppressWarnings("all")
  public static final Type TYPE = Sys.loadType(BCustomer.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private Lexicon lexicon = Lexicon.make(BCustomer.class);

  /*-
  Checks that the required customer properties are not empty
  -*/
  public ArrayList<String> Validate()
  {
    // Each of the three required fields is checked on its own, so one call can return up to three
    // messages, in the order customer name, address, contact person name. An empty list means all
    // three hold text; the phone numbers are not checked here.
    ArrayList<String> errors = new ArrayList<>();

    if (this.getCustomerName().length()==0)
    {
      errors.add(LEX.getText("Text.error.addCustomer.customerName"));      
      // The same localized text that goes into the list is also logged at FINE.
      log.log(Level.FINE, LEX.getText("Text.error.addCustomer.customerName"));
    }
    if (this.getAddress().length()==0)
    {
      errors.add(LEX.getText("Text.error.addCustomer.customerAddress"));
      log.log(Level.FINE, LEX.getText("Text.error.addCustomer.customerAddress"));
    }
    if (this.getContactPersonName().length()==0)
    {
      errors.add(LEX.getText("Texterror.addCustomer.contactPersonName"));
      log.log(Level.FINE, LEX.getText("Texterror.addCustomer.contactPersonName"));
    }
  return errors;
  }

  @Override
  public void stationStarted() throws Exception {
    // The exception is logged and then rethrown, so a startup failure still reaches the caller.
    try
    {
        super.stationStarted();
    }
    catch(Exception e)
    {
      log.log(Level.SEVERE, "Exception in stationStarted():", e);
      throw e;
    }
  }

  @Override
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {
    // When the context's class name contains "BComponentSpace", every add is refused with the
    // module's "Text.error.zone.addMultiZoneError" text. A null context skips this check and goes
    // straight to the superclass.
    if(cx != null && cx.getClass().getTypeName().contains("BComponentSpace"))
    {
      throw new LocalizableRuntimeException(BCustomer.TYPE.getModule().getModuleName(),
              "Text.error.zone.addMultiZoneError");
    }
    super.checkAdd(name, value, flags, facets, cx);
  }

  @Override
  public void checkRemove(Property property, Context context) {

    // Allow delete zone if it doesn't have any points
    BZone zone = (BZone)((NProperty)property).value;
    // Leasing and loading the zone's slots ensures pointList holds its stored value before it is
    // compared.
    zone.lease();
    zone.loadSlots(); // force all slots to load

    // Only an empty point list lets removal go on to the superclass check; any other text keeps
    // the zone, with the message taken from the zone's lexicon.
    if(zone.getPointList().contentEquals(""))
    {
      super.checkRemove(property, context);
      return;
    }
    throw new LocalizableRuntimeException(Sys.getModuleForClass(zone.getClass()).getModuleName(), zone.getLexicon().get("Text.error.addZone.zone.delete"));
  }

  @Override
  public void removed(Property property, BValue oldValue, Context context) {
    // Only delegates to the superclass; no extra cleanup is done on removal.
    super.removed(property, oldValue, context);
  }

  @Override
  public boolean isParentLegal(BComponent parent)
  {
    // A customer may only sit under a BSecuredDashboardConfiguration.
    if(!(parent instanceof BSecuredDashboardConfiguration))
    {
      return false;
    }
    // A parent that already holds exactly one BCustomer child is refused, which stops a second
    // customer from being placed there.
    if((parent instanceof BSecuredDashboardConfiguration) && Arrays.stream(parent.getChildren(BCustomer.class)).count() == 1)
    {
      return false;
    }
    return super.isParentLegal(parent);
  }
  // Validate reads its messages from this static lexicon, while the validateSet methods use the
  // instance lexicon; both are made from BCustomer.
  private static final Lexicon LEX = Lexicon.make(BCustomer.class);

  @Override
  public BFacets getSlotFacets(Slot s) {
    // The five editable strings get their declared facets plus objectType, the type name, and
    // fieldName, the slot name. The zone slot keeps its plain facets.
    if (s == customerName || s == customerPhoneNumber || s == address || s == contactPersonName || s == contactPersonPhoneNumber) {
      BFacets baseFacets = super.getSlotFacets(s);
      return BFacets.make(baseFacets,
              BFacets.make("objectType", BString.make(BCustomer.TYPE.getTypeName()),
                      "fieldName", BString.make(s.getName())));
    } else {
      return super.getSlotFacets(s);
    }
  }
  protected static final Logger log = Logger.getLogger("electronicSignature:Customer");


  public void validateSet(Validatable validatable, Context context) {
    // A batch that changes none of the five customer strings returns at once without further
    // checks.
    boolean isCustomerPropertyPresent = Arrays.stream(validatable.getModifiedProperties()).anyMatch(x -> x.getName().contentEquals(customerName.getName()) || x.getName().contentEquals(contactPersonName.getName()) || x.getName().contentEquals(address.getName()) || x.getName().contentEquals(customerPhoneNumber.getName()) || x.getName().contentEquals(contactPersonPhoneNumber.getName()));
    if(!isCustomerPropertyPresent) return;
    List<String> errors = new ArrayList<>();
    // Every modified property is checked and all errors are kept. Customer and contact person
    // names must be non-empty and at most 100 characters. The address may be empty but not longer
    // than 200. A phone number fails only when it is non-null and validateInternationalPhoneNumber
    // rejects it.
    Arrays.stream(validatable.getModifiedProperties()).forEach(x -> {
      if(x.getName().contentEquals(customerName.getName())) {
        BValue newValue = validatable.getProposedValue(customerName);
        if(newValue == null || newValue.toString().contentEquals("")) {
          errors.add(lexicon.getText("customerName.blank.validation"));
        }
        if(newValue != null && newValue.toString().length() > 100) {
          errors.add(lexicon.getText("customerName.length.validation"));
        }
      }
      if(x.getName().contentEquals(contactPersonName.getName())) {
        BValue newValue = validatable.getProposedValue(contactPersonName);
        if(newValue == null || newValue.toString().contentEquals("")) {
          errors.add(lexicon.getText("contactPersonName.blank.validation"));
        }
        if(newValue != null && newValue.toString().length() > 100) {
          errors.add(lexicon.getText("contactPersonName.length.validation"));
        }
      }
      if(x.getName().contentEquals(address.getName())) {
        BValue newValue = validatable.getProposedValue(address);
        if(newValue != null && newValue.toString().length() > 200) {
          errors.add(lexicon.getText("address.length.validation"));
        }
      }
      if(x.getName().contentEquals(customerPhoneNumber.getName())) {
        BValue newValue = validatable.getProposedValue(customerPhoneNumber);
        if(newValue != null && !validateInternationalPhoneNumber(newValue.toString())) {
          errors.add(lexicon.getText("customer.phone.validation"));
        }
      }
      if(x.getName().contentEquals(contactPersonPhoneNumber.getName())) {
        BValue newValue = validatable.getProposedValue(contactPersonPhoneNumber);
        if(newValue != null && !validateInternationalPhoneNumber(newValue.toString())) {
          errors.add(lexicon.getText("contactPerson.phone.validation"));
        }
      }
    });
    if(errors.size() > 0) {
      // The messages are joined with the platform line separator, so one exception reports them
      // all. For example, a blank customer name together with a nine-digit phone number gives a
      // two-line message.
      String message = String.join(System.lineSeparator(), errors);
      throw new CannotValidateException(message);
    }
  }

  public void validateSet(BComplex instance, Property property, BValue newValue, Context context) {
    // Unlike the batch overload, this version throws on the first rule broken and reports only
    // that one.
    if(property == customerName)
    {
      if(newValue == null || newValue.toString().contentEquals(""))
      {
        throw new CannotValidateException(lexicon.getText("customerName.blank.validation"));
      }
      // The blank check has already thrown on null, so the length is read safely here. A
      // 100-character name passes, while 101 characters fail.
      if(newValue.toString().length() > 100)
      {
        throw new CannotValidateException(lexicon.getText("customerName.length.validation"));
      }
    }
    if(property == contactPersonName)
    {
      if(newValue == null || newValue.toString().contentEquals(""))
      {
        throw new CannotValidateException(lexicon.getText("contactPersonName.blank.validation"));
      }
      if(newValue.toString().length() > 100)
      {
        throw new CannotValidateException(lexicon.getText("contactPersonName.length.validation"));
      }
    }
    // A null or empty address is allowed; only text longer than 200 characters is rejected.
    if(property == address && newValue != null && newValue.toString().length() > 200)
    {
      throw new CannotValidateException(lexicon.getText("address.length.validation"));
    }
    if(property == customerPhoneNumber && newValue != null && !validateInternationalPhoneNumber(newValue.toString()))
    {
      throw new CannotValidateException(lexicon.getText("customer.phone.validation"));
    }
    if(property == contactPersonPhoneNumber && newValue != null && !validateInternationalPhoneNumber(newValue.toString()))
    {
      throw new CannotValidateException(lexicon.getText("contactPerson.phone.validation"));
    }
  }

  public IPropertyValidator getPropertyValidator(Property property, Context context) {
    // The same instance is returned for every property, so all five string rules live in the two
    // validateSet methods.
    return this;
  }

  public boolean validateInternationalPhoneNumber(String pointValue) {
    // A missing or empty number counts as valid, which makes both phone fields optional.
    if(pointValue == null || pointValue.length() == 0) {
      return true;
    }
    int digits = 0;
    char[] chars = pointValue.toCharArray();
    // Only the ASCII digits 0 to 9 are counted; spaces, plus signs, brackets and dashes are
    // ignored and never cause a rejection.
    for(int i = 0; i < chars.length; i++) {
      if(chars[i] >= '0' && chars[i] <= '9') {
        digits++;
      }
    }
    // The digit count must be between 10 and 18 inclusive. For example, "+1 (555) 123-4567" has 11
    // digits and passes, while "12345" has 5 and fails.
    if(digits < 10 || digits > 18) {
      return false;
    }
    return true;
  }
}
