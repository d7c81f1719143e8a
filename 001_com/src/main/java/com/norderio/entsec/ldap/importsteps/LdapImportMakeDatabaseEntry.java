/*
 * Turns one LDAP user into a person row. A caller sets the user, and optionally earlier steps,
 * then calls execute. execute looks up the person by DN and server ord, copies the mapped
 * attribute values onto the found or new record, and updates or inserts it. The written record
 * stays available through getStepData, and the outcome lines through getLogList, for later steps
 * such as the rights step.
 */
package com.norderio.entsec.ldap.importsteps;

import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.ldap.importutil.AuditLogEntryStatus;
import com.norderio.entsec.ldap.importutil.ColumnDetails;
import com.norderio.entsec.ldap.importutil.LdapImportLogEntry;
import com.norderio.entsec.ldap.importutil.RecordStatus;
import com.norderio.ldapDriver.BLdapAttributeValuePair;
import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.users.BLdapUser;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.PropertyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

/**
 * Writes the database record of an LDAP user: here its person, found by the user's DN on this
 * server and updated, or inserted, with the mapped attributes. Subclasses write other records.
 */
public class LdapImportMakeDatabaseEntry extends LdapImportStep
{
  public LdapImportMakeDatabaseEntry(BLdapServer server, Map<String, ColumnDetails> mappingDetails, OrionSession session)
  {
    super(server);
    this.mappingDetails = mappingDetails;
    this.session = session;
    // getDataBaseEntryType runs here before subclass fields are set, so overrides must not depend
    // on them; execute later replaces this instance.
    stepData = (BOrionObject)getDataBaseEntryType().getInstance();
  }

  public void setUser(BLdapUser user) { this.user = user; }

  /** The steps before this one, whose data this step builds on. */
  public void setSteps(LdapImportStep... steps) { this.steps = steps; }

  public boolean execute()
  {
    // setUser must be called first, or a null user fails here; the probe carries only the two
    // lookup keys.
    BPerson person = new BPerson();
    person.setDistinguishedName(user.getDistinguishedName());
    person.setLdapServerOrd(server.getSlotPathOrd().toString());
    RecordStatus status = recordExists(person);
    // From here on the step data is either the stored row or the probe, so populateOrionObject
    // writes onto the object that gets saved.
    stepData = status.get();
    // A mapping failure returns before any write, so the database is left untouched.
    if (!populateOrionObject(mappingDetails)) return false;
    if (status.isExists()) session.update(stepData);
    else session.insert(stepData);
    logList.add(new LdapImportLogEntry((status.isExists() ? "Updated " : "Added ") + user.getDistinguishedName(), AuditLogEntryStatus.INFO, true));
    return true;
  }

  /** The type of the records this step writes. */
  public OrionType getDataBaseEntryType() { return BPerson.ORION_TYPE; }

  /** The record this step writes. */
  public Object getStepData() { return stepData; }

  public List<LdapImportLogEntry> getLogList() { return logList; }

  public Map<String, ColumnDetails> getLdapEntSecMappingDetails() { return mappingDetails; }

  public Property[] getMandatoryProperties() { return new Property[] { BPerson.firstName, BPerson.lastName }; }

  /** Sets the step's record's columns that attributes of the user map to; false when a value does not fit its column. */
  public boolean populateOrionObject(Map<String, ColumnDetails> mapping)
  {
    String table = getDataBaseEntryType().getTypeName();
    try
    {
      for (Map.Entry<String, ColumnDetails> e : mapping.entrySet())
      {
        ColumnDetails column = e.getValue();
        // Attribute slots are stored under escaped names, so the mapping key is escaped the same
        // way before the lookup.
        BLdapAttributeValuePair attr = (BLdapAttributeValuePair)user.getAttributeList().get(SlotPath.escape(e.getKey()));
        // Skips absent attributes, columns of another table and columns reached through a
        // reference column.
        if (attr == null || !table.equals(column.getTableName()) || column.getRefColumnName().length() > 0) continue;
        Property p = stepData.getProperty(column.getColumnName());
        BValue d = p.getDefaultValue();
        // String columns take the raw text, and other columns decode it through the type of their
        // default, so a BBoolean column turns "true" into true; a column missing from the record,
        // or a failed decode, throws into the catch.
        stepData.set(p, d instanceof BString ? BString.make(attr.getAttrValue()) : (BValue)((BSimple)d).decodeFromString(attr.getAttrValue()));
      }
      return true;
    }
    catch (Exception ex)
    {
      // Values set before the failing entry stay on the record, but execute writes nothing.
      log.log(Level.WARNING, "Cannot map the attributes of " + user.getDistinguishedName(), ex);
      logList.add(new LdapImportLogEntry("Invalid attribute of " + user.getDistinguishedName(), AuditLogEntryStatus.WARNING, true));
      return false;
    }
  }

  /** The stored person of the given person's DN and server, or the given one. */
  public RecordStatus recordExists(BOrionObject obj)
  {
    BPerson person = (BPerson)obj;
    BPerson stored = (BPerson)session.read(BPerson.ORION_TYPE,
      new PropertyValue(BPerson.distinguishedName, BString.make(person.getDistinguishedName())),
      new PropertyValue(BPerson.ldapServerOrd, BString.make(person.getLdapServerOrd())));
    // The boolean tells execute whether to update or insert.
    return new RecordStatus(stored != null ? stored : obj, stored != null);
  }

  protected BLdapUser user;
  /**
   * Stays empty until setSteps is called.
   */
  protected LdapImportStep[] steps = new LdapImportStep[0];
  protected final OrionSession session;
  private final Map<String, ColumnDetails> mappingDetails;
  private BOrionObject stepData;
  private final List<LdapImportLogEntry> logList = new ArrayList<>();
}
