/*
 * Supplies table columns for queries over boolean schedules. It adds a usage column after the
 * display name. Depending on the filterDefaultOutput enum property, it also adds a hidden filter
 * column on whether the schedule's default output is null. getHiddenColumns reads the property on
 * each call, so a change takes effect on the next call. Per-row values come from the static
 * methods isDefaultOutputNull and getUsage, which function expressions name through this type.
 */
package com.norderio.entsec.securityUtil.query;

import com.tridium.bql.filter.BBooleanFilter;

import javax.baja.nre.util.Array;
import javax.baja.query.BExpression;
import javax.baja.query.BQuery;
import javax.baja.query.util.Exprs;
import javax.baja.query.util.Funcs;
import javax.baja.schedule.BBooleanSchedule;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public class BBooleanScheduleColumnsProvider extends BColumnsProvider 
{
  
///////////////////////////////////////////////////////////////////////////
// properties
///////////////////////////////////////////////////////////////////////////

  public BDynamicEnum getFilterDefaultOutput() { return (BDynamicEnum)get(filterDefaultOutput); }
  public void setFilterDefaultOutput(BDynamicEnum v) { set(filterDefaultOutput, v, null); }
  /**
   * Lexicon facet naming this module, so the three enum tags of the range below are displayed from
   * this module's lexicon.
   */
  private static BFacets options = BFacets.make("lexicon", Sys.getModuleForClass(BBooleanScheduleColumnsProvider.class).getModuleName());
  public static BEnumRange defaultOutputRange = BEnumRange.make(null, new int[] { 0,1,2 }, new String[] { "off", "removeNull", "showOnlyNull"}, 3, options);
  /**
   * Defaults to ordinal 0 ("off"), for which getHiddenColumns adds no extra column; the range
   * facet limits the choices to the three tags.
   */
  public static final Property filterDefaultOutput = newProperty(0, BDynamicEnum.make(0, defaultOutputRange), BFacets.make("range", defaultOutputRange));
  

////////////////////////////////////////////////////////////////
// overrides
////////////////////////////////////////////////////////////////  

  /**
   * Override to return additional columns after 'DisplayName' column.
   */
  public TypeSpecPath[] getDefaultColumns(BQuery q)
  {
    TypeSpecPath[] result = super.getDefaultColumns(q);
    Array cols = new Array(result);
    // Index 1 puts usage right after the display name, which the base getDefaultColumns always
    // places at index 0.
    cols.add(1, getUsageColumn());    
    return (TypeSpecPath[])cols.trim();
  }
  
  /**
   * Override to return other columns that should be hidden by default.
   */
  public TypeSpecPath[] getSuperHiddenColumns(BQuery q)
  { return super.getHiddenColumns(q); }
  public TypeSpecPath[] getHiddenColumns(BQuery filterNode)
  {
    TypeSpecPath[] hidden = super.getHiddenColumns(filterNode);
    Array cols = new Array(hidden);
    
    // Ordinal 1 builds the column with true and ordinal 2 with false, and either one goes first in
    // the hidden list; ordinal 0 adds nothing.
    if(getFilterDefaultOutput().getOrdinal() == 1) 
      cols.add(0, getIsDefaultOutputNull(true));
    else if(getFilterDefaultOutput().getOrdinal() == 2) 
      cols.add(0, getIsDefaultOutputNull(false));
    
    return (TypeSpecPath[])cols.trim();    
  }
  
  
  /**
   * Returns v when the default output's status is null and v negated otherwise; for example, v =
   * true gives true for a null default and false for a set one, while v = false reverses both.
   * Rows that are not boolean schedules give null.
   */
  public static BBoolean isDefaultOutputNull(BObject target, BBoolean v)
  {
    if (target instanceof BBooleanSchedule)
    {
      BBooleanSchedule objectToInspect = (BBooleanSchedule)target;
      if (objectToInspect.getDefaultOutput().getStatus().isNull())
      {
        return v;
      }
      else
      {
        return v.not();
      }
    }
    return null;  // null indicates 'value unknown'
  }
  
  public static TypeSpecPath getIsDefaultOutputNull(boolean nullValue)
  {
    // The function name joins this type's name with the static method name, and the boolean passed
    // in becomes the method's v argument for every row.
    BExpression e = Funcs.make(TYPE + ".isDefaultOutputNull", BBoolean.TYPE,
        Exprs.simple(BBoolean.make(nullValue)));
    // The path carries the boolean, so the true and false variants get distinct column names.
    TypeSpecPath hc = new TypeSpecPath(BBoolean.TYPE.getTypeSpec(), "isDefaultOutputNull" + nullValue, null, e);
    hc.defaultFilter = new BBooleanFilter();
    return hc;
  }
  
  public static BString getUsage(BObject target, BBoolean v)
  {
    if (target instanceof BBooleanSchedule)
    {
      BBooleanSchedule objectToInspect = (BBooleanSchedule)target;
      // A schedule without a usage facet yields an empty string rather than null.
      return BString.make(objectToInspect.getFacets().gets("usage", ""));
    }
    return null;  // null indicates 'value unknown'
  }
  
  public static TypeSpecPath getUsageColumn()
  {        
    BExpression e = Funcs.make(TYPE + ".getUsage", BString.TYPE,
        Exprs.simple(BBoolean.DEFAULT));
    // The column header text comes from the "usage" lexicon key.
    TypeSpecPath usageColumn = new TypeSpecPath(BString.TYPE.getTypeSpec(), "getUsage",
        Lexicon.make(BBooleanScheduleColumnsProvider.class).getText("usage"), e);
    return usageColumn;
  }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanScheduleColumnsProvider.class);  

}
