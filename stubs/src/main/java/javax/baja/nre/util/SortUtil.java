/* Host stand-in: compares values for sorting. */
package javax.baja.nre.util;

public final class SortUtil
{
  /** Comparables of one class by their order; otherwise by their text; null first. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static int compare(Object a, Object b)
  {
    if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
    if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable)a).compareTo(b);
    return a.toString().compareTo(b.toString());
  }

  private SortUtil() {}
}
