/* Host stand-in: an oBIX error object of the oBIX toolkit. */
package obix;

public class Err
  extends Obj
{
  public Err(String name) { super(name); element = "err"; }
}
