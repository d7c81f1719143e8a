/* Host stand-in: takes the audit events of the station. */
package javax.baja.security;

public interface Auditor
{
  void audit(AuditEvent event);
}
