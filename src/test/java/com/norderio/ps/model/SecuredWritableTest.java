/*
 * Drives the secured writable points of a fresh test station through console commands and direct
 * action invocation, then checks each point's out value and the audit records that records()
 * returns. Every test starts the station, points the station's outgoing mail account at the
 * in-process SMTP server, polls that account, and stops the station afterwards. Tests therefore
 * share only the mail server. A signed write passes the signer's name, password and reason plus
 * the action's own fields as key=value arguments. licensed(...) comes before every test that
 * expects a write to land, and the unlicensed test relies on its absence.
 */
package com.norderio.ps.model;

import static com.norderio.ps.model.ESignatureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.norderio.example.TestStation;
import com.norderio.ps.model.parameters.BSecureEnum;
import com.quarero.history.BSecuredTrendRecord;

import javax.baja.control.BControlPoint;
import javax.baja.email.BOutgoingAccount;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** B1 to B4 and B11: signed writes, remote second approval, timed overrides, refused plain writes, licence registration. */
class SecuredWritableTest
{
  /**
   * Static, so one SMTP server on a free port serves the whole class; start() copies that port
   * into the station's account each time because the station is rebuilt for every test.
   */
  @RegisterExtension static final GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

  /**
   * Signing arguments shared by the administrator's writes; each test appends the action's value
   * fields, such as newValue, after them.
   */
  static final String ADMIN = "userName=admin primaryPassword=Admin12345 reasonForChange=Repair";

  @BeforeEach void start() throws Exception
  {
    TestStation.start();
    BOutgoingAccount account = (BOutgoingAccount)BOrd.make("station:|slot:/Services/EmailService/OutgoingAccount").get();
    account.setPort(mail.getSmtp().getPort());
    // The poll after the port change matters: EmailConfigurationTest shows that sends are held
    // back after a failed attempt until a good poll, and the remote-request test depends on its
    // mail going out.
    account.poll();
  }

  /**
   * Stopping after each test lets the next TestStation.start() build a fresh station with no
   * points licensed.
   */
  @AfterEach void stop() { Sys.stopStation(); }

  /**
   * Returns the out slot as its status string, for example "true {ok} @ 17" after a signed write
   * or "false {null}" when nothing was ever written.
   */
  static String out(String name) { return ((BStatusValue)point(name).get("out")).toString(); }

  /**
   * With no licensed(...) call, registerPoint gives 2 for the point and isLicensed stays false. A
   * signed console write then neither changes out nor leaves any audit record.
   */
  @Test void theLicenceCheckRefusesSignedWritesFromTheConsole()
  {
    assertTrue(BSecuredDashboardConfiguration.getIsLicenseCheckDone());
    assertFalse(BSecuredDashboardConfiguration.getIsStationLicensed());
    assertEquals(2, BSecuredDashboardConfiguration.registerPoint((SecurePoint)point("BooleanWritable")));
    assertFalse(point("BooleanWritable").getBoolean(point("BooleanWritable").getProperty("isLicensed")));
    TestStation.console("invoke /Points/BooleanWritable setWithAuthentication " + ADMIN + " newValue=true");
    assertEquals("false {null}", out("BooleanWritable"));
    assertEquals(0, records().length);
  }

  @Test void signedWritesGoThroughThePriorityArrayAndAreAudited() throws Exception
  {
    // All writables are licensed first. Boolean, numeric and string go through the console, while
    // the enum is invoked directly because its value is a dynamic enum that needs a range.
    for (String w : WRITABLES) licensed(w);
    String console = TestStation.console(
      "invoke /Points/BooleanWritable setWithAuthentication " + ADMIN + " newValue=true",
      "invoke /Points/NumericWritable setWithAuthentication " + ADMIN + " newValue=42.5",
      "invoke /Points/StringWritable setWithAuthentication " + ADMIN + " newValue=open");
    BComponent en = point("EnumWritable");
    BSecureEnum param = (BSecureEnum)en.getActionParameterDefault(en.getAction("setWithAuthentication"));
    param.setUserName("admin");
    param.setPrimaryPassword("Admin12345");
    param.setReasonForChange("Repair");
    // Ordinal 2 of the range off, low, high selects high; only the ordinal is read back below.
    param.set("controlChoice", new BStatusEnum(BDynamicEnum.make(2, BEnumRange.make(new String[] { "off", "low", "high" }))));
    en.invoke(en.getAction("setWithAuthentication"), param, new BasicContext());
    // The records appear after the invokes return, so the test waits for one per write before
    // asserting on outputs.
    TestStation.await("the four audit records", () -> records().length == 4);
    // The console output is passed as the failure message so a failing run shows what the station
    // printed.
    assertFalse(console.contains("error"), console);
    assertEquals("true {ok} @ 17", out("BooleanWritable"));
    assertEquals("42.5 {ok} @ 17", out("NumericWritable"));
    assertEquals("open {ok} @ 17", out("StringWritable"));
    assertEquals(2, ((BDynamicEnum)((BStatusValue)en.get("out")).getValueValue()).getOrdinal());
    for (BSecuredTrendRecord r : records()) assertEquals("admin", r.getPrimarySigner());
  }

