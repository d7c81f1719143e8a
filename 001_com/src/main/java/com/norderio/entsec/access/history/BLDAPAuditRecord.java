/*
 * Defines an audit history record for LDAP activity: the server ord, an activity enum value,
 * owner, a numeric activity id, status text and details. doWrite and doRead stream these fields,
 * led by the timestamp, in one fixed order. Two static helpers fetch the success and failure
 * status texts from the module lexicon.
 */
package com.norderio.entsec.access.history;

import com.norderio.accessDriver.enums.activity.BLDAPActivityEnum;
import com.norderio.entsec.orionTools.history.BSecHistoryRecord;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class
    BLDAPAuditRecord extends BSecHistoryRecord
{
  private static final long serialVersionUID = 1L;

  public static final Property ldapServerOrd = newProperty(0, BOrd.DEFAULT, null);
  public BOrd getLdapServerOrd() { return (BOrd) get(ldapServerOrd); }
  public void setLdapServerOrd(BOrd v) { set(ldapServerOrd, v, null); }

  public static final Property activity = newProperty(0, BLDAPActivityEnum.DEFAULT  , null);
  public BLDAPActivityEnum getActivity()
  {
    return (BLDAPActivityEnum) get(activity);
  }

  public void setActivity(BLDAPActivityEnum v)
  {
    set(activity, v, null);
  }

  public static final Property owner = newProperty(0, "", null);
  public String getOwner() { return getString(owner); }
  public void setOwner(String v) { setString(owner, v, null); }
  public static final Property activityId = newProperty(0, 0, null);
  public int getActivityId() { return getInt(activityId); }
  public void setActivityId(int v) { setInt(activityId, v, null); }

  public static final Property status = newProperty(0, "", null);
  public String getStatus() { return getString(status); }
  public void setStatus(String v) { setString(status, v, null); }


  public static final Property details = newProperty(0, "", null);
  public String getDetails() { return getString(details); }
  public void setDetails(String v) { setString(details, v, null); }

  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLDAPAuditRecord.class);

  /**
   * Reports false, because the UTF string fields make the encoded length vary.
   */
  public boolean isFixedSize()
  {
    return false;
  }

  /**
   * Layout is timestamp, ord string, activity tag, owner, activity id as a four-byte int, status,
   * then details. doRead must consume the fields in this same order.
   */
  protected void doWrite(DataOutput dataOutput) throws IOException
  {
    getTimestamp().encode(dataOutput);
    dataOutput.writeUTF(getLdapServerOrd().encodeToString());
    dataOutput.writeUTF(getActivity().encodeToString());
    dataOutput.writeUTF(getOwner());
    dataOutput.writeInt(getActivityId());
    dataOutput.writeUTF(getStatus());
    dataOutput.writeUTF(getDetails());
  }

  @Override
  protected void doRead(DataInput in, Context cx) throws IOException
  {
    // Unlike the badge swipe records, nothing here is caught, so any exception from decoding the
    // ord or activity, or from a short stream, propagates out of doRead.
    setTimestamp((BAbsTime)BAbsTime.DEFAULT.decode(in));
    setLdapServerOrd((BOrd)BOrd.DEFAULT.decodeFromString(in.readUTF()));
    setActivity((BLDAPActivityEnum)BLDAPActivityEnum.DEFAULT.decodeFromString(in.readUTF()));
    setOwner(in.readUTF());
    setActivityId(in.readInt());
    setStatus(in.readUTF());
    setDetails(in.readUTF());
  }

  /**
   * Reads ldap.audit.success.status from the lexicon of the module that TYPE belongs to.
   */
  public static String successText()
  {
    return TYPE.getModule().getLexicon().get("ldap.audit.success.status");
  }


  /**
   * Same lookup as successText, using the ldap.audit.failure.status key.
   */
  public static String failureText()
  {
    return TYPE.getModule().getLexicon().get("ldap.audit.failure.status");

  }
}
