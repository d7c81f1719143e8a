/* Host stand-in: a cursor made from advanceCursor() and doGet(). */
package javax.baja.collection;

import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public abstract class AbstractCursor<T>
  implements Cursor
{
  public boolean next() { return advanceCursor(); }

  public BObject get() { return (BObject)doGet(); }

  public void close() {}

  protected abstract boolean advanceCursor();

  protected abstract T doGet();
}
