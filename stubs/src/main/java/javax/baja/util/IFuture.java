/* Host stand-in: the result of a posted action. */
package javax.baja.util;

public interface IFuture
{
}
