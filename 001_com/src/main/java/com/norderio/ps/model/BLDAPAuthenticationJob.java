/*
 * A background job that checks a user name and password against the first LDAP authentication
 * scheme registered with the station's authentication service. setCredentials must be called
 * before the job runs. run wraps the stored credentials in a callback handler and logs in through
 * the scheme. It reports failure by throwing LoginException, which fails the job, while a normal
 * return means the credentials were accepted.
 */
package com.norderio.ps.model;

import com.tridium.authn.BAuthenticationService;
import com.tridium.ldap.BLdapAuthenticationScheme;

import java.util.Arrays;
import java.util.Optional;

import javax.baja.job.BSimpleJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

@NiagaraType
public class BLDAPAuthenticationJob
  extends BSimpleJob
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BLDAPAuthenticationJob.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  //region Member variables
  String userName;
  String password;
  BUser user;
  //endregion Member variables

  //region take credentials
  void setCredentials(BUser bUser, String name, String pwd) {
    user = bUser;
    userName = name;
    password = pwd;
  }
  //endregion take credentials

  @Override
  public void run(Context cx) throws Exception {

    BLDAPUserNamePasswordCallbackHandler handler = new BLDAPUserNamePasswordCallbackHandler() ;

    handler.setCredential(userName , password);

    BAuthenticationService authenticationService = (BAuthenticationService)Sys.getService(BAuthenticationService.TYPE);


    // Takes the first LDAP scheme among the service's scheme children, and any other schemes are
    // ignored.
    Optional<BLdapAuthenticationScheme> ldapAuthenticationScheme = Arrays.stream(authenticationService.getAuthenticationSchemes()
      .getChildren(BLdapAuthenticationScheme.class)).findFirst();

    // A missing LDAP scheme is reported with the same message as bad credentials, so callers
    // cannot tell the two apart.
    if (!ldapAuthenticationScheme.isPresent()) {
      throw new LoginException("Invalid credentials");
    }
    LoginContext lc = ldapAuthenticationScheme.get().login(handler);

    // A null subject is treated as failed authentication.
    if (lc.getSubject() == null) {
      throw new LoginException("Invalid credentials");
    }

  }
}
