package com.norderio.integration;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonAccJoin;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.example.TestStation;
import com.norderio.integration.model.BVisitorInput;
import com.norderio.integration.model.BVisitorTable;
import com.norderio.integration.points.BVisitorSubscribeProxyExt;
import com.norderio.integration.service.BVisitorIntegrationService;
import com.norderio.integration.utils.IntegrationUtils;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.PropertyValue;

import java.lang.reflect.Field;

import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1: visitor messages on the example station's subscribe point, their replies on the publish point. */
class VisitorIntegrationTest
{
  static BStringWritable subscribe;
  static BStringPoint publish;
  static BVisitorSubscribeProxyExt ext;
  static BVisitorTable table;
  static OrionSession session;
  static String n = String.valueOf(System.nanoTime());

  /** A supervisor station (the integration runs there only); then the state a passed licence check leaves. */
  @BeforeAll static void start() throws Exception
  {
    TestStation.start(st -> ((BEnterpriseSecurityService)((BComponent)st.get("Services")).get("EnterpriseSecurityService")).setWorkstation(true));
    subscribe = (BStringWritable)BOrd.make("station:|slot:/Integration/VisitorSubscribe").get();
    publish = (BStringPoint)BOrd.make("station:|slot:/Integration/VisitorPublish").get();
    ext = (BVisitorSubscribeProxyExt)subscribe.getProxyExt();
    table = (BVisitorTable)BOrd.make("station:|slot:/Services/VisitorIntegrationService/VisitorTable").get();
    session = ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).createSession(null);

    assertFalse(IntegrationUtils.isLicensed());
    subscribe.invoke(BStringWritable.set, BString.make(message("visitor", "c" + n)));
    assertEquals("-", publish.getOut().getValue());
    licensed(true);
  }

  @AfterAll static void stop() throws Exception
  {
    licensed(false);
    session.close();
    Sys.stopStation();
  }

  @Test void visitorRegisteredAndInputsReloaded() throws Exception
  {
    BAccessRight visitors = right("Visitors " + n), contractors = right("Contractors " + n);
    table.checkAccessRightAndWeigandFormat();
    choose("visitor", visitors);
    choose("contractor", contractors);

    TestStation.console("invoke /Integration/VisitorSubscribe set " + message("visitor", "c" + n).replace("\"", "\\\""));
    JSONObject reply = (JSONObject)new JSONParser().parse(publish.getOut().getValue());
    assertEquals("registered", reply.get("result"), reply.toString());
    OrionCursor badges = session.select(BBadge.ORION_TYPE, new PropertyValue(BBadge.credential, BString.make("c" + n)));
    assertTrue(badges.next());
    BBadge badge = (BBadge)badges.get();
    assertEquals(reply.get("badgeId"), badge.getBadgeId());
    assertFalse(badges.next(), "registered once");
    badges.close();
    assertEquals(10, badge.getFacilityCode());
    String format = SlotPath.unescape(((BVisitorInput)table.get("visitor")).getWiegandFormat().getTag());
    assertEquals(format, ((BWiegandFormat)session.read(BWiegandFormat.ORION_TYPE, badge.getWiegandFormat().getId())).getWiegandFormatName());
    BPerson person = (BPerson)session.read(BPerson.ORION_TYPE, badge.getOwner().getId());
    assertEquals("Ann", person.getFirstName());
    BPersonAccJoin join = (BPersonAccJoin)session.read(BPersonAccJoin.ORION_TYPE, new PropertyValue(BPersonAccJoin.person, BRef.make(person)));
    assertEquals(BRef.make(visitors), join.getAccessRight());

    session.delete(visitors);
    subscribe.invoke(BStringWritable.set, BString.make(message("visitor", "d" + n)));
    assertEquals("error", ((JSONObject)new JSONParser().parse(publish.getOut().getValue())).get("result"));
    assertNull(table.get("visitor"));
    BVisitorInput contractor = (BVisitorInput)table.get("contractor");
    assertEquals(SlotPath.escape("Contractors " + n), contractor.getAccessRights().getTag());
    assertFalse(contractor.getAccessRights().getRange().isTag(SlotPath.escape("Visitors " + n)));
  }

  @Test void errorAnswers() throws Exception
  {
    subscribe.invoke(BStringWritable.set, BString.make("not json"));
    assertEquals(BStatus.fault, ext.getStatus());
    assertEquals("Input to proxy extension is not a JSON.", ext.getFaultCause());

    ext.setPublishPoint(BOrd.make("station:|slot:/Integration"));
    subscribe.invoke(BStringWritable.set, BString.make(message("contractor", "e" + n)));
    assertEquals("Publish Point type should be a StringPoint.", ext.getFaultCause());
    ext.setPublishPoint(BOrd.make("station:|slot:/Integration/VisitorPublish"));

    BVisitorIntegrationService service = (BVisitorIntegrationService)Sys.getService(BVisitorIntegrationService.TYPE);
    service.setEnabled(false);
    String before = publish.getOut().getValue();
    subscribe.invoke(BStringWritable.set, BString.make(message("contractor", "f" + n)));
    service.setEnabled(true);
    assertEquals(before, publish.getOut().getValue());
    assertNull(session.read(BBadge.ORION_TYPE, new PropertyValue(BBadge.credential, BString.make("f" + n))));
  }

  static String message(String type, String credential)
  {
    return "{\"visitorType\":\"" + type + "\",\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"credential\":\"" + credential + "\"}";
  }

  static BAccessRight right(String name)
  {
    BAccessRight right = new BAccessRight();
    right.setAccessRightName(name);
    session.insert(right);
    return right;
  }

  static void choose(String input, BAccessRight right)
  {
    BEnumRange range = table.getAccessRights().getRange();
    ((BVisitorInput)table.get(input)).setAccessRights(BDynamicEnum.make(range.tagToOrdinal(SlotPath.escape(right.getAccessRightName())), range));
  }

  static void licensed(boolean passed) throws Exception
  {
    Field f = IntegrationUtils.class.getDeclaredField("licensed");
    f.setAccessible(true);
    f.setBoolean(null, passed);
  }
}
