/*
 * Column provider that adds a computed column to alarm recipient queries.
 * getLinkedAlarmClasses(Slot) builds the column as a call to the static function of the same name,
 * with the topic slot's name as a constant string argument. getLinkedAlarmClasses(BObject,
 * BString) computes each row's value from that argument.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.query.BExpression;
import javax.baja.query.util.Exprs;
import javax.baja.query.util.Funcs;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.alarm.BAlarmClass;

/**
 * Columns of alarm recipients: the alarm classes linked to the recipient.
 */
public class BAlarmRecipientColumnsProvider extends BColumnsProvider
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmRecipientColumnsProvider.class);

  /**
   * Column of the display names of the alarm classes whose topic is linked to the row.
   */
  public static TypeSpecPath getLinkedAlarmClasses(Slot topic)
  {
    // The function is named by the type's text plus the method name, so renaming the static method
    // breaks the column.
    BExpression e = Funcs.make(TYPE + ".getLinkedAlarmClasses", BString.TYPE, Exprs.simple(BString.make(topic.getName())));
    return new TypeSpecPath(BString.TYPE.getTypeSpec(), "linkedAlarmClasses", lex.getText("linkedAlarmClasses"), e);
  }

  /**
   * Query function: the alarm classes linked from their topic of that name to the target, by
   * display name and separated by commas.
   */
  public static BString getLinkedAlarmClasses(BObject target, BString topicName)
  {
    // A row that is not a component has no links, so it gives null rather than an empty string.
    if (!(target instanceof BComponent)) return null;
    StringBuilder names = new StringBuilder();
    BLink[] links = ((BComponent)target).getLinks();
    for (int i = 0; i < links.length; i++)
    {
      BComponent source = links[i].getSourceComponent();
      // A link counts only when its source is an alarm class and its source slot is the named
      // topic. Links from other components or other slots are skipped.
      if (!(source instanceof BAlarmClass) || !links[i].getSourceSlotName().equals(topicName.getString())) continue;
      // Two matching classes give their names joined by a comma and a space. No match gives an
      // empty string.
      if (names.length() > 0) names.append(", ");
      names.append(source.getDisplayName(null));
    }
    return BString.make(names.toString());
  }
}
