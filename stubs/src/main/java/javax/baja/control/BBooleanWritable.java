/* Host stand-in: a writable boolean point: inputs in1..in16 by priority, fallback, emergency and timed overrides. */
package javax.baja.control;

import javax.baja.control.util.BOverride;
import javax.baja.sys.BBoolean;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanWritable
  extends BBooleanPoint
{
  public static final Property in1 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn1() { return (BStatusBoolean)get(in1); }
  public static final Property in2 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn2() { return (BStatusBoolean)get(in2); }
  public static final Property in3 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn3() { return (BStatusBoolean)get(in3); }
  public static final Property in4 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn4() { return (BStatusBoolean)get(in4); }
  public static final Property in5 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn5() { return (BStatusBoolean)get(in5); }
  public static final Property in6 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn6() { return (BStatusBoolean)get(in6); }
  public static final Property in7 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn7() { return (BStatusBoolean)get(in7); }
  public static final Property in8 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn8() { return (BStatusBoolean)get(in8); }
  public static final Property in9 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn9() { return (BStatusBoolean)get(in9); }
  public static final Property in10 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn10() { return (BStatusBoolean)get(in10); }
  public static final Property in11 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn11() { return (BStatusBoolean)get(in11); }
  public static final Property in12 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn12() { return (BStatusBoolean)get(in12); }
  public static final Property in13 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn13() { return (BStatusBoolean)get(in13); }
  public static final Property in14 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn14() { return (BStatusBoolean)get(in14); }
  public static final Property in15 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn15() { return (BStatusBoolean)get(in15); }
  public static final Property in16 = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getIn16() { return (BStatusBoolean)get(in16); }
  public static final Property fallback = newProperty(0, new BStatusBoolean(), null);
  public BStatusBoolean getFallback() { return (BStatusBoolean)get(fallback); }

  public static final Property overrideExpiration = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public BAbsTime getOverrideExpiration() { return (BAbsTime)get(overrideExpiration); }
  public void setOverrideExpiration(BAbsTime v) { set(overrideExpiration, v, null); }

  public static final Action emergencyActive = newAction(0, null);
  public void doEmergencyActive() { writeLevel(1, BBoolean.TRUE); }

  public static final Action emergencyInactive = newAction(0, null);
  public void doEmergencyInactive() { writeLevel(1, BBoolean.FALSE); }
  public static final Action emergencyAuto = newAction(0, null);
  public void doEmergencyAuto() { releaseLevel(1); }

  public static final Action active = newAction(0, new BOverride(), null);
  public void doActive(BOverride o) { writeOverride(BBoolean.TRUE, o.getDuration(), auto); }

  public static final Action inactive = newAction(0, new BOverride(), null);
  public void doInactive(BOverride o) { writeOverride(BBoolean.FALSE, o.getDuration(), auto); }
  public static final Action auto = newAction(0, null);
  public void doAuto() { releaseOverride(); }

  public static final Action set = newAction(0, BBoolean.FALSE, null);
  public void doSet(BBoolean v) { writeFallback(v); }

  public BBooleanWritable()
  {
    for (int i = 1; i <= 16; i++) ((BStatusBoolean)get("in" + i)).setStatus(BStatus.nullStatus);
    getFallback().setStatus(BStatus.nullStatus);
  }

  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
  public Type getType() { return TYPE; }
}
