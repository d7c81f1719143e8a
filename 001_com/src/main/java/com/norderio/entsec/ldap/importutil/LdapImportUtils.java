/*
 * Static helpers shared by the import: a session factory, an audit writer, a JDBC url parser, an
 * LDAP time parser, a user status check and a server id lookup. getOrionSession leaves closing to
 * the caller, while getLDAPServerReference opens and closes its own session.
 */
package com.norderio.entsec.ldap.importutil;

import com.norderio.accessDriver.enums.activity.BLDAPActivityEnum;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.history.BLDAPAuditRecord;
import com.norderio.entsec.access.orion.BLdapServer;
import com.norderio.entsec.ldap.importconfig.BLdapImportConfig;
import com.norderio.ldapDriver.BLdapAttributeValuePair;
import com.norderio.ldapDriver.users.BLdapUser;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.util.BUuid;

/** Helpers of the LDAP import: the database session, audit records, LDAP dates and user status. */
public class LdapImportUtils
{
  public enum ImportProcessStatus { SUCCESS, ERROR }

  /** A new session on the access control database; the caller closes it. */
  public static OrionSession getOrionSession()
  {
    // Opens the session with a null context.
    return ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).createSession(null);
  }

  /** Appends an LDAP audit record (status SUCCESS or ERROR) to the access control service's history. */
  public static void addAuditLogEntry(BOrd serverOrd, String status, String details, String owner, BLDAPActivityEnum activity)
  {
    BLDAPAuditRecord rec = new BLDAPAuditRecord();
    rec.setTimestamp(BAbsTime.now());
    rec.setLdapServerOrd(serverOrd);
    rec.setActivity(activity);
    rec.setOwner(owner);
    // Any status other than the SUCCESS name, whether ERROR or a misspelling, records the failure
    // text.
    rec.setStatus(ImportProcessStatus.SUCCESS.name().equals(status) ? BLDAPAuditRecord.successText() : BLDAPAuditRecord.failureText());
    rec.setDetails(details);
    ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).getHistoryManager().append(rec);
  }

  /** The schema of a JDBC url: jdbc:mariadb://host:3306/security?x=y gives security. */
  public static String getDBSchemaName(String url)
  {
    // Finds the first slash after the "//" and keeps what follows, so the example url gives
    // "security?x=y" before the query is cut off; with no slash after the host, the index is -1
    // and the whole url is kept.
    String path = url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
    return path.indexOf('?') < 0 ? path : path.substring(0, path.indexOf('?'));
  }

  /** An LDAP generalized time, e.g. 20301231235959Z, read as UTC to the second. */
  public static BAbsTime parseLdapDate(String s) throws Exception
  {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    // Only the first 14 characters are parsed, so a trailing Z or fraction is dropped, and a
    // shorter string throws.
    return BAbsTime.make(format.parse(s.substring(0, 14)).getTime());
  }

  /** A user is active unless the configured status attribute holds another value than the active one. */
  public static boolean isLDAPUserStatusActive(BLdapUser user, BLdapImportConfig config)
  {
    String name = config.getUserStatusAttribute();
    if (name.length() == 0) return true;
    BLdapAttributeValuePair status = (BLdapAttributeValuePair)user.getAttributeList().get(SlotPath.escape(name));
    // A user without the attribute counts as active, and the match ignores case, so "ACTIVE"
    // passes for "active".
    return status == null || status.getAttrValue().equalsIgnoreCase(config.getActiveUserStatus());
  }

  /** The database id of the LDAP server of the name, or BUuid.NULL when it has no record. */
  public static BUuid getLDAPServerReference(String serverName)
  {
    OrionSession session = getOrionSession();
    try
    {
      OrionCursor c = session.scan(BLdapServer.ORION_TYPE);
      BUuid id = BUuid.NULL;
      while (c.next())
        if (((BLdapServer)c.get()).getOrd().endsWith('/' + serverName)) id = ((BLdapServer)c.get()).getLdapServerId();
      return id;
    }
    finally
    {
      session.close();
    }
  }

  /**
   * No instances; every member is static.
   */
  private LdapImportUtils() {}
}
