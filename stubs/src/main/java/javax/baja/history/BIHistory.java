/* Host stand-in: a history of a history database, found by its id; a table of its records. */
package javax.baja.history;

import javax.baja.collection.BITable;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIHistory
  extends BITable
{
  BHistoryId getId();

  /** A copy of the history's configuration; HistoryDeletedException once the history is gone. */
  BHistoryConfig getConfig();

  Type TYPE = Sys.loadType(BIHistory.class);
}
