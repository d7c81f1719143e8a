package com.norderio.ldapDriver.callbacks;

import com.norderio.ldapDriver.BLdapServer;

import java.util.Map;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/**
 * This is an abstract class and primarily is meant to be the base of all the CallBack 
 * based classes that perform LDAP operations that that need the context to be obtained 
 * and possibly closed on the fly and dont employe other means to obtain the connection 
 * such as the one provided by the component framework itself
 * Although it can be implemented any other way within the component, it serves to centralize 
 * all the calls that need the JNDI DirContext object. This provided for a common way to obtain
 * the context service.
 * 
 */
public abstract class LdapConnectionCallback implements LdapCallback  {
	
	/**
	 * The server may be null; subclasses such as the vendor details callback check for that before
	 * use.
	 */
	public LdapConnectionCallback(BLdapServer server) {
		super();
		this.server = server;
	}

	/**
	 * method to be used to obtain the context from the server
	 * @return DirContext object that abstracts the ldap connection 
	 * @throws NamingException in case an error occurs when getdting the connection
	 */
	protected DirContext getConnection() throws NamingException {

		// Each call opens a new context. The caller owns it and must close it, typically in a
		// finally block.
		return server.connect();
	}
	
	/**
	 * Gets the protocol properties parameters
	 * @return parameters specified as key value pairs that provide for the connection
	 */
	protected Map<String, String> getConnectionParams() {

		return this.params;
	}
	
	/**
	 * sets the protocol properties parameters
	 * @param param java.util.Map object containing key-value pairs representing the provider and security parameters
	 */
	public void setConnectionParams(Map<String, String> param) {
		// Stores the caller's map itself, not a copy, so later changes to that map are seen here.
		this.params = param;
	}
	
	@Override
	public abstract void invoke() throws NamingException;
	
	/**
	 * Callback that provides for a chance to clean up some of the objects
	 * @throws NamingException
	 */
	public abstract void cleanUp() throws NamingException;


	protected BLdapServer server;
	private Map<String, String> params ;
}
