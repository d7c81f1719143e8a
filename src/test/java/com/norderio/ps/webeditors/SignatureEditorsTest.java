/*
 * Works the signature editors as a user would. Each test opens a menu agent or an editor on a
 * point's action, fills the value, reason and password fields, presses OK, and waits for the
 * page's done message. It then checks the point's out value and the audit records. The browser
 * lives for the class and the station is restarted for every test, so points are licensed again in
 * each one; signed actions on unlicensed points do not write. The last test spans two users: an
 * operator asks for a remote second signature and the supervisor approves it in the remote
 * authentication view.
 */
package com.norderio.ps.webeditors;

import static com.norderio.ps.model.ESignatureTestSupport.licensed;
import static com.norderio.ps.model.ESignatureTestSupport.records;
import static com.norderio.ps.webeditors.Browser.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;
import com.quarero.history.BSecuredTrendRecord;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/** B20: the menu agents offer the signed actions, the signature editors send their signed parameters, the remote authentication view answers a request. */
class SignatureEditorsTest
{
  static final String PW = "Admin12345";
  static Browser browser;

  @BeforeAll static void open() { browser = new Browser(); }
  @AfterAll static void close() { if (browser != null) browser.close(); }
  @BeforeEach void start() throws Exception { TestStation.start(); }
  @AfterEach void stop() { Sys.stopStation(); }

  /**
   * Reads out through toString, giving strings such as "7.0 {ok} @ 17".
   */
  static String out(String point) { return component("/Points/" + point).get("out").toString(); }

  @Test void theMenuOpensTheEditorWhoseSignedParameterReachesThePoint() throws Exception
  {
    // The keypad's proxy point, opened in the proxy menu agent, must show "No signed actions".
    browser.open("admin", PW, "station:|slot:/Drivers/SmartKeyNetwork/Keypad3/points/lcdBacklight", "SecuredProxyComponentMenuAgentEditor").says("No signed actions");
    licensed("BooleanWritable");
    // The menu lists each signed action by name. Clicking one opens its editor, whose OK button
    // the next find waits for.
    browser.open("admin", PW, "station:|slot:/Points/BooleanWritable", "SecuredComponentMenuAgentEditor").click("setWithAuthentication");
    browser.find("#agent > button");
    // Value and reason are drop-downs chosen by option value; only the password is typed.
    browser.choose("[name=newValue]", "true");
    browser.choose("[name=reasonForChange]", "Repair");
    browser.type("[name=primaryPassword]", PW);
    browser.click("OK");
    browser.says("setWithAuthentication done");
    // The record can appear after the done message, hence the wait before reading it.
    TestStation.await("the audit record of the signed write", () -> records().length == 1);
    assertEquals("true {ok} @ 17", out("BooleanWritable"));
    assertEquals("admin", records()[0].getPrimarySigner());
    assertEquals("Repair", records()[0].getReasonForChange());
  }

  @Test void theOverrideAndFacetEditorsSignTheirActions() throws Exception
  {
    // Each case gives the point, the action, the editor view, and then name=value pairs. The loop
    // below chooses a value when the field is a select and types it otherwise.
    String[][] cases = {
      // point, action, editor, then the value fields
      { "BooleanWritable", "activeWithAuthentication", "SecuredBooleanOverrideEditor", "overrideParent.duration=600" },
      { "StringPoint", "changeFacetsWithAuthentication", "SecuredFacetEditor", "reasonSet=RS001" } };
    for (String p : new String[] { "BooleanWritable", "StringPoint" }) licensed(p);
    for (String[] c : cases)
    {
      // edit opens the editor on the action's slot, so the ord is the point path followed by the
      // action name.
      browser.edit("admin", PW, "station:|slot:/Points/" + c[0] + "/" + c[1], c[2]);
      for (int i = 3; i < c.length; i++)
      {
        String[] field = c[i].split("=");
        WebElement e = browser.find("[name='" + field[0] + "']");
        if (e.getTagName().equals("select")) browser.choose("[name='" + field[0] + "']", field[1]);
        else browser.type("[name='" + field[0] + "']", field[1]);
      }
      // Both cases sign with Calibration, which every record must carry.
      browser.choose("[name=reasonForChange]", "Calibration");
      browser.type("[name=primaryPassword]", PW);
      browser.click("OK");
      browser.says(c[1] + " done");
    }
    // One record per case, none of them a fault.
    TestStation.await("the audit records of the signed actions", () -> records().length == cases.length);
    for (BSecuredTrendRecord r : records())
    {
      assertFalse(r.getStatus().isFault(), r.toString());
      assertEquals("Calibration", r.getReasonForChange());
    }
    assertEquals("true {overridden} @ 8", out("BooleanWritable"));
    BAbsTime expires = (BAbsTime)component("/Points/BooleanWritable").get("overrideExpiration");
    // Typing 600 must give an expiry more than 500 000 ms ahead, which only holds if the duration
    // field is read in seconds. The 100-second margin absorbs the time the test itself takes.
    assertTrue(expires.getMillis() > Clock.millis() + 500_000, expires.toString());
    // The facet editor must leave reasonSet=RS001 in the point's facets. The empty default makes a
    // missing key fail the comparison instead of returning null.
    assertEquals("RS001", ((javax.baja.sys.BFacets)component("/Points/StringPoint").get("facets")).gets("reasonSet", ""));
  }

  @Test void aSecondSignerAskedRemotelyApprovesInTheRemoteAuthenticationView() throws Exception
  {
    licensed("NumericWritable");
    // The operator signs with their own password, names supervisor as manager and ticks
    // isSecondaryRemote, so the write waits in the queue instead of landing.
    browser.edit("operator", "Operator12345", "station:|slot:/Points/NumericWritable/setWithAuthentication", "SecuredNumericEditor");
    browser.type("[name=newValue]", "7");
    browser.type("[name=primaryPassword]", "Operator12345");
    browser.choose("[name=manager]", "supervisor");
    browser.find("[name=isSecondaryRemote]").click();
    browser.click("OK");
    browser.says("setWithAuthentication done");
    BComponent queue = component("/ESignature/remoteAuthentication");
    TestStation.await("the remote request in the queue", () -> queue.getChildComponents().length == 1);

    // The request component's name prefixes the password field for that request in the view.
    String request = queue.getChildComponents()[0].getName();
    browser.open("supervisor", "Supervisor12345", "station:|slot:/ESignature/remoteAuthentication", "RemoteAuthenticationView");
    // The request's row must show the point's slot, the action, the operator, the supervisor and
    // the value 7.
    assertTrue(browser.find("table").getText().contains("slot:/Points/NumericWritable setWithAuthentication operator supervisor 7"), browser.find("table").getText());
    browser.type("[name='" + request + ".secondaryPassword']", "Supervisor12345");
    browser.click("Approve");
    browser.says("Approved");
    // The handled request's password field disappears; only then is out checked for the approved
    // value.
    browser.wait.until(ExpectedConditions.invisibilityOfElementLocated(By.name(request + ".secondaryPassword")));
    assertEquals("7.0 {ok} @ 17", out("NumericWritable"));
  }
}
