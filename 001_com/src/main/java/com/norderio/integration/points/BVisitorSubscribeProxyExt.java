package com.norderio.integration.points;

import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.integration.service.BVisitorIntegrationService;
import com.norderio.integration.utils.IntegrationUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The initIntegration() of IntegrationUtils will be executed when this extension,
 * which is a proxyExt on a StringWritable control Point, is run.
 * Then the outgoing json from initIntegration will be set into a proxyExt(BVisitorPublishProxyExt) on
 * the StringPoint given by the publishPoint ord, which saves the data.
 *
 */
@NiagaraType
@NiagaraProperties(
  {
    @NiagaraProperty(
      name = "enabled",
      type = "boolean",
      defaultValue = "true"
    ),
    @NiagaraProperty(
      name = "status",
      type = "baja:Status",
      defaultValue = "BStatus.ok",
      flags = 11
    ),
    @NiagaraProperty(
      name = "faultCause",
      type = "String",
      defaultValue = "",
      flags = 11
    ),
    @NiagaraProperty(
      name = "publishPoint",
      type = "baja:Ord",
      defaultValue = "BOrd.NULL"
    )
  }
)
public class BVisitorSubscribeProxyExt extends BAbstractProxyExt
{
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
/*@ $com.norderio.integration.points.BVisitorSubscribeProxyExt(1714361808)1.0$ @*/
  
  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0, true, null);
  
  /**
   * Get the {@code enabled} property.
   * @see #enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }
  
  /**
   * Set the {@code enabled} property.
   * @see #enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  
  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(11, BStatus.ok, null);
  
  /**
   * Get the {@code status} property.
   * @see #status
   */
  public BStatus getStatus() { return (BStatus)get(status); }
  
  /**
   * Set the {@code status} property.
   * @see #status
   */
  public void setStatus(BStatus v) { set(status, v, null); }
  
  /**
   * Slot for the {@code faultCause} property.
   * @see #getFaultCause
   * @see #setFaultCause
   */
  public static final Property faultCause = newProperty(11, "", null);
  
  /**
   * Get the {@code faultCause} property.
   * @see #faultCause
   */
  public String getFaultCause() { return getString(faultCause); }
  
  /**
   * Set the {@code faultCause} property.
   * @see #faultCause
   */
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  
  /**
   * Slot for the {@code publishPoint} property.
   * @see #getPublishPoint
   * @see #setPublishPoint
   */
  public static final Property publishPoint = newProperty(0, BOrd.NULL, null);
  
  /**
   * Get the {@code publishPoint} property.
   * @see #publishPoint
   */
  public BOrd getPublishPoint() { return (BOrd)get(publishPoint); }
  
  /**
   * Set the {@code publishPoint} property.
   * @see #publishPoint
   */
  public void setPublishPoint(BOrd v) { set(publishPoint, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVisitorSubscribeProxyExt.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public void onExecute(BStatusValue out, Context cx)
  {
    // Without a license this returns before super.onExecute. The output, status and faultCause are
    // then left untouched, and nothing is logged.
    if (!IntegrationUtils.isLicensed())
    {
      return;
    }

    // Runs only where isWorkstation() is true. Elsewhere every execution logs this warning and
    // returns.
    if (!BEnterpriseSecurityService.isWorkstation())
    {
      LOGGER.log(Level.WARNING, "Visitor Integration Service starts on supervisor only.");
      return;
    }

    // The service is looked up again on every execution, so enabling or disabling it takes effect
    // on the next run.
    BVisitorIntegrationService integrationService = (BVisitorIntegrationService) Sys.getService(BVisitorIntegrationService.TYPE);
    if (!integrationService.getEnabled())
    {
      LOGGER.log(Level.WARNING, "Incoming requests but service is disabled.");
      return;
    }

    /*
     * The incoming value is parsed as JSON and passed to initIntegration;
     * a non-empty response is saved on the Publish Point's proxyExt.
     */
    super.onExecute(out, cx);
    // When this extension is disabled, only super.onExecute runs. Status and faultCause keep
    // whatever the last enabled run set.
    if (getEnabled())
    {
      BControlPoint parentPoint = getParentPoint();
      if (parentPoint instanceof BStringWritable)
      {
        if (getPublishPoint().isNull())
        {
          updateStatusAndFaultCause("Publish Point should have a Non-Null Ord.", BStatus.fault);
          return;
        }
        // The ord is resolved on each execution, so retargeting publishPoint needs no restart.
        BObject publishPoint = getPublishPoint().get();
        if (publishPoint instanceof BStringPoint)
        {
          // Parses the value that super.onExecute just placed in out.
          String mqttInSlotValue = out.getValueValue().toString();
          JSONObject mqttJson;
          if ((mqttJson = convertToJson(mqttInSlotValue)) != null)
          {
            // Call initIntegration for incoming mqtt message and get the response JSON.
            // Then set the json into Linked Point(Publish Point)'s proxyExt to be published.
            JSONObject response = IntegrationUtils.initIntegration(mqttJson);
            // An empty response publishes nothing, yet the status below is still reset to ok.
            if (!response.isEmpty())
            {
              // The publish point's proxy extension must be a BVisitorPublishProxyExt, otherwise
              // this cast throws.
              BVisitorPublishProxyExt proxyExt =
                (BVisitorPublishProxyExt) ((BStringPoint) publishPoint).getProxyExt();
              BStatusString statusString = new BStatusString(response.toJSONString());
              proxyExt.saveValue(statusString);
            }
            updateStatusAndFaultCause("", BStatus.ok);
          }
          else
          {
            updateStatusAndFaultCause("Input to proxy extension is not a JSON.", BStatus.fault);
          }
        }
        else
        {
          updateStatusAndFaultCause("Publish Point type should be a StringPoint.", BStatus.fault);
        }
      }
      else
      {
        updateStatusAndFaultCause("Parent Point type has to be a StringWritable.", BStatus.fault);
      }
    }
  }

  // An empty cause goes with ok and is not logged. A non-empty cause is logged at WARNING on every
  // execution that hits it, so a persistent misconfiguration logs repeatedly.
  private void updateStatusAndFaultCause(String faultCause, BStatus status)
  {
    setFaultCause(faultCause);
    setStatus(status);
    if (!faultCause.isEmpty())
    {
      LOGGER.log(Level.WARNING, faultCause);
    }
  }

  // Returns null only for text that fails to parse. Valid JSON that is not an object, such as an
  // array or a number, fails the cast instead, and that exception is not caught here.
  private JSONObject convertToJson(String jsonStr)
  {
    try
    {
      JSONParser parser = new JSONParser();
      return (JSONObject) parser.parse(jsonStr);
    }
    catch (ParseException ex)
    {
      //if exception here, no data is converted to Json
      return null;
    }
  }

  // Shares the IntegrationUtils logger, so these messages appear alongside the integration's own.
  private static Logger LOGGER = IntegrationUtils.LOGGER;

}
