/*
 * Pairs a model file on disk with the ModelInfo parsed from its name; both are null when
 * ModelRepository.findLatest finds no match.
 */
package com.meituan.banma.matrix.model;

import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ModelFile {
    public static ChangeQuickRedirect changeQuickRedirect;
    public File file;
    public ModelInfo info;

    public ModelFile(File file, ModelInfo modelInfo) {
        Object[] args = {file, modelInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7215950)) {
            PatchProxy.accessDispatch(args, this, redirect, 7215950);
        } else {
            this.file = file;
            this.info = modelInfo;
        }
    }

    public boolean exists() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A null file counts as missing, so an empty lookup result returns false here instead of
        // throwing.
        return PatchProxy.isSupport(args, this, redirect, 5939805) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 5939805)).booleanValue() : this.file != null && this.file.exists();
    }
}
