/*
 * Synchronizes the join records between one imported LDAP person and access rights with the access
 * rights the entsec database assigns to that user's LDAP groups. execute takes the person from the
 * first prior step and builds a map from group name to access rights for this server's groups. It
 * then inserts or updates a join for each right of every mapped group the user belongs to, and
 * deletes stored joins for rights that come only from groups the user is not in. The personRef and
 * accessRightRef fields carry the current person and right from execute into recordExists, which
 * queries by those fields rather than by its argument. One BPersonAccJoin from getStepData is
 * reused and re-pointed for every insert and lookup.
 */
package com.norderio.entsec.ldap.importsteps;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.BSqlQuery;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BAccessRightLdapGroupJoin;
import com.norderio.entsec.access.orion.BLdapGroup;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonAccJoin;
import com.norderio.entsec.ldap.importconfig.BLdapImportConfig;
import com.norderio.entsec.ldap.importutil.AuditLogEntryStatus;
import com.norderio.entsec.ldap.importutil.ColumnDetails;
import com.norderio.entsec.ldap.importutil.LdapImportLogEntry;
import com.norderio.entsec.ldap.importutil.LdapImportUtils;
import com.norderio.entsec.ldap.importutil.RecordStatus;
import com.norderio.ldapDriver.BLdapAttributeValuePair;
import com.norderio.ldapDriver.BLdapGroupValuePair;
import com.norderio.ldapDriver.BLdapServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.baja.query.BExpression;
import javax.baja.query.BQuery;
import javax.baja.query.util.Predicates;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.util.BUuid;

/**
 * The purpose of this class is to associate the access rights of the 
 * LDAP groups of a user with the imported person
 */
public class LdapImportMakePersonAccJoinEntry extends LdapImportMakeDatabaseEntry
{
  /**
   * Constructor of the object
   *  
   * @param server The network on which the import is operating
   * @param mappingDetails Details of the UI fields to be mapped to the AD attributes
   * @param session Orion session object
   */
  public LdapImportMakePersonAccJoinEntry(BLdapServer server,
    Map<String, ColumnDetails> mappingDetails, OrionSession session)
  {
    super(server, mappingDetails, session);
  }

