/*
 * A JAAS callback handler. setCredential stores a name and a password, and a later handle call
 * answers NameCallback and PasswordCallback with them. Any other kind of callback aborts the whole
 * handle call.
 */
package com.norderio.ps.model;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers a login's name and password callbacks with the credentials it was given.
 */
@NiagaraType
public class BLDAPUserNamePasswordCallbackHandler
  extends BObject
  implements CallbackHandler
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BLDAPUserNamePasswordCallbackHandler.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  //region Member variables
  private String userName;
  /**
   * Held as a char array, the form PasswordCallback takes. A null pwd leaves it null, and the
   * callback then gets null.
   */
  private char[] password;
  //endregion Member variables

  public void setCredential(String name, String pwd) {
    userName = name;
    password = pwd == null ? null : pwd.toCharArray();
  }

  @Override
  public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
    for (Callback callback : callbacks) {
      if (callback instanceof NameCallback) {
        ((NameCallback) callback).setName(userName);
      }
      else if (callback instanceof PasswordCallback) {
        ((PasswordCallback) callback).setPassword(password);
      }
      else {
        // Callbacks before the unsupported one have already been filled when this throws.
        throw new UnsupportedCallbackException(callback);
      }
    }
  }
}
