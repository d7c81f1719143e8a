/* Host stand-in: a writable numeric point: inputs in1..in16 by priority, fallback, emergency and timed overrides. */
package javax.baja.control;

import javax.baja.control.util.BNumericOverride;
import javax.baja.sys.BDouble;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable
  extends BNumericPoint
{
  public static final Property in1 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn1() { return (BStatusNumeric)get(in1); }
  public static final Property in2 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn2() { return (BStatusNumeric)get(in2); }
  public static final Property in3 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn3() { return (BStatusNumeric)get(in3); }
  public static final Property in4 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn4() { return (BStatusNumeric)get(in4); }
  public static final Property in5 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn5() { return (BStatusNumeric)get(in5); }
  public static final Property in6 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn6() { return (BStatusNumeric)get(in6); }
  public static final Property in7 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn7() { return (BStatusNumeric)get(in7); }
  public static final Property in8 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn8() { return (BStatusNumeric)get(in8); }
  public static final Property in9 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn9() { return (BStatusNumeric)get(in9); }
  public static final Property in10 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn10() { return (BStatusNumeric)get(in10); }
  public static final Property in11 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn11() { return (BStatusNumeric)get(in11); }
  public static final Property in12 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn12() { return (BStatusNumeric)get(in12); }
  public static final Property in13 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn13() { return (BStatusNumeric)get(in13); }
  public static final Property in14 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn14() { return (BStatusNumeric)get(in14); }
  public static final Property in15 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn15() { return (BStatusNumeric)get(in15); }
  public static final Property in16 = newProperty(Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusNumeric getIn16() { return (BStatusNumeric)get(in16); }
  public static final Property fallback = newProperty(0, new BStatusNumeric(), null);
  public BStatusNumeric getFallback() { return (BStatusNumeric)get(fallback); }

  public static final Property overrideExpiration = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public BAbsTime getOverrideExpiration() { return (BAbsTime)get(overrideExpiration); }
  public void setOverrideExpiration(BAbsTime v) { set(overrideExpiration, v, null); }

  public static final Action emergencyOverride = newAction(0, BDouble.DEFAULT, null);
  public void doEmergencyOverride(BDouble v) { writeLevel(1, v); }
  public static final Action emergencyAuto = newAction(0, null);
  public void doEmergencyAuto() { releaseLevel(1); }

  public static final Action override = newAction(0, new BNumericOverride(), null);
  public void doOverride(BNumericOverride o) { writeOverride(o.get("value"), o.getDuration(), auto); }
  public static final Action auto = newAction(0, null);
  public void doAuto() { releaseOverride(); }

  public static final Action set = newAction(0, BDouble.DEFAULT, null);
  public void doSet(BDouble v) { writeFallback(v); }

  public BNumericWritable()
  {
    for (int i = 1; i <= 16; i++) ((BStatusNumeric)get("in" + i)).setStatus(BStatus.nullStatus);
    getFallback().setStatus(BStatus.nullStatus);
  }

  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
  public Type getType() { return TYPE; }
}
