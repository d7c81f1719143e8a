/* Host stand-in: a connection to a space of histories; each ord names a history as "history:/station/name". */
package javax.baja.history;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;

public interface HistorySpaceConnection
  extends AutoCloseable
{
  /** Removes every record of the histories; the histories stay. */
  void clearAllRecords(BOrd[] histories);

  /** Removes the histories with their records. */
  void deleteHistories(BOrd[] histories);

  /** Removes the records older than beforeTime. */
  void clearOldRecords(BOrd[] histories, BAbsTime beforeTime);

  void close();
}
