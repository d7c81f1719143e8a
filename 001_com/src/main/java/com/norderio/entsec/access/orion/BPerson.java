/*
 * Stores a card holder keyed by a uuid and converts it to and from ISOM JSON, with an extra
 * BPersonInfo record that carries the external system id. fromJson and getJSON handle the person's
 * own fields. getAdditionalInfoOrionObjectsFromJson and getAdditionalInfoOrionObjects build or
 * read the info record keyed by this person. associateObject creates access right joins for the
 * person, and getRefObject follows those joins, or the badges' owner references, back to related
 * records.
 */
package com.norderio.entsec.access.orion;

import com.norderio.entsec.isom.ICompatibleWithIsom;
import com.norderio.entsec.orionTools.BISummaryImage;
import com.norderio.entsec.orionTools.replicate.BReplicableObject;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.PropertyValue;

import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.security.BPassword;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

import org.json.simple.JSONObject;

/** A card holder: name, PIN, supervisor and trace flags, and the ord of the portrait. */
public class BPerson
  extends BReplicableObject
  implements BISummaryImage, ICompatibleWithIsom
{
  /**
   * The only key; getJSON sends it as the encoded string form of the uuid.
   */
  public static final Property personId = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getPersonId() { return (BUuid)get(personId); }
  public void setPersonId(BUuid v) { set(personId, v, null); }

  public static final Property firstName = newProperty(0, "", null);
  public String getFirstName() { return getString(firstName); }
  public void setFirstName(String v) { setString(firstName, v, null); }

  public static final Property lastName = newProperty(0, "", null);
  public String getLastName() { return getString(lastName); }
  public void setLastName(String v) { setString(lastName, v, null); }

  public static final Property employeeId = newProperty(0, "", null);
  public String getEmployeeId() { return getString(employeeId); }
  public void setEmployeeId(String v) { setString(employeeId, v, null); }

  /**
   * Held as a BPassword that starts at BPassword.DEFAULT; neither fromJson nor getJSON touches it.
   */
  public static final Property pinNumber = newProperty(0, BPassword.DEFAULT, null);
  public BPassword getPinNumber() { return (BPassword)get(pinNumber); }
  public void setPinNumber(BPassword v) { set(pinNumber, v, null); }

  public static final Property supervisor = newProperty(0, false, null);
  public boolean getSupervisor() { return getBoolean(supervisor); }
  public void setSupervisor(boolean v) { setBoolean(supervisor, v, null); }

  public static final Property traceCard = newProperty(0, false, null);
  public boolean getTraceCard() { return getBoolean(traceCard); }
  public void setTraceCard(boolean v) { setBoolean(traceCard, v, null); }

  /**
   * Null by default; getSummaryImage tests for that to choose the default image.
   */
  public static final Property portrait = newProperty(0, BOrd.NULL, null);
  public BOrd getPortrait() { return (BOrd)get(portrait); }
  public void setPortrait(BOrd v) { set(portrait, v, null); }

  /** For a person imported from LDAP: the DN of the user and the slot path ord of the LDAP server. */
  public static final Property distinguishedName = newProperty(0, "", null);
  public String getDistinguishedName() { return getString(distinguishedName); }
  public void setDistinguishedName(String v) { setString(distinguishedName, v, null); }

  public static final Property ldapServerOrd = newProperty(0, "", null);
  public String getLdapServerOrd() { return getString(ldapServerOrd); }
  public void setLdapServerOrd(String v) { setString(ldapServerOrd, v, null); }

  /** "first last"; never empty, so a person read with its names counts as cached data. */
  public String toDisplayString(Context cx) { return getFirstName() + ' ' + getLastName(); }

  /** The portrait, or the default image where the person has none. */
  public BImage getSummaryImage(OrionSession session)
  {
    // BImage.make is given the ord itself, and the image behind it is not loaded or checked here.
    return getPortrait().isNull() ? BImage.DEFAULT : BImage.make(getPortrait());
  }

  /** ISOM: EmployeeId, Name, LastName; externalSystemID is kept in the person's info. */
  public void fromJson(JSONObject json)
  {
    // Only keys present in the JSON overwrite a field, so an update carrying just "LastName" keeps
    // the employee id and the first name.
    if (json.get("EmployeeId") != null) setEmployeeId(json.get("EmployeeId").toString());
    if (json.get("Name") != null) setFirstName(json.get("Name").toString());
    if (json.get("LastName") != null) setLastName(json.get("LastName").toString());
  }

  public JSONObject getJSON(OrionSession session)
  {
    JSONObject json = new JSONObject();
    json.put("id", getPersonId().encodeToString());
    json.put("EmployeeId", getEmployeeId());
    json.put("Name", getFirstName());
    json.put("LastName", getLastName());
    // Reads the info record through a reference to this person; externalSystemID is left out when
    // no info record exists.
    BPersonInfo info = (BPersonInfo)getAdditionalInfoOrionObjects(session);
    if (info != null) json.put("externalSystemID", info.getInfo3());
    return json;
  }

  /**
   * Always true, so callers that ask this always treat the person as having an info record.
   */
  public boolean hasAdditionalInfo() { return true; }

  public BOrionObject getAdditionalInfoOrionObjectsFromJson(JSONObject json)
  {
    // Returns a new, unsaved record keyed to this person even when the JSON has no
    // externalSystemID, in which case info3 keeps its default.
    BPersonInfo info = new BPersonInfo();
    info.setPerson(BRef.make(this));
    if (json.get("externalSystemID") != null) info.setInfo3(json.get("externalSystemID").toString());
    return info;
  }

  public BOrionObject getAdditionalInfoOrionObjects(OrionSession session)
  {
    // The info record's only key is its person reference, so reading by a reference to this person
    // finds at most one record.
    return (BOrionObject)session.read(BPersonInfo.ORION_TYPE, BRef.make(this));
  }

  /** The person's access right joins of the access rights. */
  public BOrionObject[] associateObject(BOrionObject[] accessRights)
  {
    // Builds one unsaved join per right, in the same order. Start and end dates stay unset and the
    // threat level stays -1, so each join is unlimited and overrides nothing. An empty input gives
    // an empty array.
    BOrionObject[] joins = new BOrionObject[accessRights.length];
    for (int i = 0; i < accessRights.length; i++)
    {
      BPersonAccJoin join = new BPersonAccJoin();
      join.setPerson(BRef.make(this));
      join.setAccessRight(BRef.make(accessRights[i]));
      joins[i] = join;
    }
    return joins;
  }

  /** The person's access rights or badges. */
  public BOrionObject[] getRefObject(OrionSession session, OrionType type)
  {
    // Collects results in an Array typed to BOrionObject so that trim() yields an array of that
    // type; a type that is neither access right nor badge gives an empty array.
    Array refs = new Array(BOrionObject.class);
    if (type == BAccessRight.ORION_TYPE)
    {
      OrionCursor c = session.select(BPersonAccJoin.ORION_TYPE, new PropertyValue(BPersonAccJoin.person, BRef.make(this)));
      while (c.next())
      {
        // Reads each right by the id held in the join; a join whose right reads as null is skipped
        // rather than added.
        Object right = session.read(BAccessRight.ORION_TYPE, ((BPersonAccJoin)c.get()).getAccessRight().getId());
        if (right != null) refs.add(right);
      }
    }
    else if (type == BBadge.ORION_TYPE)
    {
      // Badges are found by their owner reference, so a badge owned by another person never
      // appears.
      OrionCursor c = session.select(BBadge.ORION_TYPE, new PropertyValue(BBadge.owner, BRef.make(this)));
      while (c.next()) refs.add(c.get());
    }
    return (BOrionObject[])refs.trim();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPerson.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
