/* Host stand-in: a component that the host adds to every instance of the types it names. */
package javax.baja.sys;

public interface BIMixIn
  extends BIObject
{
}
