/* Host stand-in: the parsed body of one query of an ord, as its scheme reads it. */
package javax.baja.naming;

public interface OrdQuery
{
}
