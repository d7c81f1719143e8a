/* Host stand-in: marks a web agent as a small field editor. */
package javax.baja.web;

public interface BIFormFactorMini
{
}
