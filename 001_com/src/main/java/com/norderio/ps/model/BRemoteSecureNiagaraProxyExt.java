/*
 * Declares a Niagara component type that extends BSecureNiagaraProxyExt and adds only its own type
 * registration and a named logger.
 */
package com.norderio.ps.model;

import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BRemoteSecureNiagaraProxyExt extends BSecureNiagaraProxyExt
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  protected static final Logger log = Logger.getLogger("electronicSignatureRemote:RemoteSecureNiagaraProxyExt");

  /**
   * Loaded once when the class initializes; getType returns it so that instances report this
   * subclass rather than the parent type.
   */
  public static final Type TYPE = Sys.loadType(BRemoteSecureNiagaraProxyExt.class);

}
