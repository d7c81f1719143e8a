/* Host stand-in: marks a web agent as a full-size view. */
package javax.baja.web;

public interface BIFormFactorMax
{
}
