package com.norderio.ps.model;

import com.quarero.history.BSecuredTrendRecord;

import java.lang.reflect.Field;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

/** Points of the started example station, the e-signature audit records, and the licensed state tests start from. */
public final class ESignatureTestSupport
{
  static final String[] WRITABLES = { "BooleanWritable", "EnumWritable", "NumericWritable", "StringWritable" };
  static final String[] POINTS = { "BooleanPoint", "NumericPoint", "StringPoint", "BooleanWritable", "EnumWritable", "NumericWritable", "StringWritable" };

  public static BComponent point(String name) { return (BComponent)BOrd.make("station:|slot:/Points/" + name).get(); }

  /**
   * Gives the point the state a passed licence check leaves (its licensed flags), so that a test
   * runs the point's own action flow from just behind the check, which this host always refuses.
   */
  public static BComponent licensed(String name) throws Exception
  {
    BComponent p = point(name);
    for (String f : new String[] { "_isLicensed", "_withinCountRange" })
    {
      Field field = p.getClass().getDeclaredField(f);
      field.setAccessible(true);
      field.setBoolean(p, true);
    }
    return p;
  }

  public static BSecuredTrendRecord[] records()
  {
    BHistoryId id = BHistoryId.make(Sys.getStationName(), Helper.HISTORY_NAME);
    try (HistoryDatabaseConnection c = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null))
    {
      BIHistory h = c.getHistory(id);
      BHistoryRecord[] r = h == null ? new BHistoryRecord[0] : c.getRecords(h);
      BSecuredTrendRecord[] out = new BSecuredTrendRecord[r.length];
      System.arraycopy(r, 0, out, 0, r.length);
      return out;
    }
  }

  private ESignatureTestSupport() {}
}
