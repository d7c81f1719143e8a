package com.norderio.intrusionSmartKey.hx;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.ExampleStation;
import com.norderio.example.TestStation;
import com.norderio.smartKey.BSmartKeyNetwork;
import com.norderio.smartKey.identify.BSmartKeyDeviceId;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/** H2: the keypad view shows the display, keys reach the keypad, the poll shows the new lines; the device manager saves and reloads. */
class IntrusionKeypadViewTest
{
  static WebDriver browser;

  @AfterAll static void stop()
  {
    if (browser != null) browser.quit();
    Sys.stopStation();
  }

  @Test void keypadViewPressesKeysAndTheDeviceManagerSaves() throws Exception
  {
    TestStation.start();
    BSmartKeyNetwork net = (BSmartKeyNetwork)BOrd.make("station:|slot:/Drivers/SmartKeyNetwork").get();
    net.startComm(); // the state a passed licence check leaves
    ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium").addArguments("--headless", "--no-sandbox");
    browser = new ChromeDriver(new ChromeDriverService.Builder().usingDriverExecutable(new java.io.File("/usr/bin/chromedriver")).build(), options);
    WebDriverWait wait = new WebDriverWait(browser, Duration.ofSeconds(10));

    browser.get(url("/Drivers/SmartKeyNetwork/IntrusionDisplay", "HxVirtualIntrusionDisplayView"));
    WebElement display = browser.findElement(By.id("IntrusionDisplay.status"));
    wait.until(ExpectedConditions.attributeContains(display, "value", "SmartKey 3"));
    for (String key : new String[] { "4", "2" }) browser.findElement(By.xpath("//td[text()='" + key + "']")).click();
    wait.until(ExpectedConditions.attributeContains(display, "value", "Code: 42"));
    browser.findElement(By.id("IntrusionDisplay.check")).click();
    wait.until(ExpectedConditions.attributeContains(display, "value", "Accepted 42"));
    assertTrue(display.getAttribute("value").contains("Keys pressed: 3"));

    browser.get(url("/Drivers/SmartKeyNetwork", "HxSmartKeyDeviceView"));
    WebElement address = browser.findElement(By.name("Keypad3.deviceId.address"));
    address.clear();
    address.sendKeys("7");
    browser.findElement(By.xpath("//button[text()='Save']")).click();
    // while the page reloads the old node may be neither there nor stale yet
    wait.ignoring(org.openqa.selenium.WebDriverException.class).until(ExpectedConditions.stalenessOf(address));
    assertEquals("7", browser.findElement(By.name("Keypad3.deviceId.address")).getAttribute("value"));
    assertEquals(7, ((BSmartKeyDeviceId)((com.norderio.smartKey.BSmartKeyDevice)net.get("Keypad3")).getDeviceId()).getAddress());
  }

  private static String url(String slot, String view) throws Exception
  {
    String ord = "station:|slot:" + slot + "|view:intrusionSmartKeyHx:" + view;
    return "http://admin:" + ExampleStation.settings().getProperty("admin.password") + "@127.0.0.1:"
      + ExampleStation.settings().getProperty("web.httpPort") + "/ord?" + URLEncoder.encode(ord, StandardCharsets.UTF_8);
  }
}
