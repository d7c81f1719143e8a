/*
 * Lists default columns for alarm count to relay components: display name, alarm count type, alarm
 * count, relay output and timer, with the last two labelled from the lexicon. Hidden columns are
 * the parent's, with the is-hidden filter column inserted first.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.nre.util.Array;
import javax.baja.query.BQuery;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BAlarmClassRelayColumnsProvider extends BColumnsProvider
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmClassRelayColumnsProvider.class);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////
  
  public TypeSpecPath[] getDefaultColumns(BQuery query)
  {
    Array columns = new Array(TypeSpecPath.class);
    columns.add(TypeSpecPath.DISPLAY_NAME);
    
    // Passes null as the third argument, unlike the relay and timer columns, which pass lexicon
    // text.
    columns.add( new TypeSpecPath(
            BTypeSpec.make("kitControl", "AlarmCountEnum"),
            "alarmCountType",
            null) );

    columns.add( new TypeSpecPath(
            BTypeSpec.make("baja", "Integer"),
            "alarmCount",
            null) );
    
    columns.add( new TypeSpecPath(
            BTypeSpec.make("baja", "StatusBoolean"),
            "relayOut",
            lex.getText("relayValue")) );
    
    columns.add( new TypeSpecPath(
            BTypeSpec.make("baja", "RelTime"),
            "timer",
            lex.getText("timer")) );
    
    return (TypeSpecPath[])columns.trim();
  }
  
  @Override
  public TypeSpecPath[] getHiddenColumns(BQuery query)
  {
    // The parent's hidden columns are copied into a new array, and the filter column goes in at
    // index 0, ahead of them.
    Array columns = new Array(super.getHiddenColumns(query));
    
    columns.add(0, BColumnsProvider.getIsHiddenFilterColumn());
    
    return (TypeSpecPath[])columns.trim();
  }
  
}
