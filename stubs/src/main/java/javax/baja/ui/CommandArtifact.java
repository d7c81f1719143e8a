/* Host stand-in: what a command leaves to be undone. */
package javax.baja.ui;

public interface CommandArtifact
{
}
