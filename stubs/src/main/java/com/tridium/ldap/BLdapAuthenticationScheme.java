/* Host stand-in: an authentication scheme that checks a user name and password by a JAAS login against an LDAP server. */
package com.tridium.ldap;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class BLdapAuthenticationScheme
  extends BComponent
{
  /** The LDAP URL of the directory and the base the users are searched under. */
  public static final Property userProvider = newProperty(0, "ldap://localhost:10389/dc=example,dc=com", null);
  public String getUserProvider() { return getString(userProvider); }

  /** The search filter of a user; {USERNAME} stands for the name given. */
  public static final Property userFilter = newProperty(0, "(uid={USERNAME})", null);
  public String getUserFilter() { return getString(userFilter); }

  /**
   * Logs in with the name and password the handler answers: the user is searched and bound to
   * on the LDAP server (the JDK's LDAP login module). A refused login throws LoginException.
   */
  public LoginContext login(CallbackHandler handler)
    throws LoginException
  {
    Map<String, String> options = new HashMap<>();
    options.put("userProvider", getUserProvider());
    options.put("userFilter", getUserFilter());
    options.put("useSSL", "false");
    AppConfigurationEntry entry = new AppConfigurationEntry("com.sun.security.auth.module.LdapLoginModule",
      AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
    Configuration config = new Configuration()
    {
      public AppConfigurationEntry[] getAppConfigurationEntry(String name) { return new AppConfigurationEntry[] { entry }; }
    };
    LoginContext lc = new LoginContext("ldap", new Subject(), handler, config);
    lc.login();
    return lc;
  }

  public static final Type TYPE = Sys.loadType(BLdapAuthenticationScheme.class);
  public Type getType() { return TYPE; }
}
