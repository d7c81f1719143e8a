/* Host stand-in: a command of a widget (button, menu item), named by a key of a module's lexicon. */
package javax.baja.ui;

public abstract class Command
{
  /**
   * Arguments are ignored; bajaui takes label and icon from the lexicon.
   */
  public Command(BWidget owner, String module, String key) {}

  /** What the command does when it is invoked. */
  public abstract CommandArtifact doInvoke() throws Exception;
}
