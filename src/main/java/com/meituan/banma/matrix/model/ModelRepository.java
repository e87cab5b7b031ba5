/*
 * Finds model files under the app's private model_cache directory, which has one subdirectory per
 * model key. findLatest lists a key's subdirectory and parses each file name into a ModelInfo. It
 * keeps only files whose dimension and dimension value match and returns the highest version as a
 * ModelFile. The cache root is computed once, at construction, and ends with a path separator.
 */
package com.meituan.banma.matrix.model;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.verify.util.VersionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Arrays;

public class ModelRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cacheDir;

    public ModelRepository(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2835879)) {
            PatchProxy.accessDispatch(args, this, redirect, 2835879);
        } else {
            // Context.getDir creates model_cache if it is missing; mode 0 is Context.MODE_PRIVATE.
            this.cacheDir = getCacheDir(context);
        }
    }

    private String ensureModelDir(String modelKey) {
        Object[] args = {modelKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11298893)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11298893);
        }
        // Because cacheDir already ends with a separator, key geo_model gives
        // <cacheDir>/geo_model/, and the result also ends with a separator.
        String dir = this.cacheDir + modelKey + File.separator;
        FileUtil.ensureParentDir(dir);
        return dir;
    }

    private String getCacheDir(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 3258813) ? (String) PatchProxy.accessDispatch(args, this, redirect, 3258813) : context.getDir("model_cache", 0).getAbsolutePath() + File.separator;
    }

    private File[] listModelFiles(String modelKey) {
        Object[] args = {modelKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 391414)) {
            return (File[]) PatchProxy.accessDispatch(args, this, redirect, 391414);
        }
        File dir = new File(ensureModelDir(modelKey));
        if (dir.exists() && dir.isDirectory()) {
            // listFiles itself returns null on an I/O error, and null is also returned when the
            // path is missing or is not a directory; findLatest treats both cases as an empty
            // listing.
            return dir.listFiles();
        }
        return null;
    }

    // File names have the form <modelKey>.<dimension>.<dimensionValue>.<version>.model
    private ModelInfo parseModelInfo(File file) {
        Object[] args = {file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6172363)) {
            return (ModelInfo) PatchProxy.accessDispatch(args, this, redirect, 6172363);
        }
        if (file == null) {
            return null;
        }
        String name = file.getName();
        // lastIndexOf finds the last '.model' anywhere in the name, not only at its end: for
        // 'a.model.bak' the base name is 'a', which then fails the four-part check.
        int suffixIndex = name.lastIndexOf(".model");
        if (suffixIndex < 0) {
            return null;
        }
        String baseName = name.substring(0, suffixIndex);
        // For example, 'geo.city.110.20.model' gives the parts geo, city, 110 and 20. A part that
        // contains a dot produces more than four parts, and split drops trailing empty strings, so
        // 'a.b.c..model' yields three parts and is rejected.
        String[] parts = baseName.split("\\.");
        if (parts.length != 4) {
            ModelLog.logDebug("GEOHASH", Arrays.toString(parts) + " invalid && " + baseName);
            return null;
        }
        ModelInfo modelInfo = new ModelInfo();
        modelInfo.modelKey = parts[0];
        modelInfo.dimension = parts[1];
        modelInfo.dimensionValue = parts[2];
        modelInfo.version = parts[3];
        return modelInfo;
    }

    public ModelFile findLatest(String modelKey, String dimension, String dimensionValue) {
        Object[] args = {modelKey, dimension, dimensionValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8083290)) {
            return (ModelFile) PatchProxy.accessDispatch(args, this, redirect, 8083290);
        }
        File[] files = listModelFiles(modelKey);
        ModelInfo latestInfo = null;
        File latestFile = null;
        if (files != null && files.length > 0) {
            for (File candidate : files) {
                ModelInfo info = parseModelInfo(candidate);
                // TextUtils.equals treats two nulls as equal. Versions are compared as numbers, so
                // "20" beats "19" and "10" beats "9".
                if (info != null && TextUtils.equals(dimension, info.dimension) && TextUtils.equals(dimensionValue, info.dimensionValue) && (latestInfo == null || VersionUtil.compareVersion(info.version, latestInfo.version) > 0)) {
                    latestInfo = info;
                    latestFile = candidate;
                }
            }
        }
        // Never returns null: when no file matches, both fields are null and exists() returns
        // false.
        return new ModelFile(latestFile, latestInfo);
    }
}
