/* Host stand-in: checks proposed property values before they are set. */
package javax.baja.sys;

public interface IPropertyValidator
{
  /** Checks one proposed value; throws to refuse it. */
  void validateSet(BComplex instance, Property property, BValue newValue, Context cx);
}
