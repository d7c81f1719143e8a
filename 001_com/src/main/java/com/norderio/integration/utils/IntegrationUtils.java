/*
 * Static entry points for the visitor integration. isLicensed asks the licence manager and caches
 * only a success. initIntegration turns a JSON message into a person, a badge and a
 * person-to-access-right join, all written in one session with auto-commit off. The badge's format
 * and the join's access right are found by matching the chosen visitor input's enum tags,
 * unescaped, against record names. Every failure is logged and comes back as an error reply
 * instead of an exception.
 */
package com.norderio.integration.utils;

import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonAccJoin;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.integration.model.BVisitorInput;
import com.norderio.integration.model.BVisitorTable;
import com.norderio.integration.service.BVisitorIntegrationService;
import com.tridium.orion.BIOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.PropertyValue;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.LicenseException;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.util.BUuid;

import org.json.simple.JSONObject;

/**
 * The visitor integration: its licence, and the registration of a visitor from a message such as
 * {"visitorType":"visitor","firstName":"Ann","lastName":"Lee","credential":"4711"}.
 */
public final class IntegrationUtils
{
  public static final Logger LOGGER = Logger.getLogger("integration");

  /** True once the host's licence manager has licensed the visitor integration. */
  public static boolean isLicensed()
  {
    if (!licensed)
    {
      try
      {
        // checkFeature throws LicenseException on refusal, so licensed becomes true only when it
        // returns normally.
        Sys.getLicenseManager().checkFeature("tridium", "visitorIntegration");
        licensed = true;
      }
      catch (LicenseException e)
      {
        // refused: asked again on the next execution
      }
    }
    return licensed;
  }

  /**
   * Registers the visitor in the access database: a person, a badge of the visitor type's Wiegand
   * format and facility code, and the person's access right. Answers with the new ids, or the error.
   */
  @SuppressWarnings("unchecked")
  public static JSONObject initIntegration(JSONObject message)
  {
    JSONObject reply = new JSONObject();
    try
    {
      // The visitor input is resolved before the session opens, so an unknown visitor type fails
      // without touching the database. A missing message field becomes an empty string through
      // Objects.toString.
      BVisitorInput input = visitorInput(Objects.toString(message.get("visitorType"), ""));
      OrionSession session = ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).createSession(null);
      try
      {
        // With auto-commit off, the person, badge and join are committed together. An exception
        // before commit skips the commit, and the session is still closed in finally.
        session.setAutoCommit(false);
        BPerson person = new BPerson();
        person.setFirstName(Objects.toString(message.get("firstName"), ""));
        person.setLastName(Objects.toString(message.get("lastName"), ""));
        session.insert(person);
        BBadge badge = new BBadge();
        // Each badge gets a newly made uuid as its id, so two registrations of the same credential
        // give two badge ids.
        badge.setBadgeId(BUuid.make().toString());
        badge.setCredential(Objects.toString(message.get("credential"), ""));
        badge.setFacilityCode(input.getFacilityCode());
        badge.setWiegandFormat(BRef.make(read(session, BWiegandFormat.ORION_TYPE, BWiegandFormat.wiegandFormatName, input.getWiegandFormat())));
        badge.setOwner(BRef.make(person));
        session.insert(badge);
        BPersonAccJoin join = new BPersonAccJoin();
        join.setPerson(BRef.make(person));
        join.setAccessRight(BRef.make(read(session, BAccessRight.ORION_TYPE, BAccessRight.accessRightName, input.getAccessRights())));
        session.insert(join);
        session.commit();
        reply.put("result", "registered");
        reply.put("personId", person.getPersonId().toString());
        reply.put("badgeId", badge.getBadgeId());
      }
      finally
      {
        session.close();
      }
    }
    catch (Exception e)
    {
      // The reply carries the exception's message, for example "No visitor input for the visitor
      // type 'guest'".
      LOGGER.log(Level.WARNING, "Visitor not registered: " + e.getMessage());
      reply.put("result", "error");
      reply.put("message", e.getMessage());
    }
    return reply;
  }

  // Loads every input of the service's visitor tables (dropping those whose right or format is gone) and picks the type's.
  private static BVisitorInput visitorInput(String visitorType) throws Exception
  {
    BVisitorInput found = null;
    BVisitorIntegrationService service = (BVisitorIntegrationService)Sys.getService(BVisitorIntegrationService.TYPE);
    for (BVisitorTable table : service.getChildren(BVisitorTable.class))
    {
      for (BVisitorInput input : table.getChildren(BVisitorInput.class))
      {
        input.validateAndLoad(table);
        // An input that validateAndLoad removed has no parent afterwards and is skipped. When
        // several inputs share the visitor type, the last one scanned wins.
        if (input.getParent() != null && input.getVisitorType().getTag().equals(visitorType)) found = input;
      }
    }
    if (found == null) throw new Exception("No visitor input for the visitor type '" + visitorType + "'");
    return found;
  }

  // The record whose name is the enum's tag.
  private static BIOrionObject read(OrionSession session, OrionType type, Property name, BDynamicEnum tag) throws Exception
  {
    // The tag is unescaped because BVisitorTable escaped each record name into a slot-name tag, so
    // a record is looked up again by its plain name.
    BIOrionObject record = session.read(type, new PropertyValue(name, BString.make(SlotPath.unescape(tag.getTag()))));
    if (record == null) throw new Exception("No " + type + " named " + SlotPath.unescape(tag.getTag()));
    return record;
  }

  /**
   * Licence result shared by all callers; the shown code only ever moves it from false to true.
   */
  private static boolean licensed;

  private IntegrationUtils() {}
}
