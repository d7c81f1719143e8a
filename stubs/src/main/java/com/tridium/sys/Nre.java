/* Host stand-in: the host's runtime; its auditor takes the station's audit events, none when unset. */
package com.tridium.sys;

import javax.baja.security.Auditor;

public final class Nre
{
  public static volatile Auditor auditor;

  private Nre() {}
}
