/* Host stand-in: marks a web agent that also works offline. */
package javax.baja.web;

public interface BIOffline
{
}
