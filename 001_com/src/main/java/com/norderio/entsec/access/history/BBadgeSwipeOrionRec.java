/*
 * Defines a badge swipe entry kept as an Orion history record, with six swipe fields plus a person
 * id, each exposed as a property with a getter and setter. doWrite and doRead stream these fields
 * in one fixed order. convertToActivity turns a stored entry into a BActivityRecord. ORION_TYPE is
 * the same loaded TYPE, cast to OrionType.
 */
package com.norderio.entsec.access.history;

import com.tridium.orion.OrionType;
import com.norderio.accessDriver.enums.activity.BBadgeActivity;
import com.norderio.entsec.orionTools.history.BOrionHistoryRecord;
import com.norderio.entsec.securityUtil.BActivityRecord;
import com.norderio.entsec.securityUtil.BISecurityActivity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/*
        Badge swipe record stored in the Orion history.
 */
public class BBadgeSwipeOrionRec
    extends BOrionHistoryRecord
    implements BISecurityActivity
{
  private static final long serialVersionUID = 1L;

  /**
   * Reads fields in exactly the order doWrite emits them: granted, activity tag, reader, badge,
   * owner, details, then person id. Changing one side without the other shifts every later field.
   */
  @Override
  protected void doRead(DataInput input) throws IOException {
    setGranted(input.readBoolean());
    try
    {
      // The activity is stored as its encoded string. Any exception while decoding it, such as an
      // unrecognised tag, falls back to granted rather than failing the whole record.
      setActivity((BBadgeActivity)BBadgeActivity.granted.decodeFromString(input.readUTF()));
    } 
    catch (Exception ex)
    {
      setActivity(BBadgeActivity.granted);
    } 
    setReader(input.readUTF());
    setBadge(input.readUTF());
    setOwner(input.readUTF());
    setDetails(input.readUTF());
    try
    {
      // The person id is the last field. If decoding it throws, for example because the stream
      // ends early, the exception is swallowed and the property keeps its current value, which is
      // BUuid.NULL on a new record.
      setPersonId((BUuid) BUuid.NULL.decode(input));
    }
    catch (Exception ex)
    { // ignore, no person id stored
    }
  }

  @Override
  protected void doWrite(DataOutput output) throws IOException {
    // This field order is the layout doRead depends on. The badge is written here, but
    // convertToActivity never passes it on.
    output.writeBoolean(getGranted());
    output.writeUTF(getActivity().encodeToString());
    output.writeUTF(getReader());
    output.writeUTF(getBadge());
    output.writeUTF(getOwner());
    output.writeUTF(getDetails());
    getPersonId().encode(output);
  }

  @Override
  public BActivityRecord convertToActivity(Context cx)
  {
    // Builds the activity view from the timestamp, this record, the activity text for cx, reader,
    // owner and details. The granted flag, badge and person id are not passed.
    return new BActivityRecord(getTimestamp(), this, getActivity().toString(cx), getReader(),
        getOwner(), getDetails());
  }

  public static final Property granted = newProperty(8, false,
      null);
  public boolean getGranted()           { return getBoolean(granted); }
  public void setGranted(boolean v)     { setBoolean(granted, v, null); }

  public static final Property reader = newProperty(8, "",
          BFacets.make("width", 128)
  );

  public String getReader()         { return getString(reader); }
  public void setReader(String v)   { setString(reader, v, null); }

  public static final Property badge = newProperty(8, "",
      BFacets.make("width", 128)
  );
  public String getBadge()          { return getString(badge); }
  public void setBadge(String v)    { setString(badge, v, null); }

  public static final Property owner = newProperty(8, "",
      BFacets.make("width", 128)
  );
  public String getOwner()          { return getString(owner); }
  public void setOwner(String v)    { setString(owner, v, null); }

  public static final Property activity = newProperty(8,
      BBadgeActivity.granted,
      null);
  public BBadgeActivity getActivity()   { return (BBadgeActivity)get(activity); }
  public void setActivity(BBadgeActivity v)   { set(activity, v, null); }

  public static final Property details = newProperty(8, "",
      BFacets.make("width", 128)
  );
  public String getDetails()            { return getString(details); }
  public void setDetails(String v)  { setString(details, v, null); }


  public static final Property personId = newProperty(4, BUuid.NULL, null);
  public BUuid getPersonId() { return (BUuid)get(personId); }
  public void setPersonId(BUuid v) { set(personId, v, null); }

  @Override public Type getType() { return getTypeFromSpace(TYPE); }
  public static final Type TYPE = Sys.loadType(BBadgeSwipeOrionRec.class);
  /**
   * The cast runs at class initialisation and holds only if the type loaded for this class is an
   * OrionType.
   */
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
