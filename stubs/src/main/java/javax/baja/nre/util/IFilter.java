/* Host stand-in: decides whether an object is kept. */
package javax.baja.nre.util;

public interface IFilter
{
  boolean accept(Object o);
}
