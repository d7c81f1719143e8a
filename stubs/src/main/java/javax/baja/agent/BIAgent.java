/* Host stand-in: an object that is offered as an agent (view, editor, menu or manager agent) on other objects. */
package javax.baja.agent;

import javax.baja.sys.BIObject;

public interface BIAgent
  extends BIObject
{
}
