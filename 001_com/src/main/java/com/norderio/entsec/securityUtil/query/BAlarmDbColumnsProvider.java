/*
 * Supplies columns for alarm database record queries. Defaults run timestamp, normal time, source
 * name, alarm class display name, source and ack state, priority, formatted message text, badge
 * and user; two of these are computed per row by function expressions. Hidden columns are uuid,
 * source state and ack state. Only the timestamp column gets a time filter preset to today, and
 * the default sort is the first BAbsTime column.
 */
package com.norderio.entsec.securityUtil.query;

import com.tridium.bql.util.BDynamicTimeRangeType;
import com.tridium.query.BProjCol;
import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.filter.BSecAbsTimeFilter;

import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.nre.util.Array;
import javax.baja.query.BExpression;
import javax.baja.query.BProjectionColumn;
import javax.baja.query.BQuery;
import javax.baja.query.util.Exprs;
import javax.baja.query.util.Funcs;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BAlarmDbColumnsProvider extends BColumnsProvider
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmDbColumnsProvider.class);

  @Override
  public TypeSpecPath[] getDefaultColumns(BQuery query)
  {
    Array columns = new Array(TypeSpecPath.class);
    
    // The timestamp column is labelled with the lexicon text alarmTime; the source name column
    // below reads a nested alarmData path.
    columns.add(new TypeSpecPath(BAbsTime.TYPE.getTypeSpec(), "timestamp", lex.getText("alarmTime")));
    columns.add(new TypeSpecPath(BAlarmRecord.normalTime));
    columns.add(new TypeSpecPath(BString.TYPE.getTypeSpec(), "alarmData.sourceName", lex.getText("sourceName")));
    // Calls getAlarmClassDisplayName for each row; the empty default string argument is ignored by
    // that method.
    BExpression alarmClassExp = Funcs.make(TYPE + ".getAlarmClassDisplayName", BString.TYPE, Exprs.simple(BString.DEFAULT));
    TypeSpecPath alarmClassDisplayName = new TypeSpecPath(BTypeSpec.make("baja:String"), "alarmClassDisplayName", null, alarmClassExp);
    columns.add(alarmClassDisplayName);

    columns.add(new TypeSpecPath(BAlarmRecord.sourceState));
    columns.add(new TypeSpecPath(BAlarmRecord.ackState));
    columns.add(new TypeSpecPath(BAlarmRecord.priority));
    
    // The format function receives the path alarmData.msgText as a string, not the message value,
    // and returns a string.
    BExpression exp = Funcs.make(BEnterpriseSecurityService.TYPE+".format", BString.TYPE, Exprs.simple(BString.make("alarmData.msgText")));
    TypeSpecPath formatCol = new TypeSpecPath(BTypeSpec.make("baja:String"), "alarmData.msgText", null, exp);
    columns.add(formatCol);

    // Badge is read from alarmData and labelled with the badge type's display name.
    columns.add(new TypeSpecPath(BString.TYPE.getTypeSpec(), "alarmData.badge", BBadge.TYPE.getDisplayName(null)));
    columns.add(new TypeSpecPath(BAlarmRecord.user));
    return (TypeSpecPath[])columns.trim();
  }
  
  @Override
  public TypeSpecPath[] getHiddenColumns(BQuery query)
  {
    Array columns = new Array(TypeSpecPath.class);
    columns.add( new TypeSpecPath( BAlarmRecord.uuid ) );
    columns.add( new TypeSpecPath( BAlarmRecord.sourceState ) );
    columns.add( new TypeSpecPath( BAlarmRecord.ackState ) );
    
    return (TypeSpecPath[])columns.trim();
  }
  
  @Override
  public BProjCol makeColumn(TypeSpecPath typeSpecPath, BQuery query)
  {
    BProjCol col = super.makeColumn(typeSpecPath, query);
    
    // Both checks are needed: normalTime is also BAbsTime but gets no filter.
    if (typeSpecPath.typeSpec.equals(BAbsTime.TYPE.getTypeSpec()) && typeSpecPath.path.equals("timestamp"))
    {
      BSecAbsTimeFilter filter = new BSecAbsTimeFilter();
      filter.setTimeRangeType(BDynamicTimeRangeType.today);
      col.add("defaultFilter", filter);
    }
    
    return col;
  }

  @Override
  public int getDefaultSortColumnIndex(BQuery query)
  {
    // Scans the projection in order; with the default column order the timestamp at index 0 is
    // chosen, and -1 means there is no time column.
    BProjectionColumn[] columns = query.getProjection().getProjectionColumns();
    for (int i=0; i<columns.length; ++i)
    {
      if (columns[i].get("typeSpec").equals(BAbsTime.TYPE.getTypeSpec()))
              return i;
    }
    return -1;
  }
  
  public static BObject getAlarmClassDisplayName(BObject row, BString useless)
  {
    BAlarmRecord rec = (BAlarmRecord)row;
    BAlarmService alarmService = (BAlarmService)Sys.getService(BAlarmService.TYPE);
    // The record holds the alarm class name, which the alarm service resolves to the class whose
    // display name is returned.
    BAlarmClass alarmClass = alarmService.lookupAlarmClass(rec.getAlarmClass());
    return BString.make( alarmClass.getDisplayName(null) );
  }


}
