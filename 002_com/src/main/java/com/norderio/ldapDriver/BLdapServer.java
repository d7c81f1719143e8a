/*
 * Keeps the settings of one LDAP server and opens JNDI connections to it. connect builds a new
 * context from host, port, principal and password, and records any failure in faultCause, which
 * isFault reads. The lifecycle hooks drive change tracking through the one
 * LdapChangeRegistrationCallback held in registration: started creates a callback, atSteadyState
 * and the changeRegistration action invoke the held one, and stopped cleans it up. The held
 * callback is whatever setRegistrationCallback last stored. The search base and filter are read
 * through the users extension, and changed users reach listeners through the ldapEntryChanged
 * topic.
 */
package com.norderio.ldapDriver;

import com.norderio.ldapDriver.attributes.BLdapAttributesDeviceExt;
import com.norderio.ldapDriver.callbacks.LdapChangeRegistrationCallback;
import com.norderio.ldapDriver.callbacks.LdapUpdateVendorDetailsCallback;
import com.norderio.ldapDriver.users.BLdapUsersDeviceExt;

import java.util.Hashtable;

import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;

/**
 * An LDAP server: connects with JNDI to the configured server, polls it for changed users once
 * started, and holds the users and attributes extensions and the server's vendor details.
 */
public class BLdapServer
  extends BComponent
{
  public static final Property host = newProperty(0, "127.0.0.1", null);
  public String getHost() { return getString(host); }
  public void setHost(String v) { setString(host, v, null); }

  public static final Property port = newProperty(0, 389, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  /** The DN the station binds as. */
  public static final Property principal = newProperty(0, "", null);
  public String getPrincipal() { return getString(principal); }
  public void setPrincipal(String v) { setString(principal, v, null); }

  /**
   * Sent as the simple-bind credentials in connect.
   */
  public static final Property password = newProperty(0, BPassword.DEFAULT, null);
  public BPassword getPassword() { return (BPassword)get(password); }
  public void setPassword(BPassword v) { set(password, v, null); }

  /**
   * Default 60000 ms, one minute.
   */
  public static final Property pollingInterval = newProperty(0, BRelTime.make(60000L), null);
  public BRelTime getPollingInterval() { return (BRelTime)get(pollingInterval); }
  public void setPollingInterval(BRelTime v) { set(pollingInterval, v, null); }

  /**
   * Holds the text of the last connect failure until something empties it, as a successful connect
   * does. It is read-only and transient, so it is not saved with the component.
   */
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  /**
   * Read-only, like the other vendor details below, which the updateVendorDetails action fills in.
   */
  public static final Property vendorName = newProperty(Flags.READONLY, "", null);
  public String getVendorName() { return getString(vendorName); }
  public void setVendorName(String v) { setString(vendorName, v, null); }

  public static final Property vendorVersion = newProperty(Flags.READONLY, "", null);
  public String getVendorVersion() { return getString(vendorVersion); }
  public void setVendorVersion(String v) { setString(vendorVersion, v, null); }

  public static final Property supportedLDAPVersion = newProperty(Flags.READONLY, 0, null);
  public int getSupportedLDAPVersion() { return getInt(supportedLDAPVersion); }
  public void setSupportedLDAPVersion(int v) { setInt(supportedLDAPVersion, v, null); }

  public static final Property isGlobalCatalogReady = newProperty(Flags.READONLY, false, null);
  public boolean getIsGlobalCatalogReady() { return getBoolean(isGlobalCatalogReady); }
  public void setIsGlobalCatalogReady(boolean v) { setBoolean(isGlobalCatalogReady, v, null); }

  public static final Property users = newProperty(0, new BLdapUsersDeviceExt(), null);
  public BLdapUsersDeviceExt getUsers() { return (BLdapUsersDeviceExt)get(users); }
  /**
   * Another name for getUsers; it returns the same child.
   */
  public BLdapUsersDeviceExt getLdapUsersExt() { return getUsers(); }

  public static final Property attributes = newProperty(0, new BLdapAttributesDeviceExt(), null);
  public BLdapAttributesDeviceExt getAttributes() { return (BLdapAttributesDeviceExt)get(attributes); }

  /** Reads the vendor name, version and LDAP version from the server's root DSE. */
  public static final Action updateVendorDetails = newAction(0);

  /** Registers again for the server's changes. */
  public static final Action changeRegistration = newAction(0);

  /** Fired with a vector of copies of the users that changed. */
  public static final Topic ldapEntryChanged = newTopic(0);

  /**
   * Each call builds a new callback and runs it at once, so none of it is kept on the server.
   */
  public void doUpdateVendorDetails() throws NamingException { new LdapUpdateVendorDetailsCallback(this).invoke(); }

  /**
   * Runs the callback already held in registration again, rather than creating one as started
   * does.
   */
  public void doChangeRegistration() throws NamingException { registration.invoke(); }

  public void setRegistrationCallback(LdapChangeRegistrationCallback callback) { registration = callback; }

  /**
   * The created callback is not assigned here; registration changes only through
   * setRegistrationCallback.
   */
  public void started() throws Exception { new LdapChangeRegistrationCallback(this); }

  /**
   * Invokes the held callback once the component is steady, after started has run.
   */
  public void atSteadyState() throws Exception { registration.invoke(); }

  /**
   * Lets the held callback release what it holds when the server stops.
   */
  public void stopped() throws Exception { registration.cleanUp(); }

  /**
   * The vector is the topic's event, fired with no context.
   */
  public void fireLdapEntryChanged(BVector changes) { fire(ldapEntryChanged, changes, null); }

  public String getUserSearchBase() { return getUsers().getSearchBase(); }
  public String getUserSearchFilter() { return getUsers().getSearchFilter(); }

  /**
   * True exactly while faultCause holds text, that is, from a failed connect until something
   * empties it.
   */
  public boolean isFault() { return getFaultCause().length() > 0; }

  /** A new JNDI connection to the server, bound as the principal; the caller closes it. A failure faults the server. */
  public DirContext connect() throws NamingException
  {
    Hashtable<String, String> env = new Hashtable<>();
    // Uses the JDK's LDAP context factory with simple authentication, so the principal DN and
    // password are sent as a simple bind.
    env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(javax.naming.Context.PROVIDER_URL, "ldap://" + getHost() + ':' + getPort());
    env.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
    env.put(javax.naming.Context.SECURITY_PRINCIPAL, getPrincipal());
    env.put(javax.naming.Context.SECURITY_CREDENTIALS, getPassword().getValue());
    try
    {
      // Creating the context attempts the bind here; each call opens its own connection and this
      // method keeps none.
      DirContext ctx = new InitialLdapContext(env, null);
      // Clears a fault left by an earlier failure once a bind succeeds.
      setFaultCause("");
      return ctx;
    }
    catch (NamingException e)
    {
      // Records the failure before rethrowing, so callers still get the exception and the server
      // shows the cause.
      setFaultCause(e.toString());
      throw e;
    }
  }

  /** The mixin of the type on this server, or null. */
  public BValue getMixIn(Type t)
  {
    // Matches with Type.is, so a subtype of t counts, and the first matching child in child order
    // wins.
    for (BComponent c : getChildComponents()) if (c.getType().is(t)) return c;
    return null;
  }

  /**
   * Set only by setRegistrationCallback; atSteadyState, doChangeRegistration and stopped all use
   * it.
   */
  private LdapChangeRegistrationCallback registration;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapServer.class);
}
