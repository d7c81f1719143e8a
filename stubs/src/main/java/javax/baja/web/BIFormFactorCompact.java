/* Host stand-in: marks a web agent as a compact editor. */
package javax.baja.web;

public interface BIFormFactorCompact
{
}
