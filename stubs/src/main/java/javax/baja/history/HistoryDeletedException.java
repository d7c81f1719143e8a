/* Host stand-in: the history was deleted after it was looked up. */
package javax.baja.history;

public class HistoryDeletedException
  extends HistoryException
{
  public HistoryDeletedException(String msg) { super(msg); }
}
