/*
 * Both methods ignore the op: every caller gets BPassword.DEFAULT, and removal does nothing,
 * whichever session it names.
 */
package com.norderio.entsec;

import javax.baja.hx.HxOp;
import javax.baja.security.BPassword;

/**
 * The password of a web user's session, which a consolidated query sends to subordinate stations. This host's
 * hx sessions keep no password (each request signs in on its own), so there is none to give or to forget.
 */
public final class PasswordUtil
{
  public static BPassword getSessionPassword(HxOp op) { return BPassword.DEFAULT; }

  public static void removeSessionPassword(HxOp op) {}

  private PasswordUtil() {}
}
