package com.norderio.ldapDriver.users;

import com.norderio.ldapDriver.BLdapServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

/** The users of an LDAP server: the entries under the search base that match the search filter. */
public class BLdapUsersDeviceExt
  extends BComponent
{
  public static final Property searchBase = newProperty(0, "", null);
  public String getSearchBase() { return getString(searchBase); }
  public void setSearchBase(String v) { setString(searchBase, v, null); }

  public static final Property searchFilter = newProperty(0, "(objectClass=inetOrgPerson)", null);
  public String getSearchFilter() { return getString(searchFilter); }
  public void setSearchFilter(String v) { setString(searchFilter, v, null); }

  public static final Property pageSize = newProperty(0, 100, null);
  public int getPageSize() { return getInt(pageSize); }
  public void setPageSize(int v) { setInt(pageSize, v, null); }

  /** When the server was last asked for its changes. */
  public static final Property lastUpdateTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public BAbsTime getLastUpdateTime() { return (BAbsTime)get(lastUpdateTime); }
  public void setLastUpdateTime(BAbsTime v) { set(lastUpdateTime, v, null); }

  /**
   * One page of the users matching the filter, by a subtree search under the search base: the first
   * page for a null cookie, else the page after the one whose response control gave the cookie.
   * A server keeps a paged search on the connection it began on, so that connection stays open
   * for the next page; any other call closes it.
   */
  public synchronized LdapUserListQueryResponse getUserList(byte[] cookie, String filter) throws NamingException
  {
    LdapContext ctx = cookie != null && Arrays.equals(cookie, pagingCookie) ? pagingContext : null;
    if (ctx == null && pagingContext != null) pagingContext.close();
    pagingContext = null;
    pagingCookie = null;
    if (ctx == null) ctx = (LdapContext)((BLdapServer)getParent()).connect();
    try
    {
      ctx.setRequestControls(new Control[] { new PagedResultsControl(getPageSize(), cookie, Control.CRITICAL) });
      SearchControls controls = new SearchControls();
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      List<BLdapUser> users = new ArrayList<>();
      NamingEnumeration<SearchResult> results = ctx.search(getSearchBase(), filter, controls);
      while (results.hasMore()) users.add(new BLdapUser(results.next()));
      LdapUserListQueryResponse page = new LdapUserListQueryResponse(users.toArray(new BLdapUser[0]), ctx.getResponseControls());
      pagingCookie = nextPageCookie(page);
      if (pagingCookie != null) pagingContext = ctx;
      return page;
    }
    catch (IOException e)
    {
      throw new NamingException("Cannot page the search: " + e.getMessage());
    }
    finally
    {
      if (ctx != pagingContext) ctx.close();
    }
  }

  /** The cookie that asks for the page after this one, or null after the last page. */
  public static byte[] nextPageCookie(LdapUserListQueryResponse page)
  {
    for (Control c : page.getResponseControls() == null ? new Control[0] : page.getResponseControls())
      if (c instanceof PagedResultsResponseControl && ((PagedResultsResponseControl)c).getCookie() != null
        && ((PagedResultsResponseControl)c).getCookie().length > 0)
        return ((PagedResultsResponseControl)c).getCookie();
    return null;
  }

  /** A paged search left unfinished lets go of its connection. */
  public synchronized void stopped() throws Exception
  {
    if (pagingContext != null) pagingContext.close();
    pagingContext = null;
  }

  private LdapContext pagingContext;
  private byte[] pagingCookie;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapUsersDeviceExt.class);
}
