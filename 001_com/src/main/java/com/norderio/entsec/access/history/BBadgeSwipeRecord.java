/*
 * Defines a badge swipe history record holding the granted flag, activity, a reader label, badge,
 * owner, details and a person id. The five-argument constructor stamps the current time and builds
 * the reader label from a device component through setReader(BComponent). doWrite and doRead
 * stream the fields in one shared order. doRead uses the version facet of its context to skip the
 * person id on older data. The record also supplies an activity view, names details as its
 * out-of-order string property, and resolves the summary image of the linked BPerson through an
 * Orion session.
 */
package com.norderio.entsec.access.history;

import com.tridium.orion.OrionSession;
import com.norderio.accessDriver.BAccessDoor;
import com.norderio.accessDriver.BAccessElevator;
import com.norderio.accessDriver.BAccessFloor;
import com.norderio.accessDriver.BAccessReader;
import com.norderio.accessDriver.enums.activity.BBadgeActivity;
import com.norderio.entsec.access.AccessControlServiceUpgrade;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.orionTools.BISummaryImage;
import com.norderio.entsec.orionTools.history.BSecHistoryRecord;
import com.norderio.entsec.securityUtil.BActivityRecord;
import com.norderio.entsec.securityUtil.BIOutOfOrderHistoryRecord;
import com.norderio.entsec.securityUtil.BISecurityActivity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.gx.BImage;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;
import javax.baja.util.Version;

