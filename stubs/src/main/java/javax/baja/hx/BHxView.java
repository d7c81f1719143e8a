/* Host stand-in: a browser view of an object: writes its page, handles the events the page posts back, saves. */
package javax.baja.hx;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHxView
  extends BSingleton
{
  protected void registerEvent(Command c)
  {
    c.name = c.getClass().getSimpleName() + events.size();
    events.add(c);
  }

  /** Writes the body of the view's page. */
  public abstract void write(HxOp op) throws Exception;

  /** Handles the posted event; false when the view has none of its name. */
  public boolean process(HxOp op) throws Exception
  {
    String name = op.getFormValue("hx.event");
    for (Command c : events)
      if (c.getName().equals(name)) { c.handle(op); return true; }
    return false;
  }

  /** Saves what the page edited; gives the saved object. */
  public BObject save(HxOp op) throws Exception { return op.get(); }

  private final List<Command> events = new ArrayList<>();

  public static final Type TYPE = Sys.loadType(BHxView.class);
}
