/*
 * Registers itself with the server at construction; each invoke picks a change observer, stops it,
 * re-arms its run flag and registers it again, so repeated invokes restart tracking. cleanUp stops
 * whichever observer the last invoke chose.
 */
package com.norderio.ldapDriver.callbacks;

import com.norderio.ldapDriver.BLdapServer;

import javax.naming.NamingException;

/**
 *
 * An instance of this class is invoked in response 
 * to the LDAP server registration change action
 * 
 */
public class LdapChangeRegistrationCallback extends LdapConnectionCallback {
	
	/**
	 * Simple constructor
	 * @param server
	 */
	public LdapChangeRegistrationCallback(BLdapServer server) {
		super(server);
		server.setRegistrationCallback( this );
	}
	
	@Override
	public String getName() {
		return "changeRegistration";
	}

	@Override
	public void invoke() throws NamingException {
		observer = null;
		
		boolean supportsPersistentControl = false;
		if (supportsPersistentControl) {
			observer = PersistentSearchControlObserver.getInstance(server);
		} else {
			observer = PollingBasedObserver.getInstance(server);
		}
		observer.unregister();
		// This must come after unregister, which clears the flag, and before register.
		observer.setKeepRunning(true);
		observer.register();
	}

	@Override
	public void cleanUp() throws NamingException {		

		if(observer != null) {
			observer.unregister();
		}
	}

	private LdapServerChangeObserver observer ;
}
