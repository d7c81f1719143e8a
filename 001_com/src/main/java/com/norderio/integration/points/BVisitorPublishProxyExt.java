package com.norderio.integration.points;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This Class uses a StringPoint as a buffer. A BVisitorSubscribeProxyExt on another point
 * stores the response of initIntegration() here through saveValue().
 *
 */
@NiagaraType
@NiagaraProperty(
  name = "readValue",
  type = "BStatusString",
  defaultValue = "new BStatusString(\"-\")",
  flags = 3
)
public class BVisitorPublishProxyExt extends BAbstractProxyExt
{
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
/*@ $com.norderio.integration.points.BVisitorPublishProxyExt(2523151534)1.0$ @*/
  
  /**
   * Slot for the {@code readValue} property.
   * @see #getReadValue
   * @see #setReadValue
   */
  public static final Property readValue = newProperty(3, new BStatusString("-"), null);
  
  /**
   * Get the {@code readValue} property.
   * @see #readValue
   */
  public BStatusString getReadValue() { return (BStatusString)get(readValue); }
  
  /**
   * Set the {@code readValue} property.
   * @see #readValue
   */
  public void setReadValue(BStatusString v) { set(readValue, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVisitorPublishProxyExt.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public void onExecute(BStatusValue out, Context cx)
  {
    // The output copies readValue's value but is always set to ok, whatever status readValue
    // carries.
    out.setValueValue(getReadValue().getValueValue());
    out.setStatus(BStatus.ok);
  }

  /**
   * Stores a copy, so later changes to the caller's object do not reach readValue. The argument
   * must be a BStatusString, or the cast fails.
   */
  public void saveValue(BStatusValue newValue)
  {
    // save data inside readValue
    setReadValue((BStatusString) newValue.newCopy());
    executePoint(); // refresh the point's output
  }

}
