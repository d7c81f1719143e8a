/*
 * Stateless static helpers for the LDAP driver: building a user DN, probing the server's root
 * entry for persistent search support, mapping JNDI naming exceptions to user operation statuses,
 * packing ints into minimal big-endian bytes, and raising a server fault as a runtime exception.
 * supportsPersistentControl connects through the server and relies on isActiveDirectry, which runs
 * the vendor-details callback first.
 */
package com.norderio.ldapDriver.util;

import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.callbacks.LdapUpdateVendorDetailsCallback;
import com.norderio.ldapDriver.users.BLdapUserOperationStatus;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

import javax.baja.sys.BajaRuntimeException;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.ldap.LdapContext;

/**
 * @see LdapDriverConstants
 */
public class LdapDriverUtil {

    private static final String VENDOR = "tridium";
    private static final String ENTSEC_LDAP_FEATURE = "entsecLDAP";

    /**
     * Joins the two parts with a comma without escaping or checking them, so "cn=user1" and
     * "ou=people" give "cn=user1,ou=people".
     */
    public static String getUserDN(String dnUniqueName, String userBase) {
        return new StringBuffer(dnUniqueName).append(LdapDriverConstants.LDAP_USERLIST_DELIMITER).append(userBase).toString();
    }

    /**
     * Checks the root DSE's supported controls for a persistent search control.
     */
    public static boolean supportsPersistentControl(BLdapServer ldapServer) throws NamingException {

        // Connects through the server; the empty name below reads the root entry and requests only
        // its supportedControl values.
        LdapContext ldapContext = ((LdapContext) ldapServer.connect());

        Attributes list = ldapContext.getAttributes("",
                new String[]{LdapDriverConstants.LDAP_SUPPORTED_CONTROLS});

        Attribute supportedControlAttribute = list.get(LdapDriverConstants.LDAP_SUPPORTED_CONTROLS);

        NamingEnumeration allControls;

        // This runs before the null test, so the vendor-details callback runs even when the root
        // entry lists no controls.
        boolean isActiveDirectory = isActiveDirectry(ldapServer);

        if (supportedControlAttribute != null) {
            allControls = supportedControlAttribute.getAll();

            while (allControls.hasMore()) {

                String ctName = (String) allControls.next();
                // The Active Directory OID counts only when isActiveDirectry returned true, while
                // the generic OID counts for any server; the first match returns true.
                if ((isActiveDirectory && LdapDriverConstants.LDAP_AD_PERSISTENT_SEARCH_CONTROL_OID.equals(ctName))
                        || LdapDriverConstants.LDAP_PERSISTENT_SEARCH_CONTROL_OID.equals(ctName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isActiveDirectry(BLdapServer ldapServer) {

        LdapUpdateVendorDetailsCallback callback = new LdapUpdateVendorDetailsCallback(ldapServer);

        try {
            // The callback must run before the flag is read. A NamingException is logged and
            // treated as not Active Directory.
            callback.invoke();
            return ldapServer.getIsGlobalCatalogReady();
        } catch (NamingException e) {
            Logger.getLogger("Ldap.Utils").severe("Error getting Vendor details : " + e.getLocalizedMessage());
        }

        return false;
    }

    public static BLdapUserOperationStatus getUserOperationStatus(NamingException ex) {

        // This default covers unmatched and null exceptions; otherwise the first matching subclass
        // test below decides.
        BLdapUserOperationStatus status = BLdapUserOperationStatus.error;

        if (ex instanceof NameAlreadyBoundException) {
            status = BLdapUserOperationStatus.entryAlreadyExists;
        } else if (ex instanceof InvalidNameException) {
            status = BLdapUserOperationStatus.invalidDN;
        } else if (ex instanceof NoSuchAttributeException) {
            status = BLdapUserOperationStatus.noSuchAttributeSpecified;
        } else if (ex instanceof InvalidAttributesException) {
            status = BLdapUserOperationStatus.invalidAttributes;
        } else if (ex instanceof InvalidAttributeValueException) {
            status = BLdapUserOperationStatus.invalidAttributeValue;
        }

        return status;
    }

    public static byte[] getBytes(int value) {
        // ByteBuffer is big-endian by default, so 258 becomes {0,0,1,2}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] leftTrim(byte... bytes) {

        int pos = 0;

        // Skips leading zero bytes, so {0,0,1,2} gives {1,2}.
        while (pos < bytes.length && bytes[pos] == 0) {
            pos++;
        }

        byte[] dest = new byte[bytes.length - pos];

        if (pos < bytes.length) {

            System.arraycopy(bytes, pos, dest, 0, dest.length);

            return dest;
        } else {
            // All-zero or empty input yields a single zero byte rather than an empty array.
            return new byte[]{0};
        }
    }

    public static String getTimeStampAttribute(BLdapServer server, String fallback) {
        return fallback;
    }

    public static void checkFeatureLicense(BLdapServer ldapServer) {

        // Throws a BajaRuntimeException wrapping the server's fault cause when the server is in
        // fault; otherwise returns normally.
        if (ldapServer.isFault())

            throw new BajaRuntimeException(ldapServer.getFaultCause());

    }

}
