/*
 * Column provider for email recipient rows that shows the display name, the recipient's to
 * property and a linked alarm classes column.
 */
package com.norderio.entsec.securityUtil.query;

import com.tridium.email.alarm.BEmailRecipient;

import javax.baja.alarm.BAlarmClass;
import javax.baja.nre.util.Array;
import javax.baja.query.BQuery;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmailRecipientColumnsProvider 
extends BColumnsProvider 
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmailRecipientColumnsProvider.class);
  
  public TypeSpecPath[] getDefaultColumns(BQuery q)
  {
    // The list is built without reading the query, so it is the same for any query passed in.
    Array cols = new Array(TypeSpecPath.class);
    cols.add(TypeSpecPath.DISPLAY_NAME); 
    cols.add(new TypeSpecPath(BEmailRecipient.to)); 
    cols.add(BAlarmRecipientColumnsProvider.getLinkedAlarmClasses(BAlarmClass.alarm));
    
    return (TypeSpecPath[])cols.trim();
  }
}