  /**
   * Two refused signatures: a wrong password, and a reason made of a single space, which counts as
   * blank. Each leaves a fault record, and out keeps its unwritten value.
   */
  @Test void badCredentialsOrABlankReasonGiveAFaultRecordAndNoWrite() throws Exception
  {
    licensed("BooleanWritable");
    TestStation.console(
      "invoke /Points/BooleanWritable setWithAuthentication userName=admin primaryPassword=wrong reasonForChange=Repair newValue=true",
      "invoke /Points/BooleanWritable setWithAuthentication userName=admin primaryPassword=Admin12345 reasonForChange=\" \" newValue=true");
    TestStation.await("two audit records", () -> records().length == 2);
    assertEquals("false {null}", out("BooleanWritable"));
    for (BSecuredTrendRecord r : records()) assertTrue(r.getStatus().isFault(), r.toString());
  }

  @Test void aRemoteRequestIsQueuedMailedAndFinishedByTheSecondSigner() throws Exception
  {
    licensed("NumericWritable");
    // manager=supervisor with isSecondaryRemote=true asks for the second signature by mail rather
    // than on the spot. The second invoke below repeats these same arguments and adds the second
    // signer's decision.
    String operator = "userName=operator primaryPassword=Operator12345 reasonForChange=Calibration newValue=7 manager=supervisor isSecondaryRemote=true";
    TestStation.console("invoke /Points/NumericWritable setWithAuthentication " + operator);
    BComponent queue = (BComponent)BOrd.make("station:|slot:/ESignature/remoteAuthentication").get();
    // The first invoke only queues a request under remoteAuthentication and mails the supervisor;
    // out stays at its initial "0.0 {null}".
    TestStation.await("the request in the queue", () -> queue.getChildComponents().length == 1);
    assertEquals("0.0 {null}", out("NumericWritable"));
    assertTrue(mail.waitForIncomingEmail(5000, 1));
    // The first recipient of the mail must be the supervisor's address.
    assertEquals("supervisor@localhost", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());

    // processSecondary with isSecondaryApproved=true and the supervisor's password completes the
    // queued request. The queue then empties, the value 7 lands as 7.0, and a second record names
    // supervisor with action Approved.
    TestStation.console("invoke /Points/NumericWritable setWithAuthentication " + operator
      + " processSecondary=true isSecondaryApproved=true secondaryPassword=Supervisor12345");
    TestStation.await("the queue to empty", () -> queue.getChildComponents().length == 0);
    TestStation.await("two audit records", () -> records().length == 2);
    assertEquals("7.0 {ok} @ 17", out("NumericWritable"));
    // records()[1] is the second of the two records, the one the approval wrote.
    assertEquals("Approved", records()[1].getRemoteAuthenticationAction());
    assertEquals("supervisor", records()[1].getSecondarySigner());
  }

  @Test void aTimedOverrideIsCappedAndEndsThroughTheSignedAuto() throws Exception
  {
    BComponent w = licensed("BooleanWritable");
    // maxOverrideDuration of 800 ms caps the override, since activeWithAuthentication is given no
    // duration of its own.
    w.set(BControlPoint.facets, BFacets.make("maxOverrideDuration", BRelTime.make(800)));
    TestStation.console("invoke /Points/BooleanWritable activeWithAuthentication " + ADMIN);
    // The override must show as overridden with a level of 8, and overrideExpiration must be set.
    TestStation.await("the override", () -> out("BooleanWritable").equals("true {overridden} @ 8"));
    assertFalse(w.get("overrideExpiration").toString().equals("null"));
    // When the 800 ms cap runs out, the point returns to "false {null}" by itself. The expiry
    // writes the second record, whose reason repeats the signer's Repair.
    TestStation.await("the override to end", () -> out("BooleanWritable").equals("false {null}"));
    TestStation.await("two audit records", () -> records().length == 2);
    assertEquals("Repair", records()[1].getReasonForChange());
    // A second signed override followed at once by a signed auto by hand adds two more records,
    // four in all.
    TestStation.console("invoke /Points/BooleanWritable activeWithAuthentication " + ADMIN, "invoke /Points/BooleanWritable autoWithAuthentication " + ADMIN);
    TestStation.await("four audit records", () -> records().length == 4);
    // Sleeping well past the 800 ms cap proves the cancelled expiry never adds a fifth record.
    Thread.sleep(1200);
    assertEquals(4, records().length, "a signed auto by hand cancels the pending expiry");
  }

  /**
   * A plain set by a logged-in operator on a point that was never licensed is refused, with a
   * LocalizableRuntimeException in the console output. It is still logged as one fault record
   * naming operator and the operation "Refused: set".
   */
  @Test void plainWritesAreRefusedAndLoggedAsFailedAttempts()
  {
    String out = TestStation.console("login operator Operator12345", "invoke /Points/StringWritable set open");
    assertTrue(out.contains("error: LocalizableRuntimeException"), out);
    assertEquals(1, records().length);
    assertTrue(records()[0].getStatus().isFault());
    assertEquals("operator", records()[0].getPrimarySigner());
    assertEquals("Refused: set", records()[0].getOperation());
  }
}
