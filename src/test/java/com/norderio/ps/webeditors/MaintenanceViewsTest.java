/*
 * Checks the maintenance web views against the station's history database. One test makes an audit
 * record with a refused plain write, reads it in the secured history menu, and clears it in the
 * protected history maintenance view. The other creates an alarm-operations history holding one
 * record and clears it with a cut-off time. One station and one browser serve the whole class, so
 * the connection opened in start() stays valid for both tests.
 */
package com.norderio.ps.webeditors;

import static com.norderio.ps.webeditors.Browser.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;
import com.quarero.history.BSecuredTrendRecordForAlarm;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;

/** B20: the protected history and alarm database maintenance views list the histories and drive the history maintenance; the secured history menu reads records. */
class MaintenanceViewsTest
{
  /**
   * AUDIT is the ord of the history that receives the refused write's record.
   */
  static final String PW = "Admin12345", AUDIT = "history:/securityExample/ElectronicSignature";
  static Browser browser;
  static HistoryDatabaseConnection histories;

  @BeforeAll static void start() throws Exception
  {
    TestStation.start();
    browser = new Browser();
    // The connection is used to create histories and append records directly, without going
    // through the pages.
    histories = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null);
  }

  @AfterAll static void stop()
  {
    if (browser != null) browser.close();
    Sys.stopStation();
  }

  @Test void theHistoryMenuReadsTheRecordsAndTheHistoryMaintenanceClearsThem() throws Exception
  {
    // The refused plain set leaves exactly one record in the audit history, shown in the records
    // table as "Refused: set".
    TestStation.console("login operator Operator12345", "invoke /Points/StringWritable set open");
    browser.open("admin", PW, AUDIT, "UxSecuredHistoryMenuAgent").click("Records");
    assertTrue(browser.find("table").getText().contains("Refused: set"), browser.find("table").getText());

    browser.open("admin", PW, "station:|slot:/ESignature", "ProtectedHistoryDatabaseMaintenanceView");
    // Column 4 of the history's row holds its record count, which must go from 1 to 0 after the
    // clear.
    assertEquals("1", browser.driver.findElement(By.xpath("//tr[td='" + AUDIT + "']/td[4]")).getText());
    browser.find("[value='" + AUDIT + "']").click();
    browser.click("Clear all records");
    browser.says("clearAllRecords done");
    browser.wait.until(ExpectedConditions.textToBe(By.xpath("//tr[td='" + AUDIT + "']/td[4]"), "0"));
  }

  @Test void theAlarmMaintenanceListsTheAlarmOperationsHistoriesAndClearsTheirOldRecords() throws Exception
  {
    // The history gets one record of the alarm record type, so the view has exactly one history to
    // list.
    BIHistory alarms = histories.createHistory(new BHistoryConfig(BHistoryId.make("securityExample", "AlarmOperations"), BSecuredTrendRecordForAlarm.TYPE.getTypeSpec()));
    BSecuredTrendRecordForAlarm record = new BSecuredTrendRecordForAlarm();
    record.setTimestamp(BAbsTime.make(1_780_000_000_000L));
    histories.append(alarms, record);
    browser.open("admin", PW, "station:|slot:/ESignature", "ProtectedAlarmDatabaseMaintenanceView");
    assertEquals(1, browser.driver.findElements(org.openqa.selenium.By.name("history")).size());
    browser.find("[value='history:/securityExample/AlarmOperations']").click();
    // The datetime field is set by script. The cut-off must lie after the record's timestamp, as
    // the expected count of 0 shows.
    browser.driver.executeScript("arguments[0].value = '2030-01-01T00:00'", browser.find("[name=beforeTime]"));
    browser.click("Clear records before");
    browser.says("clearOldRecords done");
    browser.wait.until(ExpectedConditions.textToBe(By.xpath("//tr[td='history:/securityExample/AlarmOperations']/td[4]"), "0"));
  }
}
