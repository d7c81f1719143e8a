/* Host stand-in: an oBIX string value of the oBIX toolkit. */
package obix;

public class Str
  extends Obj
{
  public Str(String name, String val) { super(name); element = "str"; this.val = val == null ? "" : val; }

  public String get() { return val; }
}
