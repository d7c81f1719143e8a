/* Host stand-in: a command of a widget (button, menu item), named by a key of a module's lexicon. */
package javax.baja.ui;

public abstract class Command
{
  public Command(BWidget owner, String module, String key) { this.owner = owner; this.key = key; }

  public BWidget getOwner() { return owner; }
  public String getKey() { return key; }

  /** What the command does when it is invoked. */
  public abstract CommandArtifact doInvoke() throws Exception;

  private final BWidget owner;
  private final String key;
}
