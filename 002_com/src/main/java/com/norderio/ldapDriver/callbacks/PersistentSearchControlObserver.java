/*
 * Watches the user subtree with a persistent search that runs on a background thread. One static
 * instance serves every caller. register starts run on a fresh executor. run keeps its context and
 * search enumeration in fields so that unregister, called from another thread, can close them and
 * clear keepRunning. The constructor sets keepRunning, but unregister clears it, so a restart
 * needs setKeepRunning(true) before register.
 */
package com.norderio.ldapDriver.callbacks;

import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.spec.EntryChangeResponseControl;
import com.norderio.ldapDriver.spec.PersistentSearchControl;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;

/**
 * This classes implements components of the persistent search control based logic.
 * 
 */
public final class PersistentSearchControlObserver 
extends LdapServerChangeObserver implements Runnable {

	/**
	 * Private constructor which follows the singleton patterns
	 * @param ldapServer BLdapServer object
	 */
	private PersistentSearchControlObserver(BLdapServer ldapServer) {
		super(ldapServer);
		setKeepRunning(true);
	}

	/**
	 * The server passed on the first call is kept; later calls get that same instance whatever
	 * server they pass.
	 */
	public synchronized static PersistentSearchControlObserver getInstance(BLdapServer ldapserver) {
		if (_instance == null) {
			_instance = new PersistentSearchControlObserver(ldapserver);
		}
		return _instance;
	}

	@Override
	public void run() {

		Control control = null;
		// Cleared at the start so the loop below opens a new search instead of reusing a handle
		// from an earlier run.
		ldapContext = null;
		searchHandle = null;
		try {
			
			log.fine("Registering persistent search control handler");
			ldapContext = (LdapContext) getConnection();
			// getConnection logs the failure and returns null, so the thread ends here.
			if (ldapContext == null) {
				log.log(Level.SEVERE, "Unable to obtain an LDAP connection for persistent search");
				return;
			}

			// Set up the search controls
			SearchControls searchControls = new SearchControls();

			// What attributes must be returned, if null returns all the attributes
			String[] returnedAttrs = null;
			searchControls.setReturningAttributes(returnedAttrs);

			// Covers the whole subtree under the user search base. The time limit of 0 means no
			// limit, so the search can stay open while it waits.
			searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			// Timeout
			searchControls.setTimeLimit(0);

			// Request Persistent Search
			try {

				int changeTypes          = 15;
				boolean changesOnly      = true;
				boolean returnControls   = true;
				boolean isCritical       = true;
				// Marked critical, so the server must honour the control or fail the search rather
				// than run it as a plain one.
				control = new PersistentSearchControl(changeTypes, changesOnly, returnControls, isCritical);
			} catch(IOException e) {
				String str = "Error initializing persistent search control "+e.getLocalizedMessage();
				log.fine(str);
				return;
			}

			Control[] requestControls = new Control[] {control};
			ldapContext.setRequestControls(requestControls);

			String searchBase = ldapServer.getUserSearchBase();
			String searchFilter = ldapServer.getUserSearchFilter();

			while (keepRunning) {

				log.fine("Waiting for changes...");
				// The search is issued once and then read repeatedly. keepRunning is only
				// rechecked after next returns an entry.
				if (searchHandle == null) {
					searchHandle = ldapContext.search(searchBase, searchFilter, searchControls);
				}

				// Search for objects and get the result
				SearchResult searchResult = null;

				searchResult = (SearchResult) searchHandle.next();

				Control[] responseControls = ldapContext.getResponseControls();
				// When response controls are present, only the change type is logged; otherwise
				// each attribute of the entry is logged on its own line.
				if (responseControls != null) {
					for (int i = 0; i < responseControls.length; i++) {
						if (responseControls[i] instanceof EntryChangeResponseControl) {
							EntryChangeResponseControl entryChangeResponseControl = (EntryChangeResponseControl) responseControls[i];
							log.fine("Change Type: " + entryChangeResponseControl.getChangeType());
						}
					}
				} else {
					Attributes attributes = searchResult.getAttributes();

					for (NamingEnumeration<? extends Attribute> dnAttr = attributes.getAll(); dnAttr.hasMore(); ) {
						Attribute attr = dnAttr.next();
						log.info("Attribute value pair is (" + attr.getID() + " , " + attr.get() + " and thread id is " + Thread.currentThread().getId());
					}
				}
			}

		} catch (NamingException e) {
			// Any NamingException from connecting, searching or reading ends the thread after one
			// log line.
			String str = "Naming Error initializing persistent search control : "+e.getLocalizedMessage();
			log.log(Level.SEVERE, str);
		}

	}

	
	@Override
	public void register() {
		
		// shutdown lets the old task finish but accepts no new ones; the new pool then runs this
		// instance's run.
		if(executorservice != null) {
			executorservice.shutdown();
		}
		
		executorservice = Executors.newCachedThreadPool();
		executorservice.execute(this);
	}
	
	@Override
	public void unregister() throws NamingException {

		// The flag is cleared first so that the loop stops at its next check once the handle and
		// context are closed.
		keepRunning = false;

		// Close the handle
		if(searchHandle != null) {
			searchHandle.close();
		}

		// close the context
		if (ldapContext != null) {
			ldapContext.close();
		} 

		if(executorservice != null) {
			executorservice.shutdown();
		}
	}

	private final Logger log = Logger.getLogger( "ldapDriver.PersistentSearchControl" );
	private NamingEnumeration<?> searchHandle;
	private LdapContext ldapContext; // Keeps the context so we can close it upon a component stoppage
	private ExecutorService executorservice = null;
	private static PersistentSearchControlObserver _instance = null;
}
