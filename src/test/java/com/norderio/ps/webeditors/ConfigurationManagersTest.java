package com.norderio.ps.webeditors;

import static com.norderio.ps.webeditors.Browser.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;
import com.quarero.model.config.BCustomer;
import com.quarero.model.config.BReasonSet;
import com.quarero.model.config.BReasons;
import com.quarero.model.config.BSecureUserMixIn;
import com.quarero.model.config.BZone;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** B20: the customer, zone, reason set and reason managers and the second-signer roles of users, with the code's validation. */
class ConfigurationManagersTest
{
  static final String PW = "Admin12345";
  static Browser browser;

  @BeforeAll static void open() { browser = new Browser(); }
  @AfterAll static void close() { if (browser != null) browser.close(); }
  @BeforeEach void start() throws Exception { TestStation.start(); }
  @AfterEach void stop() { Sys.stopStation(); }

  @Test void theCustomerManagerAddsTheOneCustomerAndShowsTheCodesValidation() throws Exception
  {
    BComponent config = component("/ESignature");
    browser.open("admin", PW, "station:|slot:/ESignature", "CustomerManager");
    browser.type("[data-field='new.customerName'] input", "Acme");
    browser.click("Add");
    browser.says("is not legal under");
    browser.click("Remove");
    browser.says("Customer removed");
    browser.type("[data-field='new.customerName'] input", "Acme");
    browser.type("[data-field='new.customerPhoneNumber'] input", "555-0199");
    browser.click("Add");
    browser.says("Customer phone number must have 10 to 18 digits.");
    assertEquals(0, config.getChildren(BCustomer.class).length);
    browser.type("[data-field='new.customerPhoneNumber'] input", "+1 (555) 010-0199");
    browser.click("Add");
    browser.says("added");
    BCustomer customer = config.getChildren(BCustomer.class)[0];
    assertEquals("Acme", customer.getCustomerName());
    assertEquals("+1 (555) 010-0199", customer.getCustomerPhoneNumber());
  }

  @Test void theZoneManagerListsPointsAndKeepsAZoneThatListsThem() throws Exception
  {
    browser.open("admin", PW, "station:|slot:/ESignature/Customer", "ZoneManager");
    browser.type("[name='new.name']", "ZoneB");
    browser.find("[data-field='new.pointList'] [value='slot:/Points/BooleanWritable']").click();
    browser.click("Add");
    browser.says("added");
    assertEquals("slot:/Points/BooleanWritable", ((BZone)component("/ESignature/Customer/ZoneB")).getPointList());
    browser.find("[data-field='ZoneB.pointList']");
    browser.driver.findElements(org.openqa.selenium.By.xpath("//tr[td='ZoneB']//button[text()='Remove']")).get(0).click();
    browser.says("A zone that still lists points cannot be removed.");
    assertNotNull(component("/ESignature/Customer").get("ZoneB"));
  }

  @Test void reasonSetsAreValidatedAndNewReasonsTakeTheSetsName() throws Exception
  {
    browser.open("admin", PW, "station:|slot:/ESignature", "ReasonSetManager");
    browser.type("[name='new.name']", "Doors");
    browser.type("[data-field='new.reasonSetID'] input", "D1");
    browser.type("[data-field='new.reasonCollection'] input", "Doors");
    browser.click("Add");
    browser.says("CannotValidateException");
    browser.type("[data-field='new.reasonSetID'] input", "DR001");
    browser.click("Add");
    browser.says("added");
    assertEquals("DR001", ((BReasonSet)component("/ESignature/Doors")).getReasonSetID());

    browser.open("admin", PW, "station:|slot:/ESignature/Doors", "ReasonManager");
    browser.type("[data-field='new.reasonForChange'] input", "Door forced");
    browser.click("Add");
    browser.says("added");
    BReasons reason = component("/ESignature/Doors").getChildren(BReasons.class)[0];
    assertEquals("Door forced", reason.getReasonForChange());
    assertEquals("Doors", reason.getReasonSetName());
  }

  @Test void theUserManagerSetsTheRolesWhoseHoldersSignSecond() throws Exception
  {
    browser.open("admin", PW, "station:|slot:/Services/UserService/operator/electronicSignature_SecureUserMixIn", "UserAuthenticatorMgrAgent");
    assertTrue(browser.find("[name='operator.supervisors']").isSelected());
    browser.find("[name='admin.supervisors']").click();
    browser.driver.findElements(org.openqa.selenium.By.xpath("//tr[td='admin']//button[text()='Save']")).get(0).click();
    browser.says("admin saved");
    assertEquals("supervisors", ((BSecureUserMixIn)component("/Services/UserService/admin/electronicSignature_SecureUserMixIn")).getLevel2AuthenticatorRole());
  }
}
