/* Host stand-in: the proxy extension of a point proxied from another station: its point id and the virtual actions of the remote point. */
package com.tridium.nd.point;

import com.tridium.nd.BNiagaraStation;
import com.tridium.nv.point.BVirtualAction;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraProxyExt
  extends BAbstractProxyExt
{
  public static final Property pointId = newProperty(0, "", null);
  public String getPointId() { return getString(pointId); }
  public void setPointId(String v) { setString(pointId, v, null); }

  public static final Action getProxyActionDefault = newAction(4, BString.DEFAULT, null);
  public BValue doGetProxyActionDefault(BString actionName) throws Exception { return null; }

  public BNiagaraPointDeviceExt getNiagaraPointDeviceExt()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent()) if (c instanceof BNiagaraPointDeviceExt) return (BNiagaraPointDeviceExt)c;
    return new BNiagaraPointDeviceExt();
  }

  public BNiagaraPointDeviceExt getNiagaraPoints() { return getNiagaraPointDeviceExt(); }

  public BNiagaraStation getNiagaraStation()
  {
    BNiagaraStation s = getNiagaraPointDeviceExt().getNiagaraStation();
    return s == null ? new BNiagaraStation() : s;
  }

  /** Puts the remote point's actions on the proxy point, replacing the old ones. */
  public void updateActions(BVirtualAction[] actions)
  {
    BComponent point = getParentPoint();
    for (BVirtualAction old : point.getChildren(BVirtualAction.class)) point.remove(old.getPropertyInParent());
    for (BVirtualAction a : actions)
    {
      a.setProxyActionParent(this);
      point.add(a.getProxyActionName(), a, a.getProxyActionFlags());
    }
  }

  /** Reads the remote point's actions again (when its station connects). */
  public void syncActions() { updateActions(getNiagaraPointDeviceExt().getClientChannel().getActions(getPointId())); }

  public static final Type TYPE = Sys.loadType(BNiagaraProxyExt.class);
  public Type getType() { return TYPE; }
}
