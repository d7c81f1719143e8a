/* Host stand-in: every object of the slot model has a Type. */
package javax.baja.sys;

public interface BIObject
{
  Type getType();
}
