/* Host stand-in: an action of a remote point, held on its proxy point and forwarded through the proxy extension. */
package com.tridium.nv.point;

import com.tridium.nd.point.BNiagaraProxyExt;

import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BVirtualAction
  extends BAction
{
  public BVirtualAction() {}

  public BVirtualAction(String name, String display, Type returnType, Type parameterType, int flags, BFacets facets)
  {
    this.name = name;
    this.display = display;
    this.returnType = returnType;
    this.parameterType = parameterType;
    this.flags = flags;
    this.facets = facets;
  }

  public String getProxyActionName() { return name; }
  public String getProxyActionDisplayName() { return display; }
  public int getProxyActionFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public Type getReturnType() { return returnType; }
  public Type getParameterType() { return parameterType; }

  public BNiagaraProxyExt getProxyActionParent() { return parent; }
  public void setProxyActionParent(BNiagaraProxyExt p) { parent = p; }

  public BValue getParameterDefault() { return parameterType == null ? null : (BValue)parameterType.getInstance(); }

  /** Forwards to the remote point's action through the proxy extension's channel. */
  public BValue invoke(BComponent target, BValue arg) throws Exception
  {
    return parent.getNiagaraPointDeviceExt().getClientChannel().invoke(parent.getPointId(), name, arg);
  }

  private String name;
  private String display;
  private Type returnType;
  private Type parameterType;
  private int flags;
  private BFacets facets = BFacets.NULL;
  private BNiagaraProxyExt parent;

  public static final Type TYPE = Sys.loadType(BVirtualAction.class);
  public Type getType() { return TYPE; }
}
