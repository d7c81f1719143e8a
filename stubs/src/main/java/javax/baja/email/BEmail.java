/* Host stand-in: a mail to send through an outgoing account. */
package javax.baja.email;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmail
  extends BStruct
{
  public static final Property from = newProperty(0, BEmailAddress.DEFAULT, null);
  public BEmailAddress getFrom() { return (BEmailAddress)get(from); }
  public void setFrom(BEmailAddress v) { set(from, v, null); }

  public static final Property to = newProperty(0, BEmailAddressList.DEFAULT, null);
  public BEmailAddressList getTo() { return (BEmailAddressList)get(to); }
  public void setTo(BEmailAddressList v) { set(to, v, null); }

  public static final Property subject = newProperty(0, "", null);
  public String getSubject() { return getString(subject); }
  public void setSubject(String v) { setString(subject, v, null); }

  public static final Property date = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getDate() { return (BAbsTime)get(date); }
  public void setDate(BAbsTime v) { set(date, v, null); }

  public static final Property body = newProperty(0, new BTextPart(), null);
  public BEmailPart getBody() { return (BEmailPart)get(body); }
  public void setBody(BEmailPart v) { set(body, v, null); }

  public static final Type TYPE = Sys.loadType(BEmail.class);
  public Type getType() { return TYPE; }
}
