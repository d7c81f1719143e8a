package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.OrionSession;

/**
 * The access database caches of one access control service: loads them from the database and
 * keeps them following its changes.
 */
public class DbCache
{
  /** Load every cache from the database. */
  public void init(OrionSession session)
  {
  }

  /** True where the station is a supervisor, which keeps no access caches. */
  public boolean isRunningOnSupervisor()
  {
    return false;
  }
}
