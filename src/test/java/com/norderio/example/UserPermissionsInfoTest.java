/*
 * Tests the summaries of BEntsecUserPermissionsInfo's load, save, clear and auto-load options
 * against the running station. Load and save give the same summary, and clear adds Users once
 * setUsers is on. Auto-load lists Roles only while the role service has children. The second test
 * removes those children from the station both tests share, started once before the class.
 */
package com.norderio.example;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.BEntsecUserPermissionsInfo;
import com.tridium.fox.sys.BFoxSession;

import javax.baja.role.BRoleService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A4: the user-permission backup options, built against the running station's services. */
class UserPermissionsInfoTest
{
  @BeforeAll static void start() throws Exception { TestStation.start(); }
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void loadSaveAndClearSummaries()
  {
    // The summary starts with a space, names the permissions file, then lists each included part.
    assertEquals(" userPermissions.xml Categorizations Categories Roles", BEntsecUserPermissionsInfo.makeLoad().getSummary(null));
    assertEquals(BEntsecUserPermissionsInfo.makeLoad().getSummary(null), BEntsecUserPermissionsInfo.makeSave().getSummary(null));
    BEntsecUserPermissionsInfo clear = BEntsecUserPermissionsInfo.makeClear();
    clear.setUsers(true);
    // Setting users adds Users at the end, and the clear summary has no file name.
    assertEquals(" Categorizations Categories Roles Users", clear.getSummary(null));
    assertTrue(clear.toString(null).endsWith(": Categorizations Categories Roles Users"));
  }

  @Test void autoLoadShowsRolesOnlyWhenTheRoleServiceHasRoles()
  {
    BEntsecUserPermissionsInfo info = BEntsecUserPermissionsInfo.makeAutoLoad(new BFoxSession());
    assertEquals(" Categorizations Categories Roles", info.getSummary(null));
    BComponent roles = Sys.getService(BRoleService.TYPE);
    // Removes every child component of the role service, so the next auto-load finds no roles.
    for (BComponent role : roles.getChildComponents()) roles.remove(role);
    assertEquals(" Categorizations Categories", BEntsecUserPermissionsInfo.makeAutoLoad().getSummary(null));
  }
}
