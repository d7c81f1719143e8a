/* Host stand-in: a set of proposed property values under validation. */
package javax.baja.sys;

public interface Validatable
{
  Property[] getModifiedProperties();

  BValue getProposedValue(Property p);
}
