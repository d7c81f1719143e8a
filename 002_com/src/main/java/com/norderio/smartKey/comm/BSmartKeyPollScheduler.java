package com.norderio.smartKey.comm;

import com.tridium.ddf.poll.BDdfPollScheduler;
import com.norderio.smartKey.SmartKeyLexicon;

import java.util.HashMap;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

/**
 * BSmartKeyPollScheduler handles polling
 */
public class BSmartKeyPollScheduler
        extends BDdfPollScheduler
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final HashMap displayNamesMap = new HashMap();

  /**
   * Java runs static initializers in textual order. This block must stay above the displayNames
   * property, whose default is built with BNameMap.make(displayNamesMap). If it were moved below,
   * the map would still be empty when that default is made.
   */
  static
  {
    // Keys must equal slot names exactly, and each value is a BFormat of the lexicon text under
    // the same key. Only the four slow entries get display names here; the fast and normal slots
    // keep their own names.
    displayNamesMap.put("slowRate", BFormat.make(SmartKeyLexicon.LEX.getText("slowRate")));
    displayNamesMap.put("slowPolls", BFormat.make(SmartKeyLexicon.LEX.getText("slowPolls")));
    displayNamesMap.put("slowCount", BFormat.make(SmartKeyLexicon.LEX.getText("slowCount")));
    displayNamesMap.put("slowCycleTime", BFormat.make(SmartKeyLexicon.LEX.getText("slowCycleTime")));
  }


  //////////////////////////////////////////////////////////////////
// Property "fastRate"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>fastRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getFastRate
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setFastRate
   */
  public static final Property fastRate = newProperty(4, BRelTime.make(1L), null);

  /**
   * Get the <code>fastRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#fastRate
   */
  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }

  /**
   * Set the <code>fastRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#fastRate
   */
  public void setFastRate(BRelTime v) { set(fastRate, v, null); }

  //////////////////////////////////////////////////////////////////
// Property "normalRate"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>normalRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getNormalRate
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setNormalRate
   */
  public static final Property normalRate = newProperty(4, BRelTime.make(1L), null);

  /**
   * Get the <code>normalRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#normalRate
   */
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }

  /**
   * Set the <code>normalRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#normalRate
   */
  public void setNormalRate(BRelTime v) { set(normalRate, v, null); }

  //////////////////////////////////////////////////////////////////
// Property "slowRate"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>slowRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getSlowRate
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setSlowRate
   */
  public static final Property slowRate = newProperty(4, BRelTime.make(100L), BFacets.make("showMilliseconds", BBoolean.TRUE));

  /**
   * Get the <code>slowRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#slowRate
   */
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }

  /**
   * Set the <code>slowRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#slowRate
   */
  public void setSlowRate(BRelTime v) { set(slowRate, v, null); }

  //////////////////////////////////////////////////////////////////
// Property "fastPolls"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>fastPolls</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getFastPolls
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setFastPolls
   */
  public static final Property fastPolls = newProperty(7, "-", null);

  /**
   * Get the <code>fastPolls</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#fastPolls
   */
  public String getFastPolls() { return getString(fastPolls); }

  /**
   * Set the <code>fastPolls</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#fastPolls
   */
  public void setFastPolls(String v) { setString(fastPolls, v, null); }

  //////////////////////////////////////////////////////////////////
// Property "normalPolls"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>normalPolls</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getNormalPolls
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setNormalPolls
   */
  public static final Property normalPolls = newProperty(7, "-", null);

  /**
   * Get the <code>normalPolls</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#normalPolls
   */
  public String getNormalPolls() { return getString(normalPolls); }

  /**
   * Set the <code>normalPolls</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#normalPolls
   */
  public void setNormalPolls(String v) { setString(normalPolls, v, null); }


  //////////////////////////////////////////////////////////////////
// Property "fastCount"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>fastCount</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getFastCount
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setFastCount
   */
  public static final Property fastCount = newProperty(7, "-", null);

  /**
   * Get the <code>fastCount</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#fastCount
   */
  public String getFastCount() { return getString(fastCount); }

  /**
   * Set the <code>fastCount</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#fastCount
   */
  public void setFastCount(String v) { setString(fastCount, v, null); }

  //////////////////////////////////////////////////////////////////
// Property "normalCount"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>normalCount</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getNormalCount
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setNormalCount
   */
  public static final Property normalCount = newProperty(7, "-", null);

  /**
   * Get the <code>normalCount</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#normalCount
   */
  public String getNormalCount() { return getString(normalCount); }

  /**
   * Set the <code>normalCount</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#normalCount
   */
  public void setNormalCount(String v) { setString(normalCount, v, null); }



  //////////////////////////////////////////////////////////////////
// Property "fastCycleTime"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>fastCycleTime</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getFastCycleTime
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setFastCycleTime
   */
  public static final Property fastCycleTime = newProperty(7, "-", null);

  /**
   * Get the <code>fastCycleTime</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#fastCycleTime
   */
  public String getFastCycleTime() { return getString(fastCycleTime); }

  /**
   * Set the <code>fastCycleTime</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#fastCycleTime
   */
  public void setFastCycleTime(String v) { setString(fastCycleTime, v, null); }

  //////////////////////////////////////////////////////////////////
// Property "normalCycleTime"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>normalCycleTime</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getNormalCycleTime
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setNormalCycleTime
   */
  public static final Property normalCycleTime = newProperty(7, "-", null);

  /**
   * Get the <code>normalCycleTime</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#normalCycleTime
   */
  public String getNormalCycleTime() { return getString(normalCycleTime); }

  /**
   * Set the <code>normalCycleTime</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#normalCycleTime
   */
  public void setNormalCycleTime(String v) { setString(normalCycleTime, v, null); }


  //////////////////////////////////////////////////////////////////
// Property "displayNames"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>displayNames</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#getDisplayNames
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#setDisplayNames
   */
  public static final Property displayNames = newProperty(5, BNameMap.make( displayNamesMap ), null);

  /**
   * Get the <code>displayNames</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#displayNames
   */
  public BNameMap getDisplayNames() { return (BNameMap)get(displayNames); }

  /**
   * Set the <code>displayNames</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPollScheduler#displayNames
   */
  public void setDisplayNames(BNameMap v) { set(displayNames, v, null); }



  //////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * BRelTime.make takes milliseconds, so fastRate and normalRate default to 1 ms and slowRate to
   * 100 ms. The showMilliseconds facet lets slowRate's sub-second value show. The fast and normal
   * Polls, Count and CycleTime slots are strings that start as "-" until set.
   */
  public static final Type TYPE = Sys.loadType(BSmartKeyPollScheduler.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
