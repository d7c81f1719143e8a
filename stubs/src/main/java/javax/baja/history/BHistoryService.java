/* Host stand-in: the station's history service; it holds the history database. */
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryService
  extends BAbstractService
{
  public BHistoryDatabase getDatabase() { return database; }

  private final BHistoryDatabase database = new BHistoryDatabase();

  public static final Type TYPE = Sys.loadType(BHistoryService.class);
  public Type getType() { return TYPE; }
}
