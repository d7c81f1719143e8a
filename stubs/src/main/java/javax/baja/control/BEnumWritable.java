/* Host stand-in: a writable enum point: inputs in1..in16 by priority, fallback, emergency and timed overrides. */
package javax.baja.control;

import javax.baja.control.util.BEnumOverride;
import javax.baja.sys.BDynamicEnum;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumWritable
  extends BEnumPoint
{
  public static final Property in1 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn1() { return (BStatusEnum)get(in1); }
  public static final Property in2 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn2() { return (BStatusEnum)get(in2); }
  public static final Property in3 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn3() { return (BStatusEnum)get(in3); }
  public static final Property in4 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn4() { return (BStatusEnum)get(in4); }
  public static final Property in5 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn5() { return (BStatusEnum)get(in5); }
  public static final Property in6 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn6() { return (BStatusEnum)get(in6); }
  public static final Property in7 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn7() { return (BStatusEnum)get(in7); }
  public static final Property in8 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn8() { return (BStatusEnum)get(in8); }
  public static final Property in9 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn9() { return (BStatusEnum)get(in9); }
  public static final Property in10 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn10() { return (BStatusEnum)get(in10); }
  public static final Property in11 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn11() { return (BStatusEnum)get(in11); }
  public static final Property in12 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn12() { return (BStatusEnum)get(in12); }
  public static final Property in13 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn13() { return (BStatusEnum)get(in13); }
  public static final Property in14 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn14() { return (BStatusEnum)get(in14); }
  public static final Property in15 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn15() { return (BStatusEnum)get(in15); }
  public static final Property in16 = newProperty(Flags.TRANSIENT, new BStatusEnum(), null);
  public BStatusEnum getIn16() { return (BStatusEnum)get(in16); }
  public static final Property fallback = newProperty(0, new BStatusEnum(), null);
  public BStatusEnum getFallback() { return (BStatusEnum)get(fallback); }

  public static final Property overrideExpiration = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public BAbsTime getOverrideExpiration() { return (BAbsTime)get(overrideExpiration); }
  public void setOverrideExpiration(BAbsTime v) { set(overrideExpiration, v, null); }

  public static final Action emergencyOverride = newAction(0, BDynamicEnum.DEFAULT, null);
  public void doEmergencyOverride(BDynamicEnum v) { writeLevel(1, v); }
  public static final Action emergencyAuto = newAction(0, null);
  public void doEmergencyAuto() { releaseLevel(1); }

  public static final Action override = newAction(0, new BEnumOverride(), null);
  public void doOverride(BEnumOverride o) { writeOverride(o.get("value"), o.getDuration(), auto); }
  public static final Action auto = newAction(0, null);
  public void doAuto() { releaseOverride(); }

  public static final Action set = newAction(0, BDynamicEnum.DEFAULT, null);
  public void doSet(BDynamicEnum v) { writeFallback(v); }

  public BEnumWritable()
  {
    for (int i = 1; i <= 16; i++) ((BStatusEnum)get("in" + i)).setStatus(BStatus.nullStatus);
    getFallback().setStatus(BStatus.nullStatus);
  }

  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
  public Type getType() { return TYPE; }
}
