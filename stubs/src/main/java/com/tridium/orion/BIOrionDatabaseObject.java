/* Host stand-in: an object that names the Orion database it works on. */
package com.tridium.orion;

import javax.baja.sys.BIObject;

public interface BIOrionDatabaseObject
  extends BIObject
{
  BOrionDatabase getOrionDatabase();
}
