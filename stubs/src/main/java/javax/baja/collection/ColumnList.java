/* Host stand-in: the columns of a table, by index or by name. */
package javax.baja.collection;

public interface ColumnList
{
  int size();

  Column get(int index);

  /** The column of the name, or null. */
  Column get(String name);
}
