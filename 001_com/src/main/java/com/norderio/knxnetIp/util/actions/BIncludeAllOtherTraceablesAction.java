/*
 * Turns trace inclusion on for each traceable reached by the inherited iteration from the invoked
 * component, with no exception for that component.
 */
package com.norderio.knxnetIp.util.actions;

import com.norderio.knxnetIp.util.BIIncludeInTrace;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BIncludeAllOtherTraceablesAction extends BTraceablesAction
{


    public static final Type TYPE = Sys.loadType(BIncludeAllOtherTraceablesAction.class);

    public BIncludeAllOtherTraceablesAction()
    {
    }

    public Type getType()
    {
        return TYPE;
    }

    public BValue invoke(BComponent target, BValue arg)
                                                              throws Exception
    {
        // The action argument is ignored; only the target decides where iteration starts.
        iterateAllTraceables(target);
        return null;
    }
    
    
    protected final boolean doIteration(BIIncludeInTrace traceable)
    {
        // The current flag is not checked, so traceables already included are set again.
        traceable.setIncludeInTrace(true);
        return true;
        
    }
    			
}
