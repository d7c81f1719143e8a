/*
 * Checks how the mail configuration behaves after the outgoing account has failed. A send to a
 * port with no listener faults the account. Later sends do not reach the server, even with the
 * right port, until the account is polled again. The request is a bare component given the
 * userName, pointName and requestTime slots that the mail is built from.
 */
package com.quarero.email;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.norderio.example.TestStation;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.baja.email.BOutgoingAccount;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** B2: after a dead mail server, mails wait for a good poll (the mailing itself is tested with the remote request). */
class EmailConfigurationTest
{
  @RegisterExtension static final GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

  BOutgoingAccount account;
  BEmailConfiguration config;
  BComponent request = new BComponent();

  @BeforeEach void start() throws Exception
  {
    TestStation.start();
    account = (BOutgoingAccount)BOrd.make("station:|slot:/Services/EmailService/OutgoingAccount").get();
    account.setPort(mail.getSmtp().getPort());
    config = (BEmailConfiguration)BOrd.make("station:|slot:/ESignature/emailConfiguration").get();
    request.add("userName", BString.make("operator"));
    request.add("pointName", BString.make("Door1"));
    request.add("requestTime", BAbsTime.make(1_700_000_000_000L));
  }

  @AfterEach void stop() { Sys.stopStation(); }

  @Test void aDeadMailServerFaultsTheAccountAndLaterMailsWaitForAGoodPoll() throws Exception
  {
    int live = account.getPort();
    // Binds a free loopback port and closes it at once, so the first send goes to a port with no
    // listener.
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { account.setPort(s.getLocalPort()); }
    config.createAndSendEmail(request);
    account.setPort(live);
    // The port is right again, but without a poll this send still does not arrive, so the server
    // has received nothing.
    config.createAndSendEmail(request);
    assertEquals(0, mail.getReceivedMessages().length);
    // After the poll, the next send arrives and the count is exactly 1, so the two earlier sends
    // are not delivered along with it.
    account.poll();
    config.createAndSendEmail(request);
    assertEquals(1, mail.getReceivedMessages().length);
  }
}