  /**
   * Main logic of the step
   *  
   * Every user in AD can have multiple groups. 
   * These group info are used to get Access rights of the user and to form Person Access join record for the user 
   *  
   * @return true always
   */
  public boolean execute()
  {
    boolean isTraceON = log.isLoggable(Level.FINE);
    if (isTraceON)
    {
      log.fine("Entering the step PersonAccJoinStep for user ");
    }
    BPerson person = null;
    Map<String, BAccessRight> existingAccessRightsMap = new HashMap<String, BAccessRight>();
    // The first entry of steps must have produced the BPerson being imported; its id is the person
    // side of every join written or removed below.
    person = (BPerson) steps[0].getStepData();
    BPersonAccJoin personAccJoin = (BPersonAccJoin) getStepData();
    // Stored in the field as well as on the join because recordExists reads personRef, not the
    // join's own person value.
    personRef = BRef.make(BPerson.ORION_TYPE.getTypeSpec(), person.getPersonId());
    personAccJoin.setPerson(personRef);

    // Access rights of all the LDAP groups of this server, keyed by group name
    Map ldapGroupsMap = getLDAPGroups();

    // Get all the LDAP groups to which the Use is associated with 
    BVector groupListHolder = user.getGroupNameList();
    String groupName = null;
    BLdapGroupValuePair[] groupSlotList = null;
    Set<String> accessRightsAdded = new HashSet<String>();
    ArrayList<BAccessRight> accessRightList = new ArrayList<BAccessRight>();
    // With no group list the whole adding block is skipped, so every group in the map reaches the
    // revoke loop and each stored join for those rights is deleted where found.
    if (groupListHolder != null)
    {
      groupSlotList =
        (BLdapGroupValuePair[]) groupListHolder.getChildren(BLdapGroupValuePair.class);

      // Without the import config mixin no end date is derived from LDAP, but the user's groups
      // are still processed.
      BLdapImportConfig importConfig =
        (BLdapImportConfig) server.getMixIn(BLdapImportConfig.TYPE);

      // Extract the End date from the ldap attribute field as per configuration.
      if (importConfig != null)
      {
        String accExpAttr = importConfig.getAccountExpiryDateTimeAttribute();

        // If the configured attribute is absent from the user's attribute list, the end date is
        // left as it was.
        BLdapAttributeValuePair attrPair =
          (BLdapAttributeValuePair) user.getAttributeList().get(accExpAttr);
        if (attrPair != null)
        {
          String expTimeStr = attrPair.getAttrValue();
          try
          {
            // A value that fails to parse is only logged as a warning, and the join keeps its
            // previous end date.
            BAbsTime endTime = LdapImportUtils.parseLdapDate(expTimeStr);
            personAccJoin.setEndDate(endTime);
          }
          catch (Exception ex)
          {
            log.log(Level.WARNING, "Invalid LDAP date time format. " + "Skipping end date property ",
              ex);
          }
        }

        // Runs after the attribute parsing, so for an inactive user it overrides any date read
        // from LDAP with now minus one day; a run at noon gives noon of the previous day, an end
        // date already in the past.
        if (!LdapImportUtils.isLDAPUserStatusActive(user, importConfig))
        {
          personAccJoin.setEndDate(BAbsTime.now().subtract(BRelTime.DAY));
        }
      }

      
      // Iterate over the list of groups of the user and update the 
      // the personAccJoin record
      for (int i = 0; i < groupSlotList.length; i++)
      {
        // Groups missing from the map, such as those with no access rights or those of another
        // server, give null and are skipped.
        accessRightList = (ArrayList<BAccessRight>) ldapGroupsMap.get(groupSlotList[i].getGroupValue());

        if (accessRightList != null)
        {
          Iterator<BAccessRight> accessRightIterator = accessRightList.iterator();
          while (accessRightIterator.hasNext())
          {
            BAccessRight accessRight = accessRightIterator.next();
            // Names are recorded so the revoke loop keeps a right that another group of the user
            // also grants.
            accessRightsAdded.add(accessRight.getAccessRightName());
            // Must be set before insertOrionObject, because recordExists finds the existing join
            // by accessRightRef and personRef.
            accessRightRef =
              BRef.make(BAccessRight.ORION_TYPE.getTypeSpec(), accessRight.getAccessRightId());
            personAccJoin.setAccessRight(accessRightRef);
            boolean associated = false;

            try
            {
              // An exception here is logged and counted as not associated.
              associated = insertOrionObject(personAccJoin);
            }
            catch (Exception ex)
            {
              log.log(Level.WARNING, "Failed to associate the Access rights "
                + accessRight.getAccessRightName() + " to the user :"
                + user.getDistinguishedName(), ex);
            }

            if (associated)
            {
              getLogList().add(
                new LdapImportLogEntry("Associated the Access rights "
                  + accessRight.getAccessRightName() + " to the :" + user.getDistinguishedName(),
                  AuditLogEntryStatus.INFO, true));
            }
            else
            {
              getLogList().add(
                new LdapImportLogEntry("Failed to associate the Access rights "
                  + accessRight.getAccessRightName() + " to the :" + user.getDistinguishedName(),
                  AuditLogEntryStatus.WARNING, true));
            }
          }
          // Removing the group leaves in the map only groups the user is not in. Example: user in
          // A and B, map {A:[R1], B:[R2], C:[R1,R3]}; joins for R1 and R2 are written, C remains,
          // R1 is kept because it was added, and only R3's join is deleted.
          ldapGroupsMap.remove(groupSlotList[i].getGroupValue());
        }

      }
    }
    
    // Delete all the other personAccJoin records
    // rest of the LdapGroups in ldapGroupsMap shouldn't be associated to the
    // person and hence the rights are revoked
    Iterator it = ldapGroupsMap.keySet().iterator();
    BAccessRight accessRightToRemove = null;
    while (it.hasNext())
    {
      String key = (String) it.next();
      accessRightList = (ArrayList<BAccessRight>) ldapGroupsMap.get(key);
      if (accessRightList != null)
      {
        Iterator iterator = accessRightList.iterator();
        while (iterator.hasNext())
        {
          accessRightToRemove = (BAccessRight) iterator.next();
          if (!accessRightsAdded.contains(accessRightToRemove.getAccessRightName()))
          {
            // The field and the join are both re-pointed, since the join still holds the access
            // right of the last insert.
            accessRightRef =
              BRef.make(BAccessRight.ORION_TYPE.getTypeSpec(),
                accessRightToRemove.getAccessRightId());
            personAccJoin.setPerson(BRef.make(BPerson.ORION_TYPE.getTypeSpec(),
              person.getPersonId()));
            personAccJoin.setAccessRight(BRef.make(BAccessRight.ORION_TYPE.getTypeSpec(),
              accessRightToRemove.getAccessRightId()));

            // Only a stored join is deleted; a right the person never held is passed over without
            // a log entry.
            RecordStatus recStatus = recordExists(personAccJoin);
            if (recStatus.isExists())
            {
              if (isTraceON)
              {
                log.fine("Remove Person access rights record ");
              }

              boolean disassociated = false;
              try
              {
                // Deletes the record returned by the query, not the reused join object.
                disassociated = session.delete(recStatus.get());
              }
              catch (Exception ex)
              {
                log.log(Level.WARNING, "Failed to disassociate the Access rights "
                  + accessRightToRemove.getAccessRightName() + " to the user :"
                  + user.getDistinguishedName(), ex);
              }

              if (disassociated)
              {
                getLogList().add(
                  new LdapImportLogEntry("Disassociated the Access rights "
                    + accessRightToRemove.getAccessRightName() + " From  :"
                    + user.getDistinguishedName(), AuditLogEntryStatus.INFO, true));
              }
              else
              {
                getLogList().add(
                  new LdapImportLogEntry("Failed to Disassociated the Access rights "
                    + accessRightToRemove.getAccessRightName() + " From :"
                    + user.getDistinguishedName(), AuditLogEntryStatus.WARNING, true));
              }
            }
          }
        }
      }
    }

    if (isTraceON)
    {
      log.fine("Completed the step PersonAccJoinStep");
    }
    return true;
  }

