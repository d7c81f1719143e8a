/* Host stand-in: an object with a status. */
package javax.baja.status;

public interface BIStatus
{
  javax.baja.sys.Type TYPE = javax.baja.sys.Sys.loadType(BIStatus.class);

  BStatus getStatus();
}
