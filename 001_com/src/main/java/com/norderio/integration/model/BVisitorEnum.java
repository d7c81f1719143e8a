/*
 * Defines a frozen Niagara enum of visitor categories with ordinals 1 to 5, with no ordinal 0.
 * Each category exists once as a static constant, and both make factories look up one of those
 * shared constants through the range of the others constant.
 */
package com.norderio.integration.model;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Used for the Visitor Type.
 *
 */
@NiagaraType
@NiagaraEnum(
  range =
    {
      @Range(ordinal = 1, value = "others"),
      @Range(ordinal = 2, value = "visitor"),
      @Range(ordinal = 3, value = "contractor"),
      @Range(ordinal = 4, value = "staff"),
      @Range(ordinal = 5, value = "courier")
    }
)
public final class BVisitorEnum extends BFrozenEnum
{
  // These ordinals must stay equal to the @Range ordinals above, or the constants and annotation
  // would disagree.
  public static final int OTHERS = 1;
  public static final int VISITOR = 2;
  public static final int CONTRACTOR = 3;
  public static final int STAFF = 4;
  public static final int COURIER = 5;

//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
/*@ $com.norderio.integration.model.BVisitorEnum(2829099614)1.0$ @*/
  
  public static BVisitorEnum make(int ordinal)
  {
    return (BVisitorEnum)others.getRange().get(ordinal, false);
  }

  public static BVisitorEnum make(String tag)
  {
    // A tag such as "staff" resolves to the staff constant.
    return (BVisitorEnum)others.getRange().get(tag);
  }

  public static final BVisitorEnum others = new BVisitorEnum(OTHERS);
  public static final BVisitorEnum visitor = new BVisitorEnum(VISITOR);
  public static final BVisitorEnum contractor = new BVisitorEnum(CONTRACTOR);
  public static final BVisitorEnum staff = new BVisitorEnum(STAFF);
  public static final BVisitorEnum courier = new BVisitorEnum(COURIER);
  /**
   * Private constructor; use the make factory methods.
   * @see #make(int)
   */
  private BVisitorEnum(int ordinal)
  {
    super(ordinal);
  }

  // The default is others (ordinal 1), and BVisitorInput uses it as the visitorType default.
  public static final BVisitorEnum DEFAULT = others;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVisitorEnum.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