public class BBadgeSwipeRecord
    extends BSecHistoryRecord
    implements BISecurityActivity ,
               BIOutOfOrderHistoryRecord,
               BISummaryImage{

  private static final long serialVersionUID = 1L;

  public static final Property granted = newProperty(0, false, null);
  public boolean getGranted() { return getBoolean(granted); }
  public void setGranted(boolean v) { setBoolean(granted, v, null); }

  public static final Property reader = newProperty(0, "", null);
  public String getReader() { return getString(reader); }
  public void setReader(String v) { setString(reader, v, null); }

  public static final Property badge = newProperty(0, "", null);
  public String getBadge() { return getString(badge); }
  public void setBadge(String v) { setString(badge, v, null); }

  public static final Property owner = newProperty(0, "", null);
  public String getOwner() { return getString(owner); }
  public void setOwner(String v) { setString(owner, v, null); }

  public static final Property activity = newProperty(0,
      BBadgeActivity.granted,
      null);
  public BBadgeActivity getActivity() { return (BBadgeActivity)get(activity); }
  public void setActivity(BBadgeActivity v) { set(activity, v, null); }

  public static final Property details = newProperty(0, "", null);
  public String getDetails() { return getString(details); }
  public void setDetails(String v) { setString(details, v, null); }

  public static final Property personId = newProperty(4, BUuid.NULL, null);
  public BUuid getPersonId() { return (BUuid)get(personId); }
  public void setPersonId(BUuid v) { set(personId, v, null); }

  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBadgeSwipeRecord.class);

  /**
   * Reports false, because the bytes doWrite produces vary in length with the UTF strings.
   */
  public boolean isFixedSize()
  {
    return false;
  }

  public BBadgeSwipeRecord()
  {
  }

  /**
   * The timestamp is the moment of construction. Badge and personId are left at their defaults.
   */
  public BBadgeSwipeRecord(BComponent deviceComponent, BBadgeActivity activity, String owner,
        String details, boolean granted )
  {
    setTimestamp(BAbsTime.now());
    setGranted(granted);
    setActivity(activity);
    setReader(deviceComponent);
    setOwner(owner);
    setDetails(details);
  }

  /**
   * Turns a component into the stored reader label, starting from its display name. An access
   * reader In under a point device extension of device Dev1 becomes Dev1.In. A door becomes the
   * doorAuthorization lexicon text with its name inserted. A floor becomes elevatorName.floorName
   * wrapped in elevatorAuthorization text. Any other component keeps its plain display name.
   */
  public void setReader(BComponent component)
  {
    String res =  component.getDisplayName(null);
    if (component instanceof BAccessReader)
    {
      // readers under a point device extension are named after the device
      if( component.getParent() instanceof BPointDeviceExt)
        res = component.getParent().getParent().getDisplayName(null) + "." + res;
      else
        res = component.getParent().getDisplayName(null) + "." + res;
    }

    else if (component instanceof BAccessDoor)
      res = BAccessControlService.lex.getText("doorAuthorization",new Object[]{res});
    else if(component instanceof BAccessFloor)
    {
      // A floor's parent must be a BAccessElevator; any other parent makes this cast throw
      // ClassCastException.
      BAccessElevator parent =
          ((BAccessElevator) component.getParent());

      String parentName = parent.getDisplayName(null);

      res = parentName + "." + res;
      res = BAccessControlService.lex.getText("elevatorAuthorization",new Object[]{res});
    }
    setReader(res);
  }

  /**
   * Reads in the order doWrite writes. Only the trailing person id may be absent.
   */
  @Override
  protected void doRead(DataInput input, Context cx) throws IOException
  {
    setGranted(input.readBoolean());
    try
    {
      setActivity((BBadgeActivity)BBadgeActivity.granted.decodeFromString(input.readUTF()));
    }
    catch(Exception err)
    {
      // An undecodable activity tag falls back to granted so the rest of the record still loads.
      setActivity(BBadgeActivity.granted);
    }
    setReader(input.readUTF());
    setBadge(input.readUTF());
    setOwner(input.readUTF());
    setDetails(input.readUTF());
    // Without a context or facets there is no version to check, so the person id is attempted and
    // any failure is ignored.
    if((cx == null) || (cx.getFacets() == null))
    {
      try
      {
        setPersonId((BUuid) BUuid.NULL.decode(input));
      }
      catch (Exception ex)
      { // ignore, no person id stored
      }
    }
    else
    {
      // A missing version facet is treated like current data and the person id is read. When
      // compareTo is negative, the method returns before the last field, leaving personId at its
      // default.
      String stringVersion = cx.getFacets().gets("version", null);
      // records written before 2.2.1 carry no person id
      if(stringVersion != null && new Version(stringVersion).compareTo(AccessControlServiceUpgrade.SECURITY_2_2_1)<0)
        return;

      try
      {
        setPersonId((BUuid) BUuid.NULL.decode(input));
      }
      catch (Exception ex)
      { // ignore, no person id stored
      }
    }
  }
  protected void doWrite(DataOutput output) throws IOException
  {
    output.writeBoolean(getGranted());
    output.writeUTF(getActivity().encodeToString());
    output.writeUTF(getReader());
    output.writeUTF(getBadge());
    output.writeUTF(getOwner());
    output.writeUTF(getDetails());
    // The person id is always written last; only doRead tolerates its absence.
    getPersonId().encode(output);
  }
  @Override
  public BActivityRecord convertToActivity(Context cx)
  {
    return new BActivityRecord(getTimestamp(), this, getActivity().toString(cx), getReader(),
            getOwner(), getDetails());
  }

  @Override
  public Property getOutOfOrderStringProperty()
  {
    // Returns the details property as this record's out-of-order string property for
    // BIOutOfOrderHistoryRecord.
    return details;
  }

  @Override
  public BImage getSummaryImage(OrionSession session)
  {
    // A person id equal to BUuid.DEFAULT means there is no person to look up, so the default image
    // is returned without touching the session.
    if (getPersonId().equals(BUuid.DEFAULT))
    {
      return BImage.DEFAULT;
    }
    // Looks the person up by id in the Orion session. If nothing is found, the default image is
    // returned instead.
    BPerson person = (BPerson)session.read(BPerson.ORION_TYPE, getPersonId());
    if (person != null)
    {
      return person.getSummaryImage(session);
    }
    return BImage.DEFAULT;
  }
}
