/*
 * Maps a ModelInfo to a file under the app-private model_cache directory, with one subdirectory
 * per modelKey and a file name that encodes key, dimension, dimension value and version.
 * isModelCached checks that path, parseModelFile reverses the naming, and deleteOldVersions uses
 * that parsing to prune one key's directory.
 */
package com.meituan.banma.matrix.model.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.model.ModelLog;
import com.meituan.banma.matrix.model.bean.ModelInfo;

import java.io.File;
import java.util.Arrays;

public class ModelFileManager {

    public String baseDir;

    public ModelFileManager(Context context) {
        baseDir = getCacheDir(context);
    }

    private String getCacheDir(Context context) {
        return context.getDir("model_cache", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
    }

    public boolean isModelCached(ModelInfo info) {
        return FileUtil.isFile(getModelPath(info));
    }

    public String getModelPath(ModelInfo info) {
        return getModelDir(info.modelKey) + buildFileName(info);
    }

    private String getModelDir(String key) {
        // Every path lookup, isModelCached included, passes through here and calls
        // FileUtil.ensureParentDir on the key directory before returning it.
        String modelDir = baseDir + key + File.separator;
        FileUtil.ensureParentDir(modelDir);
        return modelDir;
    }

    // 文件名格式：modelKey.dimension.dimensionValue.version.model
    @SuppressLint("DefaultLocale")
    private String buildFileName(ModelInfo info) {
        // For example, key "eta", dimension "0", value "12" and version "3" give eta.0.12.3.model.
        // Any part that contains a dot would not parse back below.
        return String.format("%s.%s.%s.%s%s", info.modelKey, info.dimension, info.dimensionValue, info.version, ".model");
    }

    private ModelInfo parseModelFile(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        // lastIndexOf only needs .model somewhere in the name. Everything before its last
        // occurrence must split on dots into exactly four parts.
        int end = name.lastIndexOf(".model");
        if (end < 0) {
            return null;
        }
        name = name.substring(0, end);
        String[] content = name.split("\\.");
        if (content.length != 4) {
            ModelLog.logDebug("ModelFileManager", Arrays.toString(content) + " invalid && " + name);
            return null;
        }
        ModelInfo info = new ModelInfo();
        info.modelKey = content[0];
        info.dimension = content[1];
        info.dimensionValue = content[2];
        info.version = content[3];
        return info;
    }

    public void deleteOldVersions(ModelInfo info) {
        File[] files = listModelFiles(info.modelKey);
        if (files == null) {
            return;
        }
        // Files that do not parse are deleted. So is any file with the same key and dimension but
        // another version, whatever its dimension value. For example, keeping version 5 deletes
        // eta.0.12.4.model and eta.0.99.4.model but keeps eta.0.99.5.model.
        for (File file : files) {
            ModelInfo parse = parseModelFile(file);
            if (parse == null) {
                file.delete();
                continue;
            }
            if (TextUtils.equals(info.modelKey, parse.modelKey) &&
                    TextUtils.equals(info.dimension, parse.dimension) && !TextUtils.equals(info.version, parse.version)) {
                file.delete();
            }
        }
    }

    private File[] listModelFiles(String key) {
        String modelDir = getModelDir(key);
        File dir = new File(modelDir);
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }
        return dir.listFiles();
    }
}
