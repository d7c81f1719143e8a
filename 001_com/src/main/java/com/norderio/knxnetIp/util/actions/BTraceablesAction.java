/*
 * Base for actions that walk a trace tree. iterateAllTraceables climbs from the target to its
 * topmost ancestor implementing BIIncludeInTrace. It then descends depth-first through child
 * components and hands each traceable to the subclass's doIteration.
 */
package com.norderio.knxnetIp.util.actions;

import com.norderio.knxnetIp.util.BIIncludeInTrace;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An action on a traceable component: visits every traceable of its trace tree (under its topmost traceable ancestor). */
@NiagaraType
public abstract class BTraceablesAction extends BObject
{
  public static final Type TYPE = Sys.loadType(BTraceablesAction.class);

  /** Hands each traceable to doIteration, parents first; below one that answers false nothing is visited. */
  protected void iterateAllTraceables(BComponent target)
  {
    BComponent root = target;
    // For target A under traceable B under traceable C, root ends as C. With no traceable
    // ancestor, the target itself is the root.
    for (BComplex c = target; c != null; c = c.getParent())
      if (c instanceof BIIncludeInTrace) root = (BComponent)c;
    iterate(root);
  }

  private void iterate(BComponent c)
  {
    // Components that are not traceable are passed through, so traceables below them are still
    // visited.
    if (c instanceof BIIncludeInTrace && !doIteration((BIIncludeInTrace)c)) return;
    for (BComponent kid : c.getChildComponents()) iterate(kid);
  }

  protected abstract boolean doIteration(BIIncludeInTrace traceable);
}
