/* Host stand-in: no history has the id. */
package javax.baja.history;

public class HistoryNotFoundException
  extends HistoryException
{
  public HistoryNotFoundException(String msg) { super(msg); }
}
