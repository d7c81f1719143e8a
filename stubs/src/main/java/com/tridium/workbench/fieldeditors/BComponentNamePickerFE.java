/* Host stand-in: the Workbench editor that picks a component by its name among the station's components of one type; nothing is drawn. */
package com.tridium.workbench.fieldeditors;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BComponentNamePickerFE
  extends BObject
{
  /** The type of the components it offers. */
  public abstract Type getComponentType();

  /** The names of the station's components of the type. */
  public List<String> getNames()
  {
    List<String> names = new ArrayList<>();
    if (Sys.getStation() != null) collect(Sys.getStation(), names);
    return names;
  }

  private void collect(BComponent c, List<String> names)
  {
    for (BComponent kid : c.getChildComponents())
    {
      if (kid.getType().is(getComponentType())) names.add(kid.getName());
      collect(kid, names);
    }
  }

  public static final Type TYPE = Sys.loadType(BComponentNamePickerFE.class);
}
