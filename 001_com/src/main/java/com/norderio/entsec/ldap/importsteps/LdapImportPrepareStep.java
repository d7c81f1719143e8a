package com.norderio.entsec.ldap.importsteps;

import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.users.BLdapUser;
import com.norderio.ldapDriver.users.BLdapUsersDeviceExt;
import com.norderio.ldapDriver.users.LdapUserListQueryResponse;

import javax.baja.sys.BajaRuntimeException;
import javax.naming.NamingException;

/** Reads the server's users page by page: each execute gives the next page, and false once all are read. */
public class LdapImportPrepareStep extends LdapImportStep
{
  public LdapImportPrepareStep(BLdapServer server) { super(server); }

  /** A directory that cannot be read throws, so nothing is taken for an empty directory. */
  public boolean execute()
  {
    importData = new ImportData();
    if (done) return false;
    try
    {
      BLdapUsersDeviceExt users = server.getUsers();
      LdapUserListQueryResponse page = users.getUserList(cookie, users.getSearchFilter());
      cookie = BLdapUsersDeviceExt.nextPageCookie(page);
      done = cookie == null;
      importData.setUserList(page.getUserList());
      importData.setHasMore(!done);
      return true;
    }
    catch (NamingException e)
    {
      throw new BajaRuntimeException("Cannot read the users of " + server.getName() + ": " + e.getMessage());
    }
  }

  public Object getStepData() { return importData; }

  protected ImportData importData = new ImportData();
  private byte[] cookie;
  private boolean done;

  /** A page of users; hasMore is true while another page follows it. */
  public static class ImportData
  {
    public BLdapUser[] getUserList() { return userList; }
    public void setUserList(BLdapUser[] userList) { this.userList = userList; }
    public boolean hasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }

    private BLdapUser[] userList = new BLdapUser[0];
    private boolean hasMore;
  }
}
