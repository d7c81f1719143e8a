/* Host stand-in: an object with a status. */
package javax.baja.status;

public interface BIStatus
{
  BStatus getStatus();
}
