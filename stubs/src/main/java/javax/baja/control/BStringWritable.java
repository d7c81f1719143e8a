/* Host stand-in: a writable string point: inputs in1..in16 by priority, fallback, emergency and timed overrides. */
package javax.baja.control;

import javax.baja.control.util.BStringOverride;
import javax.baja.sys.BString;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringWritable
  extends BStringPoint
{
  public static final Property in1 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn1() { return (BStatusString)get(in1); }
  public static final Property in2 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn2() { return (BStatusString)get(in2); }
  public static final Property in3 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn3() { return (BStatusString)get(in3); }
  public static final Property in4 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn4() { return (BStatusString)get(in4); }
  public static final Property in5 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn5() { return (BStatusString)get(in5); }
  public static final Property in6 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn6() { return (BStatusString)get(in6); }
  public static final Property in7 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn7() { return (BStatusString)get(in7); }
  public static final Property in8 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn8() { return (BStatusString)get(in8); }
  public static final Property in9 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn9() { return (BStatusString)get(in9); }
  public static final Property in10 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn10() { return (BStatusString)get(in10); }
  public static final Property in11 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn11() { return (BStatusString)get(in11); }
  public static final Property in12 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn12() { return (BStatusString)get(in12); }
  public static final Property in13 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn13() { return (BStatusString)get(in13); }
  public static final Property in14 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn14() { return (BStatusString)get(in14); }
  public static final Property in15 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn15() { return (BStatusString)get(in15); }
  public static final Property in16 = newProperty(Flags.TRANSIENT, new BStatusString(), null);
  public BStatusString getIn16() { return (BStatusString)get(in16); }
  public static final Property fallback = newProperty(0, new BStatusString(), null);
  public BStatusString getFallback() { return (BStatusString)get(fallback); }

  public static final Property overrideExpiration = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public BAbsTime getOverrideExpiration() { return (BAbsTime)get(overrideExpiration); }
  public void setOverrideExpiration(BAbsTime v) { set(overrideExpiration, v, null); }

  public static final Action emergencyOverride = newAction(0, BString.DEFAULT, null);
  public void doEmergencyOverride(BString v) { writeLevel(1, v); }
  public static final Action emergencyAuto = newAction(0, null);
  public void doEmergencyAuto() { releaseLevel(1); }

  public static final Action override = newAction(0, new BStringOverride(), null);
  public void doOverride(BStringOverride o) { writeOverride(o.get("value"), o.getDuration(), auto); }
  public static final Action auto = newAction(0, null);
  public void doAuto() { releaseOverride(); }

  public static final Action set = newAction(0, BString.DEFAULT, null);
  public void doSet(BString v) { writeFallback(v); }

  public BStringWritable()
  {
    for (int i = 1; i <= 16; i++) ((BStatusString)get("in" + i)).setStatus(BStatus.nullStatus);
    getFallback().setStatus(BStatus.nullStatus);
  }

  public static final Type TYPE = Sys.loadType(BStringWritable.class);
  public Type getType() { return TYPE; }
}
