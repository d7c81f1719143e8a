/*
 * Supplies default columns for alarm class queries: the display name, a computed priority column,
 * then the alarm counts and time of last alarm. The priority column is an expression that, for
 * each row, calls getPriority with the row and the source state name offnormal.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmPriorities;
import javax.baja.alarm.BSourceState;
import javax.baja.nre.util.Array;
import javax.baja.query.BExpression;
import javax.baja.query.BQuery;
import javax.baja.query.util.Exprs;
import javax.baja.query.util.Funcs;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BAlarmClassColumnsProvider extends BColumnsProvider
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmClassColumnsProvider.class);
  
  public TypeSpecPath[] getDefaultColumns(BQuery query)
  {
    Array columns = new Array(TypeSpecPath.class);
    columns.add(TypeSpecPath.DISPLAY_NAME);
    
    // The function is named by module type and method, returns an integer and takes the constant
    // string offnormal as its argument.
    BExpression  function =  Funcs.make("entsec:AlarmClassColumnsProvider.getPriority", BInteger.TYPE, Exprs.simple(BString.make("offnormal")));
    TypeSpecPath priorityColumn = new TypeSpecPath(BTypeSpec.make("baja:String"), "priority", null, function);
    columns.add(priorityColumn);

    columns.add(new TypeSpecPath(BAlarmClass.totalAlarmCount));
    columns.add(new TypeSpecPath(BAlarmClass.openAlarmCount));
    columns.add(new TypeSpecPath(BAlarmClass.inAlarmCount));
    columns.add(new TypeSpecPath(BAlarmClass.unackedAlarmCount));
    columns.add(new TypeSpecPath(BAlarmClass.timeOfLastAlarm));

    return (TypeSpecPath[])columns.trim();
  }
  
  /**
   * @param target The BAlarmClass represented by the current row.
   * @param sourceStateName The named BSourceState for which the priority value rquested.
   * @return The priority value associated with this alarm class for the named state.
   */
  public static BObject getPriority(BObject target, BString sourceStateName)
  {
    // Rows that are not alarm classes, or a null state name, yield null instead of a priority.
    if (target instanceof BAlarmClass  && sourceStateName != null)
    {
      BAlarmClass alarmClass = (BAlarmClass)target;
      BAlarmPriorities priorities = alarmClass.getPriority();
      
      // The name is turned into a source state, for example offnormal, and the class's priorities
      // give the integer for that state.
      BSourceState state = BSourceState.make(sourceStateName.toString());
      int priority = priorities.getPriority(state);
      return BInteger.make(priority);
    }
    else
      return null;
  }

}
