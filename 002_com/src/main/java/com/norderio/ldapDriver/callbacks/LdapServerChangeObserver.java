package com.norderio.ldapDriver.callbacks;

import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.users.BLdapUsersDeviceExt;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BAbsTime;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/**
 * Base class for all LDAP Based handlers.
 * 
 */
public abstract class LdapServerChangeObserver {

	public LdapServerChangeObserver(BLdapServer ldapServer) {

		this.ldapServer = ldapServer;
	}

	/**
	 * This method is closely tied to the LDAP Server registration.
	 */
	public abstract void register();

	/**
	 * This method is closely tied to the LDAP Server unregistration of the data.
	 * @throws NamingException
	 */
	public abstract void unregister() throws NamingException ;

	/**
	 * Gets a connection from the LDAP server
	 * @return a LDAP Server connection object, or null if it could not be obtained
	 */
	public DirContext getConnection() {

		DirContext ldapContext = null;
		try {
			// Failures are logged and swallowed, so callers get null instead of an exception and
			// must check for it.
			ldapContext = ldapServer.connect();
		} catch (NamingException e) {
			String str = "Unable to obtain connection : " + e.getLocalizedMessage();
			log.log(Level.SEVERE, str);
		}

		return ldapContext;
	}

	/**
	 * Records the current time as the last update time of the users extension
	 */
	protected void executeChangeQuery() {

		BLdapUsersDeviceExt userExt = ldapServer.getUsers();
		userExt.setLastUpdateTime(BAbsTime.now());
	}

	/**
	 * Sets the flag that whether or not the handler should keep running
	 * @param keepRunning true if the handler is to keep running
	 */
	public void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}
	/**
	 * Starts false. Loops in subclasses run only while this is true, so it must be set before the
	 * worker starts.
	 */
	protected boolean 			keepRunning = false;
	protected BLdapServer ldapServer ;
	protected Logger log = Logger.getLogger("LdapChangeObserver");
}
