/*
 * Runs an in-memory LDAP directory on the configured host and port, loaded from directory.ldif,
 * with one server shared by the whole process. All methods lock on the class: start returns the
 * server already running, get reads it, and stop shuts it down and clears it so that start can run
 * again.
 */
package com.norderio.example;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;
import java.util.Properties;
import java.util.logging.Logger;

/** The example's LDAP server: UnboundID's in-memory directory on loopback, loaded from directory.ldif, started once per process. */
public final class LdapDirectory
{
  public static synchronized InMemoryDirectoryServer start(Properties s)
  {
    // Later calls return the first server and ignore their own settings.
    if (server != null) return server;
    try
    {
      InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(s.getProperty("ldap.baseDn"));
      config.addAdditionalBindCredentials(s.getProperty("ldap.bindDn"), s.getProperty("ldap.password"));
      config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
        InetAddress.getByName(s.getProperty("ldap.host")), Integer.parseInt(s.getProperty("ldap.port")), null));
      config.setSchema(null); // entries carry memberOf and accountExpires as a directory with those schemas would
      InMemoryDirectoryServer ds = new InMemoryDirectoryServer(config);
      // Passing true clears existing entries before the import, so the directory holds only what
      // the file contains.
      ds.importFromLDIF(true, new LDIFReader(LdapDirectory.class.getResourceAsStream("/directory.ldif")));
      ds.startListening();
      // The field is set only after listening starts, so a failed start leaves it null and a later
      // call tries again.
      server = ds;
      return ds;
    }
    catch (Exception e)
    {
      // e.g. its port taken by another example station on this machine: the station goes on without it
      Logger.getLogger("example").warning("LDAP directory not started: " + e);
      return null;
    }
  }

  public static synchronized InMemoryDirectoryServer get() { return server; }

  /** Stops the directory and its listener thread, so that the process can end. */
  public static synchronized void stop()
  {
    // Passing true closes open client connections as well as the listener.
    if (server != null) server.shutDown(true);
    server = null;
  }

  /**
   * Guarded by the class lock held by all three methods.
   */
  private static InMemoryDirectoryServer server;

  private LdapDirectory() {}
}
