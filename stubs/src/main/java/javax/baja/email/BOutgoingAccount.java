/* Host stand-in: an outgoing mail account that sends over SMTP (Jakarta Mail) to its host and port. */
package javax.baja.email;

import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOutgoingAccount
  extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property hostname = newProperty(0, "localhost", null);
  public String getHostname() { return getString(hostname); }
  public void setHostname(String v) { setString(hostname, v, null); }

  public static final Property port = newProperty(0, 25, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  /** The sender's address. */
  public static final Property account = newProperty(0, "", null);
  public String getAccount() { return getString(account); }
  public void setAccount(String v) { setString(account, v, null); }

  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }

  /** Enabled and running in the station. */
  public boolean isOperational() { return getEnabled() && isRunning(); }

  /** Connects to the mail server and back; the status tells whether it answered. */
  public void poll()
  {
    try (Transport t = session().getTransport("smtp"))
    {
      t.connect();
      ok();
    }
    catch (MessagingException e)
    {
      fault(e);
    }
  }

  /** Sends the mail over SMTP; a failure faults the account and is thrown. */
  public void send(BEmail email)
    throws MessagingException
  {
    if (!isOperational()) throw new MessagingException("Outgoing account is not operational: " + getSlotPath());
    try
    {
      MimeMessage m = new MimeMessage(session());
      String from = email.getFrom().getAddress();
      m.setFrom(new InternetAddress(from.isEmpty() ? getAccount() : from));
      for (BEmailAddress a : email.getTo().getAddresses()) m.addRecipient(Message.RecipientType.TO, new InternetAddress(a.getAddress()));
      m.setSubject(email.getSubject(), "UTF-8");
      m.setSentDate(new Date(email.getDate().isNull() ? System.currentTimeMillis() : email.getDate().getMillis()));
      m.setText(email.getBody() instanceof BTextPart ? ((BTextPart)email.getBody()).getText() : "", "UTF-8");
      Transport.send(m);
      ok();
      log.fine("sent \"" + email.getSubject() + "\" to " + email.getTo().encodeToString());
    }
    catch (MessagingException e)
    {
      fault(e);
      throw e;
    }
  }

  private Session session()
  {
    Properties p = new Properties();
    p.setProperty("mail.smtp.host", getHostname());
    p.setProperty("mail.smtp.port", String.valueOf(getPort()));
    p.setProperty("mail.smtp.connectiontimeout", "10000");
    p.setProperty("mail.smtp.timeout", "10000");
    return Session.getInstance(p);
  }

  private void ok()
  {
    set(status, BStatus.ok, null);
    setString(faultCause, "", null);
  }

  private void fault(Exception e)
  {
    set(status, BStatus.fault, null);
    setString(faultCause, String.valueOf(e.getMessage()), null);
    log.log(Level.WARNING, "mail server " + getHostname() + ":" + getPort() + " failed: " + e.getMessage());
  }

  private static final Logger log = Logger.getLogger("email.outgoing");

  public static final Type TYPE = Sys.loadType(BOutgoingAccount.class);
  public Type getType() { return TYPE; }
}
