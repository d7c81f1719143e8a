package com.quarero.email;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.norderio.example.TestStation;

import jakarta.mail.internet.MimeMessage;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.baja.email.BOutgoingAccount;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.user.BUserService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** B2: the second signers of a remote request are mailed over SMTP (GreenMail on loopback). */
class EmailConfigurationTest
{
  @RegisterExtension static final GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

  static final BOrd ACCOUNT = BOrd.make("station:|slot:/Services/EmailService/OutgoingAccount");
  BOutgoingAccount account;
  BEmailConfiguration config = new BEmailConfiguration();
  BComponent request = new BComponent();

  @BeforeEach void start() throws Exception
  {
    TestStation.start();
    account = (BOutgoingAccount)ACCOUNT.get();
    account.setPort(mail.getSmtp().getPort());
    BUserService users = (BUserService)Sys.getService(BUserService.TYPE);
    users.getUser("admin").setEmail("admin@localhost");
    users.getUser("operator").setEmail("operator@localhost");
    TestStation.console("set /Services/UserService/admin/electronicSignature_SecureUserMixIn level2AuthenticatorRole operators");
    config.setShouldSendRemoteRequestEmails(true);
    config.setOutgoingAccount(ACCOUNT);
    Sys.getStation().add("EmailConfiguration", config);
    request.add("userName", BString.make("admin"));
    request.add("pointName", BString.make("Door1"));
    request.add("requestTime", BAbsTime.make(1_700_000_000_000L));
  }

  @AfterEach void stop() { Sys.stopStation(); }

  @Test void theSecondSignersOfTheRequesterAreMailed() throws Exception
  {
    config.createAndSendEmail(request);
    MimeMessage[] got = mail.getReceivedMessages();
    assertEquals(1, got.length);
    assertEquals(1, got[0].getAllRecipients().length);
    assertEquals("operator@localhost", got[0].getAllRecipients()[0].toString());
    assertEquals("station@localhost", got[0].getFrom()[0].toString());
    assertTrue(got[0].getSubject().startsWith("Remote request for point [Door1] from user [admin] at [2023-11-14"), got[0].getSubject());
  }

  @Test void aDeadMailServerFaultsTheAccountAndLaterMailsWaitForAGoodPoll() throws Exception
  {
    int live = account.getPort();
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { account.setPort(s.getLocalPort()); }
    config.createAndSendEmail(request);
    assertFalse(account.getStatus().isValid());
    assertFalse(account.getFaultCause().isEmpty());
    account.setPort(live);
    config.createAndSendEmail(request);
    assertEquals(0, mail.getReceivedMessages().length);
    account.poll();
    config.createAndSendEmail(request);
    assertEquals(1, mail.getReceivedMessages().length);
  }
}
