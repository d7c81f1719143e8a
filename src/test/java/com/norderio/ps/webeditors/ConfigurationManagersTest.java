/*
 * Opens each configuration manager page in a headless browser as admin, makes an edit through the
 * page, and then reads the changed component straight from the station to check the edit was
 * saved. One browser lives for the whole class. The station is started and stopped around each
 * test, so each test opens its page anew against the example configuration.
 */
package com.norderio.ps.webeditors;

import static com.norderio.ps.webeditors.Browser.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;
import com.quarero.model.config.BCustomer;
import com.quarero.model.config.BReasons;
import com.quarero.model.config.BSecureUserMixIn;
import com.quarero.model.config.BZone;

import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;

/** B20: the customer, zone and reason managers and the second-signer roles of users: each shows the station's components and sends its edits. */
class ConfigurationManagersTest
{
  static final String PW = "Admin12345";
  static Browser browser;

  @BeforeAll static void open() { browser = new Browser(); }
  /**
   * The null check lets cleanup run even when creating the browser failed.
   */
  @AfterAll static void close() { if (browser != null) browser.close(); }
  @BeforeEach void start() throws Exception { TestStation.start(); }
  @AfterEach void stop() { Sys.stopStation(); }

  /**
   * The example station starts with one customer. Its fields carry the Customer. prefix, while the
   * blank fields for a new one carry new.
   */
  @Test void theCustomerManagerShowsRemovesAndAddsTheCustomer() throws Exception
  {
    browser.open("admin", PW, "station:|slot:/ESignature", "CustomerManager");
    assertEquals("Example Customer", browser.find("[data-field='Customer.customerName'] input").getAttribute("value"));
    browser.click("Remove");
    browser.says("Customer removed");
    // Waits until the removed customer's field is gone from the page before filling in the new
    // one.
    browser.wait.until(ExpectedConditions.invisibilityOfElementLocated(By.cssSelector("[data-field='Customer.customerName']")));
    browser.type("[data-field='new.customerName'] input", "Acme");
    browser.type("[data-field='new.customerPhoneNumber'] input", "+1 (555) 010-0199");
    browser.click("Add");
    browser.says("added");
    // Index 0 relies on the removal having left Acme as the only BCustomer under /ESignature.
    BCustomer customer = component("/ESignature").getChildren(BCustomer.class)[0];
    assertEquals("Acme", customer.getCustomerName());
    assertEquals("+1 (555) 010-0199", customer.getCustomerPhoneNumber());
  }

  @Test void theZoneManagerAddsAZoneWithThePointsCheckedInItsList() throws Exception
  {
    browser.open("admin", PW, "station:|slot:/ESignature/Customer", "ZoneManager");
    browser.type("[name='new.name']", "ZoneB");
    // Each point is a checkbox whose value is its slot ord; checking one puts that ord into the
    // new zone's pointList.
    browser.find("[data-field='new.pointList'] [value='slot:/Points/BooleanWritable']").click();
    browser.click("Add");
    browser.says("added");
    // pointList holds the checked ord as text. The page must then list ZoneB with the same box
    // checked, which the :checked find waits for.
    assertEquals("slot:/Points/BooleanWritable", ((BZone)component("/ESignature/Customer/ZoneB")).getPointList());
    browser.find("[data-field='ZoneB.pointList'] [value='slot:/Points/BooleanWritable']:checked");
  }

  @Test void aNewReasonTakesTheNameOfItsSet() throws Exception
  {
    // Only the reason text is typed; the reason's set name must come from the set it is added to,
    // Maintenance.
    browser.open("admin", PW, "station:|slot:/ESignature/Maintenance", "ReasonManager");
    browser.type("[data-field='new.reasonForChange'] input", "Door forced");
    browser.click("Add");
    browser.says("added");
    BReasons[] reasons = component("/ESignature/Maintenance").getChildren(BReasons.class);
    // The added reason is expected as the last BReasons child.
    assertEquals("Door forced", reasons[reasons.length - 1].getReasonForChange());
    assertEquals("Maintenance", reasons[reasons.length - 1].getReasonSetName());
  }

  @Test void theUserManagerSetsTheRolesWhoseHoldersSignSecond() throws Exception
  {
    // Opened on operator's mix-in, the view still has rows for admin, whose supervisors box this
    // test checks. A checked supervisors box stores supervisors as that user's level-2
    // authenticator role, and operator's starts checked.
    browser.open("admin", PW, "station:|slot:/Services/UserService/operator/electronicSignature_SecureUserMixIn", "UserAuthenticatorMgrAgent");
    assertTrue(browser.find("[name='operator.supervisors']").isSelected());
    browser.find("[name='admin.supervisors']").click();
    // Each row has its own Save; the XPath picks the button in admin's row.
    browser.driver.findElements(org.openqa.selenium.By.xpath("//tr[td='admin']//button[text()='Save']")).get(0).click();
    browser.says("admin saved");
    assertEquals("supervisors", ((BSecureUserMixIn)component("/Services/UserService/admin/electronicSignature_SecureUserMixIn")).getLevel2AuthenticatorRole());
  }
}