  /**
   * @see LdapImportMakeDatabaseEntry#getDataBaseEntryType() 
   */
  public OrionType getDataBaseEntryType()
  {
    // Tells the inherited database step which Orion type this step writes.
    return BPersonAccJoin.ORION_TYPE;
  }

  /**
   * Wrapper around Orion database insert functionality
   *  
   * @return false if the insert or update failed, true otherwise
   */
  public boolean insertOrionObject(BPersonAccJoin ord)
  {
    boolean populated = false;
    boolean isTraceON = log.isLoggable(Level.FINE);

    if (isTraceON)
    {
      log.fine("Entering the step LdapImportMakeDatabaseEntry");
    }

    // Returns true whenever no exception is thrown, including when mapping details or user are
    // missing or populateOrionObject reports false; only a failing lookup, insert or update
    // returns false, after printing the stack trace.
    Map<String, ColumnDetails> mappingDetails = getLdapEntSecMappingDetails();
    if (mappingDetails != null && user != null)
    {
      populated = populateOrionObject(mappingDetails);
      if (populated)
      {
        String type = "";
        try
        {
          type = ord.getType().getTypeSpec().encodeToString();
          RecordStatus recStatus = recordExists(ord);
          // Read before ord is replaced by the stored record, so the end date computed in execute
          // is carried onto an existing join while its other fields stay as stored.
          BAbsTime endDate = ord.getEndDate();
          // Yields the stored join when one matched, otherwise the passed object itself.
          ord = (BPersonAccJoin) recStatus.get();

          if (recStatus.isExists())
          {
            if (isTraceON)
            {
              log.fine("Updating record " + type);
            }
            ord.setEndDate(endDate);
            session.update(ord);
          }
          else
          {
            if (isTraceON)
            {
              log.fine("Inserting record " + type);
            }
            session.insert(ord);
          }

        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          return false;
        }
      }
    }

    if (isTraceON)
    {
      log.fine("Completed the step LdapImportMakeDatabaseEntry");
    }
    return true;
  }

