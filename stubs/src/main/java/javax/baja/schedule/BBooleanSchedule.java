/* Host stand-in: a weekly schedule of a boolean output; nothing here evaluates it. */
package javax.baja.schedule;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanSchedule
  extends BComponent
{
  public static final Property defaultOutput = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getDefaultOutput() { return (BStatusBoolean)get(defaultOutput); }

  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public static final Type TYPE = Sys.loadType(BBooleanSchedule.class);
  public Type getType() { return TYPE; }
}
