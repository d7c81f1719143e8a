/* Host stand-in: a component whose history configs it is told of when they change. */
package javax.baja.history;

import javax.baja.sys.BIObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIHistorySource
  extends BIObject
{
  void historyConfigChanged(BHistoryConfig config, Property p);

  Type TYPE = Sys.loadType(BIHistorySource.class);
}