  /* 
   * The purpose of this function is to figure out existence of the personAccJoin record 
   * in the entsec database  
   */
  public RecordStatus recordExists(BOrionObject obj)
  {
    boolean recordExists = false;
    BPersonAccJoin join = null;

    // Queries only when exactly one prior step exists and both refs are set; otherwise it reports
    // not found and returns obj, so insertOrionObject would insert.
    if ((steps.length == 1) && !(personRef.equals(BRef.NULL))
      && !(accessRightRef.equals(BRef.NULL)))
    {
      OrionCursor c = null;
      try
      {
        // Matches on both accessRight and person and uses only the first row; the fields of obj
        // are not consulted.
        BQuery query = BSqlQuery.make(BPersonAccJoin.ORION_TYPE);
        BExpression exp1 = Predicates.eq("accessRight", accessRightRef);
        BExpression exp2 = Predicates.eq("person", personRef);
        query = query.where(Predicates.and(exp1, exp2));
        c = session.select(query);
        if (c.next())
        {
          recordExists = true;
          join = (BPersonAccJoin) c.get();
        }
      }
      finally
      {
        if (c != null)
        {
          // Closing in finally releases the cursor even when next or get throws.
          c.close();
        }
      }
    }
    // Pairs the found join, or obj when nothing matched, with the existence flag.
    return new RecordStatus((recordExists && join != null) ? join : obj, recordExists);
  }

  public Property[] getMandatoryProperties()
  {
    // Returns an empty array, so no property of this step is listed as mandatory.
    return new Property[] {};
  }

  /* 
   * The purpose of this function is to get all the available LDAP groups in the entsec database 
   *
   */
  private Map getLDAPGroups()
  {
    // Keyed by group name in sorted order; groups of this server with equal names share one list,
    // and a group with no access rights never gets a key.
    Map ldapGroupsMap = new TreeMap();
    List accessRightsList =  new ArrayList<BAccessRight>();
    BLdapGroup group = null;
    BAccessRight groupAccessRight = null;
    BSqlQuery query = BSqlQuery.make(BLdapGroup.ORION_TYPE);
    // Restricts the query to groups whose ldapServer equals the reference derived from this
    // server's name.
    BExpression exp = Predicates.eq("ldapServer", getLDAPServerReference());
    query = (BSqlQuery) query.where(exp);
    OrionCursor cur = null;
    try
    {
      cur = session.select(query);
      while (cur.next())
      {
        group = (BLdapGroup) cur.get();
        BLdapGroup.AccessRightsCursor groupAccessRightCursor = group.getAccessRights(session);
        while (groupAccessRightCursor.next())
        {
          groupAccessRight = groupAccessRightCursor.getAccessRight();
          // The first right of a group creates its list; later rights append to it.
          if (ldapGroupsMap.get(group.getGroupName()) == null)
          {
            accessRightsList = new ArrayList<BAccessRight>();
            accessRightsList.add(groupAccessRight);
            ldapGroupsMap.put(group.getGroupName(), accessRightsList);
          }
          else
          {
            accessRightsList = (ArrayList<BAccessRight>) ldapGroupsMap.get(group.getGroupName());
            accessRightsList.add(groupAccessRight);
            ldapGroupsMap.put(group.getGroupName(), accessRightsList);
          }
        }
      }
    }
    finally
    {
      if (cur != null)
      {
        cur.close();
      }
    }
    return ldapGroupsMap;
  }

  private BRef getAccessRightRef(BRef grpRef)
  {
    // Yields the access right of the first BAccessRightLdapGroupJoin row for the group, or
    // BRef.NULL when there is none.
    BRef accessRightRef = BRef.NULL;
    BSqlQuery query = BSqlQuery.make(BAccessRightLdapGroupJoin.ORION_TYPE);
    BExpression exp = Predicates.eq("ldapGroup", grpRef);
    query = (BSqlQuery) query.where(exp);
    OrionCursor cur = null;
    try
    {
      cur = session.select(query);
      if (cur.next())
      {
        BAccessRightLdapGroupJoin join = (BAccessRightLdapGroupJoin) cur.get();
        accessRightRef = join.getAccessRight();
      }
    }
    finally
    {
      if (cur != null)
      {
        cur.close();
      }
    }
    return accessRightRef;
  }

  private BUuid getLDAPServerReference()
  {
    // The reference is resolved from the server's name, so groups are matched through that name.
    return LdapImportUtils.getLDAPServerReference(server.getName());
  }

  /**
   * Shared with recordExists; while it is BRef.NULL the lookup there is skipped.
   */
  private BRef accessRightRef = BRef.NULL;

  /**
   * Set by execute before any lookup; as BRef.NULL it also makes recordExists skip its query.
   */
  private BRef personRef = BRef.NULL;
}
