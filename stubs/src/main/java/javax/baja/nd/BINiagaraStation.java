/* Host stand-in: a station of the system definition (the local station or another one). */
package javax.baja.nd;

import javax.baja.sys.BIObject;

public interface BINiagaraStation
  extends BIObject
{
  String getStationName();
}
