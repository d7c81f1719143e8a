/* Host stand-in: a drop down; valueModified fires when the user picks another value. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BDropDown
  extends BWidget
{
  public static final Topic valueModified = newTopic(0);

  public static final Type TYPE = Sys.loadType(BDropDown.class);
  public Type getType() { return TYPE; }
}
