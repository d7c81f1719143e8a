package com.norderio.ldapDriver.callbacks;

import javax.naming.NamingException;

/**
 * This interface is the primary way of associating user driven ldap callback driven functions
 * that can be invoked by the user and executed against the network.
 * 
 */
public interface LdapCallback {

	/**
	 * Name of this callback object
	 */
	String getName();

	/**
	 * This is the method that will get invoked when this ldap callback is invoked by the
	 * end user
	 * @throws NamingException
	 */
	void invoke() throws NamingException;
}
