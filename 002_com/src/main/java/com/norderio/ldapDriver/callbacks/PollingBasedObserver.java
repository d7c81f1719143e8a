/*
 * Tracks user changes by polling. register schedules executeChangeQuery on a single-thread
 * scheduler at the server's polling interval. Each run builds a filter for entries created or
 * changed since the users extension's last update time and reads every result page. It hands
 * copies of the matched users to the server as one change event, and only then moves the last
 * update time forward. One instance is kept per server name in a static map.
 */
package com.norderio.ldapDriver.callbacks;

import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.users.BLdapUser;
import com.norderio.ldapDriver.users.BLdapUsersDeviceExt;
import com.norderio.ldapDriver.users.LdapUserListQueryResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BVector;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

/**
 * This classes implements the traditional polling LDAP search. 
 * Notes - Attribute handling is  hard coded 
 * 
 */
public final class PollingBasedObserver 
extends LdapServerChangeObserver {

	/**
	 * Private constructor; one instance is kept per server name
	 * @param ldapServer BLdapServer object
	 */
	private PollingBasedObserver(BLdapServer ldapServer) {
		super(ldapServer);
	}

	/**
	 * Keyed by server name, so two servers with the same name share one observer, bound to
	 * whichever server was passed first. The lock is taken only when the key is missing.
	 */
	public static PollingBasedObserver getInstance(BLdapServer ldapserver) {

		String key = ldapserver.getName();
		if(pollObserverList.get( key ) == null) {
			// get the lock
			// if still null
			// then create the object
			synchronized ( PollingBasedObserver.class ) {
				if(pollObserverList.get( key ) == null) {
					pollObserverList.put( key, new PollingBasedObserver(ldapserver) );
				}
			}
		}

		return pollObserverList.get( key );
	}

	@Override
	public void register() {

		// Stopping the old scheduler first keeps repeated register calls from leaving several
		// pollers running. The first poll comes 100 ms later, then one per polling interval; a
		// non-positive interval makes scheduleAtFixedRate throw IllegalArgumentException.
		unregister();
		executorService = Executors.newScheduledThreadPool(1);
		executorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {

				executeChangeQuery();
			}
		}, 100, ldapServer.getPollingInterval().getMillis(), TimeUnit.MILLISECONDS);

		log.fine("Registered the POLL Handler for : " + ldapServer.getName());
	}

	@Override
	public void unregister() {

		if(executorService != null) {
			// A poll already running finishes, but no more start. The field keeps the stopped
			// executor until register replaces it.
			executorService.shutdown();
		}
	}

	@Override
	protected void executeChangeQuery() {

		LdapContext ldapContext = null;
		BLdapUsersDeviceExt userExt = ldapServer.getLdapUsersExt();
		long millis = userExt.getLastUpdateTime().getMillis();
		Date lastReplicationMoment = new Date(millis);
		String searchFilter = userExt.getSearchFilter();
		// The next poll starts from the moment before this query, so a change made while it runs is not skipped.
		BAbsTime queryTime = BAbsTime.now();
		try { 
			String changeFilter = getSearchFilter( lastReplicationMoment, searchFilter );
			// The first page uses a null cookie; each later page uses the cookie taken from the
			// page before, until nextPageCookie returns null.
			LdapUserListQueryResponse page = userExt.getUserList( null, changeFilter );
			List<BLdapUser> changed = new ArrayList<>( Arrays.asList( page.getUserList() ) );
			// More changed users than one page holds come on the pages that follow.
			for( byte[] cookie = BLdapUsersDeviceExt.nextPageCookie( page ); cookie != null;
					cookie = BLdapUsersDeviceExt.nextPageCookie( page ) ) {
				page = userExt.getUserList( cookie, changeFilter );
				changed.addAll( Arrays.asList( page.getUserList() ) );
			}
			BLdapUser[] changedUserList = changed.toArray( new BLdapUser[0] );
			BVector changeLog = new BVector();
			// An empty result fires no event, but the update time below still advances.
			if(changedUserList.length > 0) {
				
				for(int index = 0; index < changedUserList.length; index++) {
					changeLog.add( null, changedUserList[index].newCopy( true ) );
				}
				ldapServer.fireLdapEntryChanged( changeLog );
			}
			// Reached only when every page was read; after a NamingException the time stays put,
			// so the next poll repeats the same window.
			userExt.setLastUpdateTime(queryTime);
		} catch (NamingException e) {
			String str = "Error initializing poll based change tracking : " + e.getLocalizedMessage();
			log.log(Level.SEVERE, str);
		} finally {

			if (ldapContext != null) {
				try {
					ldapContext.close();// close the context
				} catch (NamingException e) {
					String str = "Error closing LDAP connection : " + e.getLocalizedMessage();
					log.severe(str);
				}
			} 

		}

	}

	/**
	 * Example: with searchFilter (objectClass=user) and T the formatted time, the result is
	 * (&(objectClass=user)(|(whenChanged>=TZ)(whenCreated>=TZ)(modifyTimestamp>=TZ)(createTimestamp>=TZ))).
	 * An entry matches when any of the four timestamps is at or after T.
	 */
	private String getSearchFilter( Date lastReplicationMoment, String searchFilter ) {

		StringBuffer buffer = new StringBuffer();
		String modifyFilter1 = addTimeFilter( lastReplicationMoment, "whenChanged");
		String createFilter1 = addTimeFilter( lastReplicationMoment, "whenCreated");
		String modifyFilter2 = addTimeFilter( lastReplicationMoment, "modifyTimestamp");
		String createFilter2 = addTimeFilter( lastReplicationMoment, "createTimestamp");
		buffer.append("(|");
		buffer.append( modifyFilter1 );
		buffer.append( createFilter1);
		buffer.append( modifyFilter2 );
		buffer.append( createFilter2);
		buffer.append(")");

		StringBuffer finalBuffer = new StringBuffer();
		finalBuffer.append("(&");
		finalBuffer.append( searchFilter );
		finalBuffer.append( buffer.toString() );
		finalBuffer.append(")");

		return finalBuffer.toString();
	}

	/**
	 * Returns one term of the form (label>=timeZ), with the time in UTC to millisecond precision.
	 */
	private String addTimeFilter(Date lastReplicationMoment, String timestamplabel) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		buffer.append( timestamplabel );
		buffer.append(">=");

		// Formatted in UTC to match the trailing Z. For 14:05:09.250 the time part is 140509.250,
		// and 5 ms renders as .005.
		SimpleDateFormat ldapFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		ldapFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String modifiedTime = ldapFormat.format(lastReplicationMoment);
		buffer.append( modifiedTime );
		buffer.append("Z)");
		return buffer.toString();
	}
	
	private ScheduledExecutorService executorService ;
	private final static Map<String, PollingBasedObserver> pollObserverList;
	static {
		pollObserverList = new LinkedHashMap<String, PollingBasedObserver>();
	}
}
