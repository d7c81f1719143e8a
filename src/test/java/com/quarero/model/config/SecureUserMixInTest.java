package com.quarero.model.config;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** B18: the e-signature role mixin is on every user, the station's and those added later. */
class SecureUserMixInTest
{
  @BeforeAll static void start() throws Exception { TestStation.start(); }
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void everyUserHasTheRoleMixIn()
  {
    BUserService users = (BUserService)Sys.getService(BUserService.TYPE);
    for (BUser u : users.getUsers()) assertNotNull(u.getMixIn(BSecureUserMixIn.TYPE), u.getName());
    String out = TestStation.console("ls /Services/UserService/operator", "add /Services/UserService guard baja:User",
      "set /Services/UserService/guard/electronicSignature_SecureUserMixIn level2AuthenticatorRole operators");
    assertTrue(out.contains("electronicSignature_SecureUserMixIn") && out.contains("electronicSignature:SecureUserMixIn"), out);
    assertFalse(out.contains("error:"), out);
    assertEquals("operators", ((BSecureUserMixIn)users.getUser("guard").getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());
  }
}
