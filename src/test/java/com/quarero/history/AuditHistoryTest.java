package com.quarero.history;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** B14: the history maintenance actions from the console; B19: signed audit records stored and read back. */
class AuditHistoryTest
{
  static final long T = 1_780_000_000_000L;
  static HistoryDatabaseConnection conn;

  @BeforeAll static void start() throws Exception
  {
    TestStation.start();
    conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null);
  }

  @AfterAll static void stop() { Sys.stopStation(); }

  static BIHistory history(String name, Type recordType)
  {
    return conn.createHistory(new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(), name), recordType.getTypeSpec()));
  }

  static BSecuredTrendRecord signed(long t, String value)
  {
    return new BSecuredTrendRecord().set("operator", "calibration", "admin", "20.0", "Zone$20A/Setpoint", "{ok}",
      BAbsTime.make(t), value, BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", 8)),
      "checked", "approved", "Set", "Operator", "Administrator");
  }

  @Test void maintenanceActionsClearAndDeleteHistories()
  {
    BIHistory a = history("a", BSecuredTrendRecord.TYPE), b = history("b", BSecuredTrendRecord.TYPE);
    for (int i = 3; i > 0; i--) conn.append(a, signed(T + i * 1000, "v" + i));
    conn.append(b, signed(T, "b"));
    String ordA = "history:" + a.getId(), ordB = "history:" + b.getId();
    String out = TestStation.console(
      "invoke /HistoryMaintenance clearOldRecords ordList:baja:OrdList=" + ordA + " beforeTime:baja:AbsTime=" + BAbsTime.make(T + 2000).encodeToString(),
      "ls " + ordA,
      "invoke /HistoryMaintenance clearAllRecords " + ordA + ",history:/" + Sys.getStationName() + "/missing",
      "ls " + ordA,
      "invoke /HistoryMaintenance clearAllRecords " + ordA,
      "ls " + ordA,
      "invoke /HistoryMaintenance deleteHistories " + ordA,
      "ls " + ordA,
      "ls " + ordB);
    // the newer two are kept in time order; a list naming a missing history changes nothing
    assertTrue(out.contains(a.getId() + ": 2 records\n  " + BAbsTime.make(T + 2000) + "\n  " + BAbsTime.make(T + 3000)), out);
    assertEquals(2, out.split(a.getId() + ": 2 records").length - 1, out);
    assertTrue(out.contains(a.getId() + ": 0 records"), out);
    assertTrue(out.contains("error: UnresolvedException") && !conn.exists(a.getId()), out);
    assertTrue(out.contains(b.getId() + ": 1 records"), out);
  }

  @Test void signedAuditRecordsAreReadBackAsWritten()
  {
    BHistoryRecord point = signed(T, "21.5");
    BHistoryRecord alarm = new BSecuredTrendRecordForAlarm().set(BAbsTime.make(T), "unacked", "acked", "operator",
      "Operator", "seen", "/Drivers/Door1", "Acknowledge", "false alarm", "agreed", "admin", "Administrator");
    // a field may hold the "::" that separates the stored fields
    BHistoryRecord address = signed(T, "fe80::1");
    BHistoryRecord ticket = new BSecuredTrendRecordForAlarm().set(BAbsTime.make(T), "unacked", "acked", "operator",
      "Operator", "seen", "/Drivers/Door1", "Acknowledge", "see ticket::42", "agreed", "admin", "Administrator");
    int n = 0;
    for (BHistoryRecord r : new BHistoryRecord[] { point, alarm, address, ticket })
    {
      BIHistory h = history("audit" + r.getType().getTypeName() + n++, r.getType());
      conn.append(h, r);
      BHistoryRecord back = conn.getRecords(h)[0];
      for (Property p : r.getPropertiesArray()) assertEquals(r.get(p), back.get(p), p.getName());
    }
  }
}
