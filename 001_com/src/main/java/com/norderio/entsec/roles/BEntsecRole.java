/*
 * Role subtype that adds only its own registered type to the base role.
 */
package com.norderio.entsec.roles;

import javax.baja.role.BRole;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A role of the enterprise security product: its permissions map grants by category. */
public class BEntsecRole
  extends BRole
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEntsecRole.class);
}
