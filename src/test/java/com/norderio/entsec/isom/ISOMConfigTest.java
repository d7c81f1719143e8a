/*
 * Drives the ISOM servlet config's actions through console invoke commands. It creates a person
 * and an access right and reads their generated ids out of the replies. In one console call it
 * then runs an update, queries, the additional info and JSON views, a join insert, a reference
 * lookup and a delete. The combined output is checked for each action's printed result, ending
 * with an empty query once the person is gone.
 */
package com.norderio.entsec.isom;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** E2: the ISOM config's actions from the console of the example station. */
class ISOMConfigTest
{
  static final String CONFIG = "invoke /Services/WebService/EntsecISOMServlet/config ";

  @Test void configActionsFromTheConsole() throws Exception
  {
    TestStation.start();
    // The employee id carries nanoTime, so a rerun against the same database finds only this
    // person.
    String emp = "C" + System.nanoTime();
    String out = TestStation.console(CONFIG + "createNewOrionObjects p:entsec:Person p.firstName=Eve p.lastName=Ng p.employeeId=" + emp);
    // The reply prints the new record's fields, and the id is the first run of non-blank
    // characters after "personId = ".
    Matcher m = Pattern.compile("personId = (\\S+)").matcher(out);
    assertTrue(m.find(), out);
    String id = m.group(1);
    out = TestStation.console(CONFIG + "createNewOrionObjects a:entsec:AccessRight a.accessRightName=Dock");
    m = Pattern.compile("accessRightId = (\\S+)").matcher(out);
    assertTrue(m.find(), out);
    String right = m.group(1);
    // The update also sets a second object, the person's additional info, through the
    // additionalInfoOrionObject prefix. Its info3 comes back as externalSystemID in the JSON.
    out = TestStation.console(
      CONFIG + "updateOrionObjectsFromRefMap masterOrionObject.personId=" + id + " masterOrionObject.firstName=Eva masterOrionObject.employeeId=" + emp
        + " additionalInfoOrionObject.person=entsec:Person;" + id + " additionalInfoOrionObject.info3=EXT-" + emp,
      CONFIG + "queryOrionObjects extent=entsec:Person employeeId:baja:String=" + emp,
      CONFIG + "getAdditionalInfoForOrionObject personId=" + id,
      CONFIG + "getJSONFromOrionObject personId=" + id + " firstName=Eva employeeId=" + emp,
      CONFIG + "createNewOrionObjects j:entsec:PersonAccJoin j.person=entsec:Person;" + id + " j.accessRight=entsec:AccessRight;" + right,
      CONFIG + "getRefOrionObject orionObject.personId=" + id + " refObjectOrionType=Permissions",
      CONFIG + "deleteOrionObjects orion:SqlQuery extent=entsec:Person personId:baja:Uuid=" + id,
      CONFIG + "queryOrionObjects extent=entsec:Person employeeId:baja:String=" + emp);
    assertFalse(out.contains("error:"), out);
    assertTrue(out.matches("(?s).*queryOrionObjects returned baja:Vector\n  Person = entsec:Person /Person\n    lastModified = \\S+\n    personId = " + id + "\n    firstName = Eva.*"), out);
    assertTrue(out.contains("getAdditionalInfoForOrionObject returned entsec:PersonInfo\n  person = entsec:Person;" + id + "\n  info3 = EXT-" + emp), out);
    assertTrue(out.contains("\"externalSystemID\":\"EXT-" + emp + "\""), out);
    assertTrue(out.contains("getRefOrionObject returned baja:Vector\n  AccessRight = entsec:AccessRight /AccessRight\n    accessRightId = " + right + "\n    accessRightName = Dock"), out);
    assertTrue(out.contains("deleteOrionObjects returned true"), out);
    assertTrue(out.endsWith("queryOrionObjects returned baja:Vector\n"), out);
  }
}
