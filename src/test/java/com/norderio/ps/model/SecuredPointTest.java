package com.norderio.ps.model;

import static com.norderio.ps.model.ESignatureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.quarero.config.exception.BEsignatureException;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** B5 to B10, B12 and B18 on the secured points and writables of the example station. */
class SecuredPointTest
{
  @BeforeEach void start() throws Exception { TestStation.start(); }
  @AfterEach void stop() { Sys.stopStation(); }

  @Test void signedFacetChangeOnAllSevenTypes() throws Exception
  {
    for (String p : POINTS) licensed(p);
    for (String p : POINTS)
      TestStation.console("invoke /Points/" + p + " changeFacetsWithAuthentication primaryUser=admin primaryPassword=Admin12345"
        + " reasonForChange=Commissioning newFacets=units=baja:String~degC");
    TestStation.await("an audit record a point", () -> records().length == POINTS.length);
    for (String p : POINTS) assertEquals("degC", ((BFacets)point(p).get("facets")).gets("units", null), p);
    String refused = TestStation.console("invoke /Points/StringPoint changeFacetsWithAuthentication primaryUser=admin primaryPassword=x reasonForChange=R newFacets=units=baja:String~K");
    assertEquals("degC", ((BFacets)point("StringPoint").get("facets")).gets("units", null), refused);
    assertTrue(records()[POINTS.length].getStatus().isFault());
  }

  @Test void securedFlagsAndNamesCannotBeChanged()
  {
    BComponent w = point("NumericWritable");
    assertTrue(Flags.isReadonly(w, BControlPoint.facets) && Flags.isHidden(w, w.getSlot("override")));
    assertThrows(BEsignatureException.class, () -> w.setFlags(BControlPoint.facets, 0, new BasicContext()));
    assertThrows(BEsignatureException.class, () -> w.setFlags(w.getSlot("override"), 0, new BasicContext()));
    BComponent b = point("BooleanWritable");
    b.add("note", BString.make("x"));
    assertThrows(LocalizableRuntimeException.class, () -> b.rename(b.getProperty("note"), "remark"));
  }

  @Test void actionDialogsStartFromAPrefilledParameter()
  {
    BComponent w = point("BooleanWritable");
    BSecureBoolean b = (BSecureBoolean)w.getActionParameterDefault(w.getAction("setWithAuthentication"));
    assertEquals("setWithAuthentication", b.getActionName());
    assertEquals("Calibration,Repair,Commissioning", b.getSecureSlotFacets().gets("reasonList", null));
    assertEquals("Example Customer", b.getSecureSlotFacets().gets("customerName", null));
  }

  @Test void signatureDialogLookUps()
  {
    String out = TestStation.console(
      "invoke /Points/BooleanPoint authenticateUser operator,Operator12345",
      "invoke /Points/BooleanPoint authenticateUser operator,wrong",
      "invoke /Points/BooleanPoint getSecondaryUsers operator",
      "invoke /Points/BooleanPoint getSecondaryUserDetails operator",
      "invoke /Points/BooleanPoint getReasonList",
      "invoke /Points/BooleanPoint getCustomerName");
    assertTrue(out.contains("isAuthenticated = true") && out.contains("isAuthenticated = false"), out);
    assertTrue(out.contains("supervisor = Supervisor") && out.contains("secondaryRequired = true"), out);
    assertTrue(out.contains("returned Calibration,Repair,Commissioning") && out.contains("returned Example Customer"), out);
  }

  @Test void theCallActionServesPointDataAndHistoryTablesToWidgets() throws Exception
  {
    TestStation.console("invoke /Points/NumericWritable logFailCase admin,none,,1,/Points/NumericWritable,ok,2");
    String out = TestStation.console(
      "invoke /Points/BooleanPoint call getPointData:station:|slot:/Points/NumericPoint",
      "invoke /Points/BooleanPoint call getData:history:/securityExample/ElectronicSignature");
    assertTrue(out.contains("call returned electronicSignature:SecuredNumericPoint"), out);
    assertTrue(out.contains("r0 = electronicSignature:SecuredTrendRecord") && out.contains("pointName = /Points/NumericWritable"), out);
  }

  @Test void logFailCaseWritesAFaultRecord()
  {
    TestStation.console("invoke /Points/StringWritable logFailCase operator,Repair,supervisor,a,/Points/StringWritable,ok,b");
    assertEquals(1, records().length);
    assertTrue(records()[0].getStatus().isFault());
    assertEquals("Supervisor", records()[0].getFullNameSecondarySigner());
  }

  @Test void theCurrentUserAndSecondSignerRolesAreWrittenOnThePoint()
  {
    TestStation.console("login operator Operator12345", "invoke /Points/EnumWritable getCustomerName");
    assertEquals("operator", point("EnumWritable").get("loginUserName").toString());
    assertEquals("supervisors", point("EnumWritable").get("secondaryManagerRoles").toString());
  }

  @Test void aUserAddedLaterTakesItsSecondSignersFromTheRoleOfItsMixIn()
  {
    String out = TestStation.console("add /Services/UserService guard baja:User",
      "invoke /Points/BooleanPoint getSecondaryUsers guard",
      "set /Services/UserService/guard/electronicSignature_SecureUserMixIn level2AuthenticatorRole supervisors",
      "invoke /Points/BooleanPoint getSecondaryUsers guard");
    assertEquals(1, out.split("supervisor = Supervisor").length - 1, out);
  }
}
