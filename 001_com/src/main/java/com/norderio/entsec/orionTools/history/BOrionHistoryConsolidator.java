/*
 * Tracks whether a history consolidator can run and publishes the result as a read-only status:
 * fault when the configured row type does not resolve to a history record type, disabled when the
 * consolidator is turned off, and ok otherwise. The check runs when the component starts, if an
 * Orion application service is found. It runs again when enabled or the row type changes while the
 * component is running. Every path goes through updateRowType, which chooses between fault and the
 * operational check.
 */
package com.norderio.entsec.orionTools.history;

import com.tridium.orion.BIOrionApp;

import javax.baja.history.BHistoryRecord;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * The base of the reports that gather the records of a history type into Orion. The consolidator
 * is operational while enabled with a valid row type (a history record type); its status is fault
 * for an invalid row type and disabled while it is not operational.
 */
public class BOrionHistoryConsolidator
  extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  /**
   * Transient, so the status is not saved and is recomputed from the settings.
   */
  public static final Property consolidatorStatus = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getConsolidatorStatus() { return (BStatus)get(consolidatorStatus); }
  public void setConsolidatorStatus(BStatus v) { set(consolidatorStatus, v, null); }

  public static final Property historyRecordType = newProperty(0, BTypeSpec.DEFAULT, null);
  public BTypeSpec getHistoryRecordType() { return (BTypeSpec)get(historyRecordType); }
  public void setHistoryRecordType(BTypeSpec v) { set(historyRecordType, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrionHistoryConsolidator.class);

  /** The Orion application of the station validates its consolidators as they start. */
  public void started() throws Exception
  {
    // Only the first registered Orion application is used; with none, the status keeps its default
    // of ok until a change to enabled or the row type triggers a check.
    BComponent[] apps = Sys.getServices(Sys.loadType(BIOrionApp.class));
    if (apps.length > 0)
      validateOrionApp((BIOrionApp)apps[0]);
  }

  public void validateOrionApp(BIOrionApp app)
  {
    updateRowType();
  }

  public void changed(Property p, Context cx)
  {
    // Changes made before the component is running are ignored here; started performs the first
    // check.
    if (isRunning() && (p == enabled || p == historyRecordType))
      updateRowType();
  }

  /** True where the row type names a history record type. */
  public boolean validRowType()
  {
    try
    {
      // Any exception while resolving the type spec counts as an invalid row type instead of
      // propagating.
      return getHistoryRecordType().getResolvedType().is(BHistoryRecord.TYPE);
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /** The status follows the row type and whether the consolidator is operational. */
  public void updateRowType()
  {
    // An invalid row type sets fault and skips the operational check, so a fault always wins over
    // disabled.
    if (!validRowType())
      setConsolidatorStatus(BStatus.fault);
    else
      updateHistoryEventRegistration(false);
  }

  /** Operational or not as the settings now say: the status is ok or disabled. */
  public void updateHistoryEventRegistration(boolean force)
  {
    // The row type is checked again here, so with an invalid type this leaves the status
    // unchanged; for example, enabled false with a valid type gives disabled.
    if (validRowType())
      setConsolidatorStatus(isUnoperational() ? BStatus.make(BStatus.DISABLED) : BStatus.ok);
  }

  public boolean isUnoperational()
  {
    return !getEnabled() || !validRowType();
  }

  /** A consolidator inside another is a part of its report. */
  public boolean isSubReport()
  {
    return getParent() instanceof BOrionHistoryConsolidator;
  }
}
