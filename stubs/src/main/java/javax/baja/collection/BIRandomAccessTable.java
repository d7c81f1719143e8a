/* Host stand-in: a table whose rows are read by index. */
package javax.baja.collection;

public interface BIRandomAccessTable
  extends BITable
{
  int size();

  Row get(int row);
}
