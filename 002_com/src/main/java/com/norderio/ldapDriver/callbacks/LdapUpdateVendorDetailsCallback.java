/*
 * Reads vendor facts about the directory into the server object. invoke opens a connection and
 * fetches four attributes of the context's own entry (the empty name) in one call. It copies each
 * attribute that is present, and the finally block closes the connection even when a step throws.
 */
package com.norderio.ldapDriver.callbacks;

import com.norderio.ldapDriver.BLdapServer;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

public class LdapUpdateVendorDetailsCallback extends LdapConnectionCallback {

	public LdapUpdateVendorDetailsCallback(BLdapServer server) {
		super(server);
	}

	@Override
	public void invoke() throws NamingException {

		if(server == null) {
			return;
		}

		DirContext ldapContext = null;
		try {

			// connect
			ldapContext = getConnection();

			// Create a list of attributes to retrieve
			java.lang.String[] attrIDs = { "vendorname", "vendorversion", "supportedLDAPVersion", "isGlobalCatalogReady"};

			// Get all the attributes
			Attributes vendorAttrs = ldapContext.getAttributes("", attrIDs);

			Attribute attr = vendorAttrs.get( "vendorname" );
			if (attr != null) {
				server.setVendorName((String)attr.get());
			}

			attr = vendorAttrs.get( "vendorversion" );
			if (attr != null) {
				server.setVendorVersion((String)attr.get());
			}

			attr = vendorAttrs.get( "supportedLDAPVersion" );
			if (attr != null) {
				// Only the first value is used, so "3" gives 3; a non-numeric value throws
				// NumberFormatException out of invoke after the context is closed.
				String temp =(String) attr.get();
				server.setSupportedLDAPVersion(Integer.parseInt(temp));
			}

			attr = vendorAttrs.get( "isGlobalCatalogReady" );
			if (attr != null) {
				String str =(String) attr.get();
				// This is true only for "true" in any letter case. When this flag is present but
				// no vendor name came back, a fixed vendor name is filled in.
				server.setIsGlobalCatalogReady("true".equalsIgnoreCase(str));

				if( vendorAttrs.get("vendorname") == null) {
					server.setVendorName( "Active Directory" );
				}
			}

		} finally {
			if (ldapContext != null) {
				ldapContext.close(); 
			}
		}
	}

	@Override
	public String getName() {
		return "vendorDetails";
	}

	@Override
	public void cleanUp() {
	}
}
