/*
 * Shared constants for the LDAP driver: attribute names read from entries and from the root entry,
 * persistent search control OIDs, timestamp attribute names, a date pattern and a refresh
 * interval.
 */
package com.norderio.ldapDriver.util;

public class LdapDriverConstants {

    /**
     * This is used to define the delimiter for any attribute values from LDAP
     */
    public static final String LDAP_USERLIST_DELIMITER = ",";

    public static final String LDAP_OBJECT_CLASS = "objectClass";

    public static final String LDAP_DISTINGUISHED_NAME = "distinguishedName";

    public static final String LDAP_VENDOR_NAME = "vendorname";

    public static final String LDAP_VENDOR_VERSION = "vendorversion";

    public static final String LDAP_GLOBAL_CTLG_RDY = "isGlobalCatalogReady";

    public static final String LDAP_SUPPORTED_VERSION = "supportedLDAPVersion";

    public static final String LDAP_SUPPORTED_CONTROLS = "supportedControl";

    /**
     * OID matched against the root entry's supportedControl values for any server; the next OID
     * counts only when LdapDriverUtil judges the server to be Active Directory.
     */
    public static final String LDAP_PERSISTENT_SEARCH_CONTROL_OID = "2.16.840.1.113730.3.4.3";

    public static final String LDAP_AD_PERSISTENT_SEARCH_CONTROL_OID = "1.2.840.113556.1.4.528";

    /**
     * Generic LDAP timestamp attribute names; the Active Directory counterparts whenChanged and
     * whenCreated follow.
     */
    public static final String LDAP_MODIFY_TIMESTAMP_GUID = "modifyTimestamp";

    public static final String LDAP_CREATE_TIMESTAMP_GUID = "createTimestamp";

    public static final String AD_MODIFY_TIMESTAMP_GUID = "whenChanged";

    public static final String AD_CREATE_TIMESTAMP_GUID = "whenCreated";

    public static final String LDAP_RFC4517_FORMAT = "yyyyMMddHHmmss.S";

    public static final String LDAP_TYPE_AD = "Active Directory";

    /**
     * The interval is expressed in minutes, not milliseconds.
     */
    public final static int LDAP_REFRESH_INTERVAL_MINS = 5;

    public static final String SHOW_DAY = "showDay";

    public static final String[] LDAP_DEFAULT_USER_OBJECT_CLASS = {"inetorgperson", "person"};

    public static final String LDAP_GROUP_NAME = "groupName";

}
