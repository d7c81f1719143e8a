package com.norderio.integration.model;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds one visitor's settings. The two dynamic enums take their ranges from a BVisitorTable
 * through doLoad, and the facility code defaults to 0.
 */
@NiagaraType
@NiagaraProperties(
  {
    @NiagaraProperty(
      name = "visitorType",
      type = "BVisitorEnum",
      defaultValue = "BVisitorEnum.DEFAULT"
    ),
    @NiagaraProperty(
      name = "accessRights",
      type = "baja:DynamicEnum",
      defaultValue = "BDynamicEnum.DEFAULT"
    ),
    @NiagaraProperty(
      name = "wiegandFormat",
      type = "baja:DynamicEnum",
      defaultValue = "BDynamicEnum.DEFAULT"
    ),
    @NiagaraProperty(
      name = "facilityCode",
      type = "baja:Integer",
      defaultValue = "BInteger.DEFAULT"
    )
  }
)
public class BVisitorInput extends BComponent
{
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
/*@ $com.norderio.integration.model.BVisitorInput(1852552092)1.0$ @*/
  
  /**
   * Slot for the {@code visitorType} property.
   * @see #getVisitorType
   * @see #setVisitorType
   */
  public static final Property visitorType = newProperty(0, BVisitorEnum.DEFAULT, null);
  
  /**
   * Get the {@code visitorType} property.
   * @see #visitorType
   */
  public BVisitorEnum getVisitorType() { return (BVisitorEnum)get(visitorType); }
  
  /**
   * Set the {@code visitorType} property.
   * @see #visitorType
   */
  public void setVisitorType(BVisitorEnum v) { set(visitorType, v, null); }
  
  /**
   * Slot for the {@code accessRights} property.
   * @see #getAccessRights
   * @see #setAccessRights
   */
  public static final Property accessRights = newProperty(0, BDynamicEnum.DEFAULT, null);
  
  /**
   * Get the {@code accessRights} property.
   * @see #accessRights
   */
  public BDynamicEnum getAccessRights() { return (BDynamicEnum)get(accessRights); }
  
  /**
   * Set the {@code accessRights} property.
   * @see #accessRights
   */
  public void setAccessRights(BDynamicEnum v) { set(accessRights, v, null); }
  
  /**
   * Slot for the {@code wiegandFormat} property.
   * @see #getWiegandFormat
   * @see #setWiegandFormat
   */
  public static final Property wiegandFormat = newProperty(0, BDynamicEnum.DEFAULT, null);
  
  /**
   * Get the {@code wiegandFormat} property.
   * @see #wiegandFormat
   */
  public BDynamicEnum getWiegandFormat() { return (BDynamicEnum)get(wiegandFormat); }
  
  /**
   * Set the {@code wiegandFormat} property.
   * @see #wiegandFormat
   */
  public void setWiegandFormat(BDynamicEnum v) { set(wiegandFormat, v, null); }
  
  /**
   * Slot for the {@code facilityCode} property.
   * @see #getFacilityCode
   * @see #setFacilityCode
   */
  public static final Property facilityCode = newProperty(0, BInteger.DEFAULT.as(BInteger.class).getInt(), null);
  
  /**
   * Get the {@code facilityCode} property.
   * @see #facilityCode
   */
  public int getFacilityCode() { return getInt(facilityCode); }
  
  /**
   * Set the {@code facilityCode} property.
   * @see #facilityCode
   */
  public void setFacilityCode(int v) { setInt(facilityCode, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVisitorInput.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public void doLoad(BVisitorTable visitorTable)
  {
    // Access rights load first. If only the Wiegand format fails, the access rights are already
    // re-ranged when the input is removed. The input is removed from the table under its slot
    // name.
    try
    {
      doLoadAccessRights(visitorTable.getAccessRights());
      doLoadWiegandFormat(visitorTable.getWiegandFormat());
    }
    catch (Exception e)
    {
      // if the visitor's access rights or Wiegand format no longer match, delete visitorInput from VisitorTable.
      visitorTable.remove(this.getName());
    }
  }

  /**
   * Updates the access rights slot to the range of the incoming BDynamicEnum, keeping the current tag.
   * If the current tag cannot be found in the updated range, an exception is thrown unless the
   * access rights are still DEFAULT, in which case ordinal 0 of the new range is used.
   */
  public void doLoadAccessRights(BDynamicEnum accessRightsFE) throws Exception
  {
    BEnumRange newRange = accessRightsFE.getRange();
    String currentActiveTag = getAccessRights().getTag();
    int newActiveOrdinal;
    if (newRange.isTag(currentActiveTag))
    {
      newActiveOrdinal = newRange.tagToOrdinal(currentActiveTag);
    }
    else
    {
      // Only a value still at DEFAULT may fall back. A non-default tag missing from the new range
      // throws, and doLoad then removes this input.
      if (!getAccessRights().equals(BDynamicEnum.DEFAULT))
      {
        throw new Exception();
      }
      // The fallback takes ordinal 0 of the new range, whatever tag that ordinal carries.
      newActiveOrdinal = 0;
    }
    setAccessRights(BDynamicEnum.make(newActiveOrdinal, newRange));
  }

  // Same rules as doLoadAccessRights, applied to the Wiegand format. The current tag is kept if
  // the new range has it. Otherwise ordinal 0 is used only while the value is still DEFAULT, and
  // any other case throws.
  public void doLoadWiegandFormat(BDynamicEnum wiegandFormatFE) throws Exception
  {
    BEnumRange newRange = wiegandFormatFE.getRange();
    String currentActiveTag = getWiegandFormat().getTag();
    int newActiveOrdinal;
    if (newRange.isTag(currentActiveTag))
    {
      newActiveOrdinal = newRange.tagToOrdinal(currentActiveTag);
    }
    else
    {
      if (!getWiegandFormat().equals(BDynamicEnum.DEFAULT))
      {
        throw new Exception();
      }
      newActiveOrdinal = 0;
    }
    setWiegandFormat(BDynamicEnum.make(newActiveOrdinal, newRange));
  }

  // A null table does nothing. Exceptions from the table check reach the caller. Failures inside
  // doLoad do not; they remove this input instead.
  public void validateAndLoad(BVisitorTable visitorTable) throws Exception
  {
    if (visitorTable != null)
    {
      visitorTable.checkAccessRightAndWeigandFormat();
      doLoad(visitorTable);
    }
  }

}
