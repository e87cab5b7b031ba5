/*
 * Process-wide entry point for looking up stored model files. A single instance, created through
 * the holder class on the first getInstance call, owns the ModelRepository set up by init.
 * findModel and getModel both delegate to that repository, and findModel builds it from AppContext
 * on first use if init was never called.
 */
package com.meituan.banma.matrix.model;

import android.content.Context;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModelManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context appContext;
    public ModelRepository repository;

    /**
     * The JVM loads this holder only on first access and initializes it once under its class-init
     * lock, so the singleton is created lazily without explicit locking.
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ModelManager INSTANCE = new ModelManager();

        public static ModelManager get() {
            return INSTANCE;
        }
    }

    private ModelManager() {
    }

    public static ModelManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 10370741) ? (ModelManager) PatchProxy.accessDispatch(args, null, redirect, 10370741) : InstanceHolder.get();
    }

    public ModelFile findModel(String modelKey, String dimension, String dimensionValue) {
        Object[] args = {modelKey, dimension, dimensionValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13339262)) {
            return (ModelFile) PatchProxy.accessDispatch(args, this, redirect, 13339262);
        }
        // Lazily initialize with the application context if init() was never called
        if (this.repository == null && AppContext.getContext() != null) {
            init(AppContext.getContext());
        }
        ModelRepository repository = this.repository;
        // The repository is still null when AppContext had no context either; the caller then gets
        // null rather than an empty ModelFile.
        if (repository == null) {
            return null;
        }
        return repository.findLatest(modelKey, dimension, dimensionValue);
    }

    public ModelFile getModel(ModelInfo modelInfo) {
        Object[] args = {modelInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Uses only the three lookup fields of modelInfo and ignores its version, so it returns
        // the newest matching file on disk whatever version was requested.
        return PatchProxy.isSupport(args, this, redirect, 10061059) ? (ModelFile) PatchProxy.accessDispatch(args, this, redirect, 10061059) : findModel(modelInfo.modelKey, modelInfo.dimension, modelInfo.dimensionValue);
    }

    public void init(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10412179)) {
            PatchProxy.accessDispatch(args, this, redirect, 10412179);
            return;
        }
        this.appContext = context.getApplicationContext();
        // Each call builds a new repository and replaces any earlier one; the repository gets the
        // context as passed in, not the application context stored in appContext.
        this.repository = new ModelRepository(context);
    }

    public boolean isReady() {
        return this.repository != null;
    }
}
