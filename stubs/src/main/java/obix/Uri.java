/* Host stand-in: an oBIX uri of the oBIX toolkit, such as the path of an operation on the server. */
package obix;

public class Uri
  extends Obj
{
  public Uri(String val) { this(null, val); }
  public Uri(String name, String val) { super(name); element = "uri"; this.val = val; }

  public String get() { return val; }
}
