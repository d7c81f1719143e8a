/* Host stand-in: steps through a sequence of objects: next() moves on, get() gives the current one. */
package javax.baja.sys;

public interface Cursor
{
  boolean next();

  BObject get();

  void close();

  /** The context the rows were read in; null where none. */
  default Context getContext() { return null; }
}
