/* Host stand-in: the lexicons of the UI modules. */
package javax.baja.ui.util;

public final class UiLexicon
{
  public static UiLexicon bajaui() { return BAJAUI; }

  private UiLexicon(String module) { this.module = module; }

  public final String module;
  private static final UiLexicon BAJAUI = new UiLexicon("bajaui");
}
