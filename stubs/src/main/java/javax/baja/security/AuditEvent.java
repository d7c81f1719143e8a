/* Host stand-in: one audited change: the operation, the target's path and slot, the old and new value, the user. */
package javax.baja.security;

public class AuditEvent
{
  public AuditEvent(String operation, String target, String slotName, String oldValue, String newValue, String userName)
  {
    this.operation = operation;
    this.target = target;
    this.slotName = slotName;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.userName = userName;
  }

  public final String operation, target, slotName, oldValue, newValue, userName;
}
