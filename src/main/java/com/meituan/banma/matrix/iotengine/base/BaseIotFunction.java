package com.meituan.banma.matrix.iotengine.base;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A native function exposed to the script engines (JS, Python) and to the expression language.
 * Callers go through getName() and call(args): the arguments are checked, the function runs, and
 * when the arguments don't fit or the run throws, the function's default value comes back.
 * Subclasses name their hooks in several ways; each name below falls through to the next, so any
 * one of them may be overridden:
 * name: getName / getOpName / getFunctionName; check: checkArgs / validateArgs / isArgsValid /
 * isValidArgs / isParamsValid; run: invoke / execute / evaluate; default: getDefault /
 * getDefaultValue / getDefaultResult / getFallback / defaultValue.
 */
public abstract class BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object call(Object... args) {
        Object[] patchArgs = {args};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850001)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850001);
        }
        if (!checkArgs(args)) {
            Logger2.error("BaseIotFunction", getName() + " args check failed");
            return getDefault();
        }
        try {
            return invoke(args);
        } catch (Throwable e) {
            Logger2.error("BaseIotFunction", getName() + " invoke failed: " + e);
            return getDefault();
        }
    }

    public String getName() {
        String name = getOpName();
        return name != null ? name : getFunctionName();
    }

    public String getOpName() {
        return null;
    }

    public String getFunctionName() {
        return null;
    }

    public boolean checkArgs(Object[] args) {
        return validateArgs(args);
    }

    public boolean validateArgs(Object[] args) {
        return isArgsValid(args);
    }

    public boolean isArgsValid(Object[] args) {
        return isValidArgs(args);
    }

    public boolean isValidArgs(Object[] args) {
        return isParamsValid(args);
    }

    public boolean isParamsValid(Object[] args) {
        return true;
    }

    protected Object invoke(Object[] args) throws Exception {
        return execute(args);
    }

    public Object execute(Object[] args) throws Exception {
        return evaluate(args);
    }

    public Object evaluate(Object[] args) throws Exception {
        throw new UnsupportedOperationException(getName() + " has no body");
    }

    public Object getDefault() {
        return getDefaultValue();
    }

    public Object getDefaultValue() {
        return getDefaultResult();
    }

    public Object getDefaultResult() {
        return getFallback();
    }

    public Object getFallback() {
        return defaultValue();
    }

    public Object defaultValue() {
        return null;
    }

    /**
     * Extra data an image op hands to its engine; none unless the op says so.
     */
    public Object getExtra() {
        return null;
    }

    /**
     * Whether a script waits for this command; commands say so themselves.
     */
    public Object isBlocking() {
        return true;
    }
}
