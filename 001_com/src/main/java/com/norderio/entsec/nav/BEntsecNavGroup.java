/*
 * Holds the settings of one group in the enterprise security nav tree as component properties: its
 * parent path, its index among siblings and a display format. The group's visible name is derived
 * from that format, with the display name as the fallback.
 */
package com.norderio.entsec.nav;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * A group of the enterprise security nav tree: where it sits (the path of its parent group), its
 * place among its siblings and the format of its name in the tree.
 */
public class BEntsecNavGroup
  extends BComponent
{
  public static final Property navDisplayFormat = newProperty(0, BFormat.DEFAULT, null);
  public BFormat getNavDisplayFormat() { return (BFormat)get(navDisplayFormat); }
  public void setNavDisplayFormat(BFormat v) { set(navDisplayFormat, v, null); }

  public static final Property parentPath = newProperty(0, "", null);
  public String getParentPath() { return getString(parentPath); }
  public void setParentPath(String v) { setString(parentPath, v, null); }

  /**
   * Orders the group among groups that share the same parent path; it starts at 0.
   */
  public static final Property index = newProperty(0, 0, null);
  public int getIndex() { return getInt(index); }
  public void setIndex(int v) { setInt(index, v, null); }

  /** The name in the nav tree: the format applied to the group, else its display name. */
  public String getNavName()
  {
    // The format is applied to this group itself, so it can draw on the group's own properties.
    String name = getNavDisplayFormat().format(this);
    // An empty result, for example from a blank format, falls back to the component's display
    // name, so a group with no usable format still shows a name.
    return name.isEmpty() ? getDisplayName(null) : name;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEntsecNavGroup.class);
}
