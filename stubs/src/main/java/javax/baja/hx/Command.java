/* Host stand-in: an event of an hx view: the page fires it and posts back, and its handler answers with JavaScript. */
package javax.baja.hx;

public abstract class Command
{
  protected Command(BHxView view) { this.view = view; }

  public BHxView getView() { return view; }

  /** Its name in the view, given when the view registers it. */
  public String getName() { return name; }

  /** The JavaScript that fires the event. */
  public String getInvokeCode(HxOp op) { return "hx.fire('" + name + "')"; }

  public abstract void handle(HxOp op) throws Exception;

  final BHxView view;
  String name;
}
