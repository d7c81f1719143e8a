/*
 * Registers a component type that declares no properties or actions of its own, so the secured
 * requests it holds for a second signer can only be slots added to an instance at run time.
 */
package com.quarero.model.config;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSecondaryRemoteAuthentication holds the secured requests that wait for the approval of a second
 * signer. Each request is a copy of the action parameter, added when it is queued and removed when
 * the second signer approves or rejects it.
 */
@NiagaraType
public class BSecondaryRemoteAuthentication extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecondaryRemoteAuthentication.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
