/*
 * Turns trace inclusion off for each traceable the inherited iteration visits from the invoked
 * component, except that component itself, whose flag is left unchanged.
 */
package com.norderio.knxnetIp.util.actions;

import com.norderio.knxnetIp.util.BIIncludeInTrace;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BExcludeAllButChildrenAction extends BTraceablesAction
{
    public static final Type TYPE = Sys.loadType(BExcludeAllButChildrenAction.class);

    public BExcludeAllButChildrenAction()
    {
    }

    public Type getType()
    {
        return TYPE;
    }

    public BValue invoke(BComponent target, BValue arg)
                                                              throws Exception
    {
        // Must be stored before iterating, since doIteration compares each visited traceable
        // against this field.
        this.target = target;
        iterateAllTraceables(target);
        return null;
    }

    protected final boolean doIteration(BIIncludeInTrace traceable)
    {
        if(!traceable.equals(target))
        {
            traceable.setIncludeInTrace(false);
            return true;
        }
        else
        {
            // The target keeps its current setting, and false is returned instead of true.
            return false;
        }
    }

    private BComponent target;
}
