/* Host stand-in: told after each insert, update or delete that a session of its database commits to a table. */
package com.tridium.orion;

public interface OrionListener
{
  void orionObjectInserted(OrionSession s, BIOrionObject o);

  void orionObjectUpdated(OrionSession s, BIOrionObject o);

  void orionObjectDeleted(OrionSession s, BIOrionObject o);
}
