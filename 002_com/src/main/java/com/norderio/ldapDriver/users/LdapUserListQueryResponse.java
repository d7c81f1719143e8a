/*
 * Holds the result of a user list query: the users found and any LDAP response controls returned
 * with them. Both are set by a constructor or a setter, and the getters hand back those same
 * arrays.
 */
package com.norderio.ldapDriver.users;

import javax.naming.ldap.Control;

public class LdapUserListQueryResponse {

    private BLdapUser[] userList;
    private Control[] responseControls;

    /**
     * Leaves both arrays null until the setters are called.
     */
    public LdapUserListQueryResponse() {

    }


    public LdapUserListQueryResponse(BLdapUser[] userList) {
        this.userList = userList;
    }

    public LdapUserListQueryResponse(BLdapUser[] userList, Control[] responseControls) {
        this(userList);
        this.responseControls = responseControls;
    }

    public BLdapUser[] getUserList() {
        return userList;
    }

    public void setUserList(BLdapUser[] userList) {
        this.userList = userList;
    }

    public Control[] getResponseControls() {
        return responseControls;
    }

    public void setResponseControls(Control[] responseControls) {
        this.responseControls = responseControls;
    }
}
