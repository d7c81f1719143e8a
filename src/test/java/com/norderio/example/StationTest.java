package com.norderio.example;

import static org.junit.jupiter.api.Assertions.*;

import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.user.BUserService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A1: the example station starts, answers the console and stops. */
class StationTest
{
  static BStation station;

  @BeforeAll static void start() throws Exception { station = TestStation.start(); }
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void startsServicesAndStopsCleanly() throws Exception
  {
    BComponent users = Sys.getService(BUserService.TYPE);
    assertTrue(users.isRunning());
    assertNotNull(users.getHandle());
    String out = TestStation.console("ls", "ls /Services", "ls /Services/UserService/admin");
    assertTrue(out.contains("UserService"), out);
    assertTrue(out.contains("fullName") && out.contains("Administrator"), out);
    assertTrue(TestStation.console("ls station:|h:" + users.getHandle()).contains("admin"));
  }

  @Test void setChangesAPropertyAndTyposAnswerWithAnErrorLine()
  {
    String out = TestStation.console(
      "set /Services/UserService/operator fullName \"Night Operator\"",
      "ls /Services/UserService/operator",
      "set /Services/UserService/operatr fullName x",
      "set /Services/UserService/operator fulName x",
      "set /Services/UserService/operator enabled maybe",
      "set / stationName other",
      "lss");
    assertTrue(out.contains("Night Operator"), out);
    assertEquals(5, out.lines().filter(l -> l.startsWith("error:")).count(), out);
  }

  @Test void addAndRemoveAFolderAndTheLicenceTexts()
  {
    String out = TestStation.console(
      "add / Config baja:Folder",
      "add /Config eula entsec:EndUserLicenseAgreement",
      "add /Config licenses entsec:ThirdPartyLicenses",
      "add /Config 9bad baja:Folder",
      "add /Config eula baja:Folder",
      "ls /Config");
    assertTrue(out.contains("entsec:EndUserLicenseAgreement") && out.contains("entsec:ThirdPartyLicenses"), out);
    assertEquals(2, out.lines().filter(l -> l.startsWith("error:")).count(), out);
    out = TestStation.console("remove / Config", "remove / stationName", "ls /Config");
    assertTrue(out.contains("removed Config"), out);
    assertEquals(2, out.lines().filter(l -> l.startsWith("error:")).count(), out);
  }

  @Test void loginChecksThePassword()
  {
    String out = TestStation.console("login admin wrong", "login admin Admin12345");
    assertTrue(out.contains("error: SecurityException") && out.contains("logged in as admin"), out);
  }
}
