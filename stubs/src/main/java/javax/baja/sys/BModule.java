/* Host stand-in: a module of types. */
package javax.baja.sys;

public final class BModule
{
  BModule(String name) { this.name = name; }

  public String getModuleName() { return name; }
  public javax.baja.util.Lexicon getLexicon() { return javax.baja.util.Lexicon.make(name); }
  public String toString() { return name; }

  private final String name;
}
