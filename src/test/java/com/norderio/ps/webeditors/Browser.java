/*
 * Wraps one headless Chromium session, started through chromedriver at fixed system paths, with
 * helpers that open an agent view on an ord and find, fill and click elements. Every lookup goes
 * through the shared WebDriverWait of 15 seconds, so a slow page fails with a timeout rather than
 * at once. component(...) resolves a slot path on the running station so tests can read back what
 * the pages changed. close() quits the driver process.
 */
package com.norderio.ps.webeditors;

import com.norderio.example.ExampleStation;


import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

/** Headless Chromium on the pages of the example station's web agents, and the station state the tests look at. */
final class Browser implements AutoCloseable
{
  /**
   * Prefixes station:|slot:, so callers pass plain slot paths such as /ESignature.
   */
  static BComponent component(String ord) { return (BComponent)BOrd.make("station:|slot:" + ord).get(); }

  /**
   * Built when the Browser is constructed, so creating a Browser launches the browser process at
   * once.
   */
  final ChromeDriver driver = new ChromeDriver(new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build(),
    new ChromeOptions().setBinary("/usr/bin/chromium").addArguments("--headless", "--no-sandbox"));
  final WebDriverWait wait = new WebDriverWait(driver, Duration.ofSeconds(15));

  /** Opens the agent's page on the ord as the user and waits for the agent's first element. */
  Browser open(String user, String password, String ord, String agent) throws Exception { return open(user, password, ord, agent, "#agent > *"); }

  /** Opens a field editor on the slot of the ord's last name and waits until its OK is there. */
  Browser edit(String user, String password, String ord, String agent) throws Exception { return open(user, password, ord, agent, "#agent > button"); }

  /**
   * Joins the ord with |view:electronicSignature: and the agent name, URL-encodes the result as
   * the query of /ord, and puts user and password in the URL's user part. The port is web.httpPort
   * from the example station's settings. ready is the CSS the page must show before the call
   * returns.
   */
  private Browser open(String user, String password, String ord, String agent, String ready) throws Exception
  {
    driver.get("http://" + user + ":" + password + "@127.0.0.1:" + ExampleStation.settings().getProperty("web.httpPort")
      + "/ord?" + URLEncoder.encode(ord + "|view:electronicSignature:" + agent, StandardCharsets.UTF_8));
    wait.until(ExpectedConditions.presenceOfElementLocated(By.cssSelector(ready)));
    return this;
  }

  WebElement find(String css) { return wait.until(ExpectedConditions.presenceOfElementLocated(By.cssSelector(css))); }

  /**
   * Clearing first makes the typed text replace the field's value instead of being appended to it.
   */
  void type(String css, String text) { WebElement e = find(css); e.clear(); e.sendKeys(text); }

  void choose(String css, String value) { new Select(find(css)).selectByValue(value); }

  /**
   * Matches a button or link whose whole text equals text, then waits until it can be clicked.
   */
  void click(String text) { wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//*[self::button or self::a][text()='" + text + "']"))).click(); }

  /** Waits for the text on the page's message line. */
  void says(String text) { wait.until(ExpectedConditions.textToBePresentInElementLocated(By.id("message"), text)); }

  public void close() { driver.quit(); }
}
