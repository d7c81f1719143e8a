/*
 * A tuning policy map whose default policy polls at the slow rate; slowPolicy builds that policy
 * once, when the property is declared.
 */
package com.norderio.smartKey.point;

import javax.baja.driver.point.BTuningPolicy;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The tuning policies of a smartKey network. Its default policy polls slow, the one rate group that
 * BSmartKeyPollScheduler shows.
 */
public class BSmartKeyTuningPolicyMap
  extends BTuningPolicyMap
{
  /**
   * Gives defaultPolicy a slow policy as its default value.
   */
  public static final Property defaultPolicy = newProperty(0, slowPolicy(), null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyTuningPolicyMap.class);

  private static BTuningPolicy slowPolicy()
  {
    // Starts from a new policy's defaults and changes only the poll frequency.
    BTuningPolicy p = new BTuningPolicy();
    p.setPollFrequency(BPollFrequency.slow);
    return p;
  }
}
