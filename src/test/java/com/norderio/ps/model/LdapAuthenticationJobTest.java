package com.norderio.ps.model;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import javax.baja.job.BJobState;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** B15: the LDAP credential check through the authentication service's LDAP scheme, against the example's directory. */
class LdapAuthenticationJobTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  static BJobState check(String user, String password) throws InterruptedException
  {
    BLDAPAuthenticationJob job = new BLDAPAuthenticationJob();
    job.setCredentials(null, user, password);
    job.submit(null);
    for (int i = 0; i < 100 && job.getJobState().isRunning(); i++) Thread.sleep(100);
    return job.getJobState();
  }

  @Test void aGoodPasswordPassesABadOneFails() throws Exception
  {
    TestStation.start();
    assertEquals(BJobState.success, check("ann", "Ann12345"));
    assertEquals(BJobState.failed, check("ann", "wrong"));
  }
}
