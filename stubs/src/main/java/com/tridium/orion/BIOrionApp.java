/* Host stand-in: an application (a service) that keeps its records in an Orion database. */
package com.tridium.orion;

import javax.baja.sys.BIObject;

public interface BIOrionApp
  extends BIObject
{
}
