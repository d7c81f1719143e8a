/* Host stand-in: a part of a mail's body. */
package javax.baja.email;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BEmailPart
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BEmailPart.class);
}
