/* Host stand-in: the relational database a statement is made for. */
package javax.baja.rdb;

public interface RdbmsContext
{
}
