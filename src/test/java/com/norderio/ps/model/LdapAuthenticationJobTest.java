package com.norderio.ps.model;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** B15: a user without a station password is checked by the LDAP credential job against the example's directory. */
class LdapAuthenticationJobTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void aGoodPasswordPassesABadOneFails() throws Exception
  {
    TestStation.start();
    String out = TestStation.console("invoke /Points/EnumWritable authenticateUser ann,Ann12345", "invoke /Points/EnumWritable authenticateUser ann,wrong");
    assertTrue(out.matches("(?s)[^\\n]*\\n  isAuthenticated = true\\n  fullName = Ann \\(LDAP\\).*\\n  isAuthenticated = false\\s*"), out);
  }
}
