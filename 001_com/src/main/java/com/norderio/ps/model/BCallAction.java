/*
 * A Niagara action whose argument type is set by the parameterTypeSpec property. When it is
 * invoked on a control point with a string argument, it passes that string to the point's
 * BSecureNiagaraProxyExt through invokeCall and returns the result. getParameterType and
 * getParameterDefault resolve the type spec for callers that need the argument type or a starting
 * value, and both give null when the spec is unset or cannot be resolved.
 */
package com.norderio.ps.model;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

@NiagaraType
@NiagaraProperty(name = "parameterTypeSpec", type = "BTypeSpec", defaultValue = "BTypeSpec.NULL")
public class BCallAction
        extends BAction {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "parameterTypeSpec"

    /**
     * Slot for the <code>parameterTypeSpec</code> property.
     *
     * @see #getParameterTypeSpec
     * @see #setParameterTypeSpec
     */
    public static final Property parameterTypeSpec = newProperty(0, BTypeSpec.NULL, null);

    /**
     * Get the <code>parameterTypeSpec</code> property.
     *
     * @see #parameterTypeSpec
     */
    public BTypeSpec getParameterTypeSpec() {
        return (BTypeSpec) get(parameterTypeSpec);
    }

    /**
     * Set the <code>parameterTypeSpec</code> property.
     *
     * @see #parameterTypeSpec
     */
    public void setParameterTypeSpec(BTypeSpec v) {
        set(parameterTypeSpec, v, null);
    }

    //endregion Property "parameterTypeSpec"

    //region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BCallAction.class);


    /**
     * Resolves the configured spec to a Type. A null spec gives null, and any exception during
     * resolution is printed and also gives null, so callers must handle null.
     */
    public Type getParameterType() {
        try {
            BTypeSpec bt = getParameterTypeSpec();
            return bt.isNull() ? null : getParameterTypeSpec().getResolvedType();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a default argument by creating an instance of the resolved type and casting it to
     * BValue. Throwable is caught, so class-loading errors also end in null instead of
     * propagating.
     */
    public BValue getParameterDefault() {
        try {
            BTypeSpec bt = getParameterTypeSpec();
            return bt.isNull() ? null : (BValue) getParameterTypeSpec().getResolvedType().getInstance();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public BValue invoke(BComponent target, BValue arg)
            throws Exception {
        // Only control points are accepted, because the call is routed through the point's proxy
        // extension.
        if (!(target instanceof BControlPoint)) {
            throw new IllegalArgumentException("Call action cannot be invoked on " + target.getType());
        }
        BControlPoint cp = (BControlPoint) target;
        // The check uses is(), so BString or any subtype passes. The argument's toString() text is
        // what gets forwarded.
        if (!arg.getType().is(BString.TYPE)) {
            throw new IllegalArgumentException("Invalid type " + arg.getType() + " for call action.");
        }
        BSecureNiagaraProxyExt proxy = ((BSecureNiagaraProxyExt) (((BControlPoint) target).getProxyExt().as(BSecureNiagaraProxyExt.class)));
        return proxy.invokeCall(arg.toString());
    }

    /**
     * The declared return type is always BComponent, whatever the parameter spec says.
     */
    public Type getReturnType() {
        return BComponent.TYPE;
    }
}
