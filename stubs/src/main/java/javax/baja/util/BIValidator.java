/* Host stand-in: a component that validates itself before an edit is kept. */
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public interface BIValidator
{
  void validate(BObject target, Context cx) throws CannotValidateException;
}
