/*
 * Downloads, unpacks and registers one versioned algorithm model package for the key, dimension
 * and config data a subclass supplies. load compares the local ModelFile found through
 * ModelManager with the configured version. It then either starts a ModelDownloader or registers
 * the existing file on MatrixExecutorService. registerModelFiles stores a raw file as a string in
 * ModelStorage, or unzips a package into getModelDir, sorts the extracted files into per-type
 * lists, and validates and decrypts the scripts into ModelStorage. loadAllModels and releaseAll
 * then add or remove the tflite, xgboost and mtnn files in the alglauncher ModelManager, so they
 * rely on registration having filled those lists.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.alglauncher.ModelType;
import com.meituan.banma.matrix.autofuse.AlgTracker;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.base.utils.CommonBoardStorage;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.iotengine.monitor.perf.calculate.EnginePerfMonitor;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.ModelManager;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.utils.AesUtils;
import com.meituan.banma.matrix.model.utils.ZipUtils;
import com.meituan.banma.matrix.verify.VerifyManager;
import com.meituan.banma.matrix.verify.bean.VerifyCode;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses decide the model identity, target directory, raw-or-package format and update rule;
 * the base class owns the download, unpack and registration flow.
 */
public abstract class BaseModel {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModelSuffix {
    }

    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Filled by scanFiles. The three script lists are cleared only when a new package is unzipped,
     * while the three model lists are cleared on every non-raw registration.
     */
    public List<File> jsFiles;
    public List<File> pyFiles;
    public List<File> dslFiles;
    public List<File> tfliteFiles;
    public List<File> xgboostFiles;
    /**
     * Assigned in load before the version check and again in the download callback, so it holds
     * the file from the most recent lookup.
     */
    public ModelFile currentModel;
    public List<File> mtnnFiles;
    /**
     * When set, registerModelFiles logs and returns before touching files, and neither callback
     * method is called.
     */
    public boolean skipRegister;

    public abstract String getModelKey();

    public abstract String getDimension();

    public abstract String getDimensionValue();

    public abstract BmModelData.Data getData();

    public abstract String getModelDir();

    public abstract boolean isRawFile();

    /**
     * The suffix picks which script list checkScripts validates, forms the ModelStorage key
     * modelKey + suffix and is passed to every EnginePerfMonitor report.
     */
    public String getScriptSuffix() {
        return ".js";
    }

    /**
     * No real extracted file has an empty name, so with this default any package holding more than
     * one script of the active suffix fails checkScripts.
     */
    public String getMainScriptName() {
        return "";
    }

    /**
     * Returning true makes unzip run without decryption and makes checkScripts return after
     * validation without storing or deleting any script.
     */
    public boolean shouldSkipDecrypt() {
        return false;
    }

    public BaseModel() {
        jsFiles = new ArrayList<>();
        pyFiles = new ArrayList<>();
        dslFiles = new ArrayList<>();
        tfliteFiles = new ArrayList<>();
        xgboostFiles = new ArrayList<>();
        mtnnFiles = new ArrayList<>();
    }

    /**
     * Both load paths register through this static entry, which delegates to the private
     * registerModelFiles.
     */
    public static void registerModel(final BaseModel baseModel, final ModelFile modelFile, final LoadCallback loadCallback) {
        baseModel.registerModelFiles(modelFile, loadCallback);
    }

    /**
     * 标记不进行注册
     */
    public void markSkipRegister() {
        skipRegister = true;
    }

    /**
     * With no config data, the failure is reported under version "0" because there is no
     * data.version to report.
     */
    public void load(final LoadCallback loadCallback) {
        final String modelKey = getModelKey();
        BmModelData.Data data = getData();
        if (data == null) {
            VerifyManager.getInstance().logVerify("BaseModel", 6, modelKey, VerifyCode.CONFIG_ERROR,
                    modelKey + "无效模型配置");
            if (loadCallback != null) {
                loadCallback.onFailure();
            }
            EnginePerfMonitor.getInstance().reportDeliver(getScriptSuffix(), modelKey, "0");
            EnginePerfMonitor.getInstance().reportDeliverError(getScriptSuffix(), modelKey, "0", "无效模型配置", "");
            return;
        }
        EnginePerfMonitor.getInstance().reportDeliver(getScriptSuffix(), modelKey, data.version);
        try {
            // loadLocalModel initialises ModelManager first if it is not ready yet.
            currentModel = loadLocalModel();
            // A download is started when there is no local file or info, the local version differs
            // from data.version, the download check fails, or needsUpdate() returns false. For
            // example, local version "3" against configured "4" downloads.
            if (currentModel == null ||
                    !currentModel.exists() ||
                    currentModel.info == null ||
                    !TextUtils.equals(currentModel.info.version, data.version) ||
                    !isDownloadCheckPassed() ||
                    !needsUpdate()) {
                //update model...
                CommonBoardStorage.getInstance().putInt(modelKey, 2);
                VerifyManager.getInstance().logVerify("BaseModel", 6, modelKey, VerifyCode.DOWNLOAD,
                        modelKey + "模型有新版本，下载模型" + data.version);
                ModelInfo info = createModelInfo();
                info.CompressType = data.compressType;
                info.encryptionKey = data.encryptionKey;
                info.url = data.url;
                info.md5 = data.md5;
                info.sourceType = ModelInfo.SOURCE_TYPE_S3;
                info.ivKey = data.ivKey;
                info.version = data.version;
                // An empty configured version is replaced with "0" so the downloaded model carries
                // a non-empty version.
                if (TextUtils.isEmpty(info.version)) {
                    info.version = "0";
                }
                ModelDownloader downloader = new ModelDownloader(new ModelCallback() {
                    @Override
                    public void onFinished(ModelInfo info, boolean isUpdated) {
                        // Looked up again so the file that gets registered is the one ModelManager
                        // finds after the download.
                        currentModel = loadLocalModel();
                        // If no file exists after the download, neither onSuccess nor onFailure is
                        // called, yet success is still reported when info is non-null.
                        if (currentModel != null && currentModel.exists()) {
                            VerifyManager.getInstance().logVerify("BaseModel", Log.DEBUG, modelKey, VerifyCode.DOWNLOAD_SUCCESS,
                                    modelKey + "模型下载成功");
                            BaseModel.registerModel(BaseModel.this, currentModel, loadCallback);
                            // replace the downloaded package with an empty file
                            try {
                                // Emptying the file keeps exists() true and the recorded version
                                // for later version checks. On a later load, its zero length makes
                                // registerModelFiles skip reading or unzipping and reuse what is
                                // already stored or extracted.
                                currentModel.file.delete();
                                currentModel.file.createNewFile();
                            } catch (Exception e) {
                                Logger2.error("BaseModel", e);
                            }
                        }
                        if (info != null) {
                            EnginePerfMonitor.getInstance().reportDeliverSuccess(BaseModel.this.getScriptSuffix(), modelKey, info.version);
                        }
                    }

                    @Override
                    public void onError(ModelInfo info, String reason) {
                        // Download errors report the failure through VerifyManager, the callback
                        // and EnginePerfMonitor, and leave currentModel as it was.
                        VerifyManager.getInstance().logVerify("BaseModel", 6, modelKey, VerifyCode.DOWNLOAD_FAIL,
                                modelKey + "模型下载失败 " + reason);
                        if (loadCallback != null) {
                            loadCallback.onFailure();
                        }
                        if (info != null) {
                            EnginePerfMonitor.getInstance().reportDeliverError(BaseModel.this.getScriptSuffix(), modelKey, info.version, "模型下载失败", reason);
                        }
                    }
                });
                downloader.startDownload(info);
            } else {
                VerifyManager.getInstance().logVerify("BaseModel", 6, modelKey, VerifyCode.VERSION,
                        modelKey + "模型版本一致，无需下载" + data.version);
                // The version matches, so the existing file is registered on the executor.
                // Delivery success is reported right away, before that registration runs.
                MatrixExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        registerModel(BaseModel.this, currentModel, loadCallback);
                    }
                });
                EnginePerfMonitor.getInstance().reportDeliverSuccess(getScriptSuffix(), modelKey, data.version);
            }
        } catch (Throwable throwable) {
            // The Runnable queued above executes outside this try, so exceptions thrown during
            // that registration are not handled here.
            VerifyManager.getInstance().logVerify("BaseModel", 6, modelKey, VerifyCode.DOWNLOAD_FAIL,
                    modelKey + "模型下载失败 " + Log.getStackTraceString(throwable));
            if (loadCallback != null) {
                loadCallback.onFailure();
            }
            EnginePerfMonitor.getInstance().reportDeliverError(getScriptSuffix(), modelKey, data.version, "模型下载失败", Log.getStackTraceString(throwable));
        }
    }

    /**
     * Returns the string stored under modelKey + suffix. This is either the raw file content or
     * the decrypted main or sole script written by checkScripts.
     */
    public String getCacheKey() {
        return ModelStorage.getInstance().getString(getModelKey() + getScriptSuffix());
    }

    /**
     * Only identity fields are set here; load fills the download and decryption fields from the
     * config data.
     */
    public ModelInfo createModelInfo() {
        ModelInfo info = new ModelInfo();
        info.modelKey = getModelKey();
        info.dimension = getDimension();
        info.dimensionValue = getDimensionValue();
        return info;
    }

    public ModelFile loadLocalModel() {
        if (!ModelManager.getInstance().isReady()) {
            ModelManager.getInstance().init(AppContext.getContext());
        }
        return ModelManager.getInstance().findModel(getModelKey(), getDimension(), getDimensionValue());
    }

    /**
     * Order matters: the skip flag, then file validity, then storage or unpacking, then the
     * callback. checkScripts throws after calling onFailure, so onSuccess is not also reached for
     * a bad package.
     */
    private void registerModelFiles(ModelFile modelFile, LoadCallback loadCallback) {

        if (skipRegister) {
            BmModelData.Data data = getData();
            String dataVersion = data != null ? data.version : "unknown";
            VerifyManager.getInstance().logVerify(
                    "BaseModel",
                    Log.DEBUG,
                    getModelKey(),
                    VerifyCode.REGISTER,
                    getModelKey() + "发现新版本模型，无需注册版本:" + dataVersion);
            return;
        }

        // A missing or invalid file fails registration without touching the stored content or the
        // extracted directory.
        if (modelFile == null || !modelFile.exists()) {
            VerifyManager.getInstance().logVerify(
                    "BaseModel",
                    6,
                    getModelKey(),
                    VerifyCode.FILE_CHECK_INVALID,
                    getModelKey() + "模型注册失败，模型文件非法");
            if (loadCallback != null) {
                loadCallback.onFailure();
            }
            return;
        }

        VerifyManager.getInstance().logVerify(
                "BaseModel",
                Log.DEBUG,
                getModelKey(),
                VerifyCode.REGISTER,
                getModelKey() + "开始模型注册"
                );

        //raw文件格式
        if (isRawFile()) {
            // A zero-length raw file is the emptied placeholder left after an earlier
            // registration, so the previously stored string stays in use.
            if (modelFile.file.length() > 0) {
                String content = FileUtils.readFile(modelFile.file.getAbsolutePath());
                ModelStorage.getInstance().putString(getModelKey() + getScriptSuffix(), content);
                CommonBoardStorage.getInstance().putInt(getModelKey(), 1);
            }
        } else {
            boolean unzipNow = false;
            File dir = new File(getModelDir());
            if (modelFile.file.length() > 0) {
                // The old directory and every ModelStorage entry prefixed with the model key are
                // removed first, so files and scripts from the previous version do not survive.
                FileUtils.deleteDirectory(getModelDir());
                ModelStorage.getInstance().removeByPrefix(getModelKey());

                boolean decrypt = !shouldSkipDecrypt();
                if (!ZipUtils.unzip(modelFile.file, dir, decrypt)) {
                    // Unzip failure aborts only when the switch is 1. Otherwise registration
                    // continues with whatever was extracted and still reaches onSuccess.
                    if (IoTModelConfig.MODEL_UNZIP_ERROR_SWITCH == 1) {
                        if (loadCallback != null) {
                            loadCallback.onFailure();
                        }

                        reportError("unzipError");
                        AlgTracker.getInstance().recordModelError(getModelKey(),
                                getData().version, "unzipError");
                        VerifyManager.getInstance().logVerify("BaseModel", 6, getModelKey(),
                                VerifyCode.UNZIP_CHECK_ERROR, getModelKey() + "算法模型解压出错");
                        return;
                    }
                }
                // Scripts are cleared only here because checkScripts deletes script files, so a
                // rescan of an already extracted directory finds none to re-add.
                jsFiles.clear();
                pyFiles.clear();
                dslFiles.clear();
                unzipNow = true;
            }
            // Model lists are rebuilt on every registration, including the zero-length path, so
            // they mirror the current directory contents.
            mtnnFiles.clear();
            tfliteFiles.clear();
            xgboostFiles.clear();
            scanFiles(dir);

            // Scripts are validated only for a freshly unzipped package. At most one suffix branch
            // matches, and any other suffix skips the check.
            if (unzipNow) {
                if (TextUtils.equals(getScriptSuffix(), ".js")) {
                    checkScripts(jsFiles, loadCallback);
                }

                if (TextUtils.equals(getScriptSuffix(), ".py")) {
                    checkScripts(pyFiles, loadCallback);
                }

                if (TextUtils.equals(getScriptSuffix(), ".dsl")) {
                    checkScripts(dslFiles, loadCallback);
                }
                CommonBoardStorage.getInstance().putInt(getModelKey(), 1);
                VerifyManager.getInstance().logVerify("BaseModel", Log.DEBUG, getModelKey(),
                        VerifyCode.UNZIP_CHECK_SUCCESS, getModelKey() + "模型文件解压成功");
            }
        }

        if (loadCallback != null) {
            loadCallback.onSuccess();
        }

        VerifyManager.getInstance().logVerify(
                "BaseModel",
                Log.DEBUG,
                getModelKey(),
                VerifyCode.REGISTER_SUCCESS,
                getModelKey() + "模型注册完成"
                );
    }

    /**
     * Matching is by name suffix before the directory test. Files with other suffixes are ignored,
     * subdirectories are scanned recursively, and a null listing (not a directory or an I/O error)
     * is treated as empty.
     */
    private void scanFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".tflite")) {
                tfliteFiles.add(file);
            } else if (file.getName().endsWith(".model")) {
                xgboostFiles.add(file);
            } else if (file.getName().endsWith(".mtnn") || file.getName().endsWith(".mnn")) {
                mtnnFiles.add(file);
            } else if (file.getName().endsWith(".js")) {
                jsFiles.add(file);
            } else if (file.getName().endsWith(".py")) {
                pyFiles.add(file);
            } else if (file.getName().endsWith(".dsl")) {
                dslFiles.add(file);
            } else if (file.isDirectory()) {
                scanFiles(file);
            }
        }
    }

    /**
     * Each file is registered under modelKey_fileName, for example key "eta" and "a.tflite" give
     * "eta_a.tflite", and the time taken per file is logged. Only mtnn/mnn files receive
     * getExtraParams().
     */
    public void loadAllModels() {
        for (File file : tfliteFiles) {
            long startTime = System.currentTimeMillis();
            String fileUri = getModelKey() + "_" + file.getName();
            com.meituan.banma.matrix.alglauncher.ModelManager.getInstance().putModel(fileUri, ModelType.TENSORFLOW, file.getAbsolutePath());
            long endTime = System.currentTimeMillis();
            Logger2.debug(getModelKey(), fileUri + " load take " + (endTime - startTime));
        }

        for (File file : xgboostFiles) {
            long startTime = System.currentTimeMillis();
            String fileUri = getModelKey() + "_" + file.getName();
            com.meituan.banma.matrix.alglauncher.ModelManager.getInstance().putModel(fileUri, ModelType.XGBOOST, file.getAbsolutePath());
            long endTime = System.currentTimeMillis();
            Logger2.debug(getModelKey(), fileUri + " load take " + (endTime - startTime));
        }

        for (File file : mtnnFiles) {
            long startTime = System.currentTimeMillis();
            String fileUri = getModelKey() + "_" + file.getName();
            com.meituan.banma.matrix.alglauncher.ModelManager.getInstance().putModel(fileUri, ModelType.MTNN, file.getAbsolutePath(), getExtraParams());
            long endTime = System.currentTimeMillis();
            Logger2.debug(getModelKey(), fileUri + " load take " + (endTime - startTime));
        }
    }

    /**
     * Removes models under the same modelKey_fileName keys loadAllModels used, so it must run
     * before a new registration clears and rescans the lists.
     */
    public void releaseAll() {
        for (File file : tfliteFiles) {
            String fileUri = getModelKey() + "_" + file.getName();
            com.meituan.banma.matrix.alglauncher.ModelManager.getInstance().removeModel(fileUri);
            Logger2.debug(getModelKey(), fileUri + " released!");
        }

        for (File file : xgboostFiles) {
            String fileUri = getModelKey() + "_" + file.getName();
            com.meituan.banma.matrix.alglauncher.ModelManager.getInstance().removeModel(fileUri);
            Logger2.debug(getModelKey(), fileUri + " released!");
        }

        for (File file : mtnnFiles) {
            String fileUri = getModelKey() + "_" + file.getName();
            com.meituan.banma.matrix.alglauncher.ModelManager.getInstance().removeModel(fileUri);
            Logger2.debug(getModelKey(), fileUri + " released!");
        }
    }

    /**
     * Zero scripts always fail. Several scripts fail unless one is named getMainScriptName(). On
     * failure, onFailure is called, the error is reported and an exception is thrown to stop
     * registration.
     */
    private void checkScripts(List<File> scripts, LoadCallback loadCallback) {
        if (scripts.size() == 0) {
            if (loadCallback != null) {
                loadCallback.onFailure();
            }
            reportError("noScriptError");

            AlgTracker.getInstance().recordModelError(getModelKey(),
                    getData().version, "noScriptError");

            VerifyManager.getInstance().logVerify("BaseModel", 6, getModelKey(),
                    VerifyCode.UNZIP_CHECK_NO_SCRIPT, getModelKey() + "算法模型包没有脚本文件");
            throw new IllegalStateException("alg zip content error with no script files");
        }

        if (scripts.size() > 1) {
            boolean hasMainScript = false;
            for (File script : scripts) {
                if (TextUtils.equals(getMainScriptName(), script.getName())) {
                    hasMainScript = true;
                }
            }
            if (!hasMainScript) {
                if (loadCallback != null) {
                    loadCallback.onFailure();
                }
                reportError("moreThanOneScriptError");

                AlgTracker.getInstance().recordModelError(getModelKey(),
                        getData().version, "moreThanOneScriptError");

                VerifyManager.getInstance().logVerify("BaseModel", 6, getModelKey(),
                        VerifyCode.UNZIP_CHECK_NO_MAIN_SCRIPT, getModelKey() + "算法模型包没有主脚本文件");
                throw new IllegalStateException("alg zip content error with no match main script");
            }
        }

        if (shouldSkipDecrypt()) {
            return;
        }

        for (File script : scripts) {
            // Decrypts the script file's content with AesUtils under the named key; the plaintext
            // goes only to ModelStorage.
            String decodeContent = AesUtils.decryptFile("MODEL_ENCRYPT_KEY", script);
            String scriptKey;
            // The main or sole script takes the key modelKey + suffix that getCacheKey reads;
            // others get modelKey_name. With main "main.js" and "util.js" under key "eta", this
            // gives "eta.js" and "eta_util.js".
            if (TextUtils.equals(getMainScriptName(), script.getName()) || scripts.size() == 1) {
                scriptKey = getModelKey() + getScriptSuffix();
            } else {
                scriptKey = getModelKey() + "_" + script.getName();
            }
            ModelStorage.getInstance().putString(scriptKey, decodeContent);
            // Deleting the script after storing its content leaves only model files in the
            // directory for later rescans.
            script.delete();
        }
    }

    /**
     * load starts a download whenever this returns false, even if the local version matches.
     */
    public abstract boolean needsUpdate();

    /**
     * Passed only with mtnn/mnn files in loadAllModels; null by default.
     */
    public Map<String, Object> getExtraParams() {
        return null;
    }

    /**
     * Passes whenever the switch is 0. Otherwise it passes only when the stored mark is 1 (or
     * absent, defaulting to 1), so a mark of 2 left by an unfinished download forces a
     * re-download.
     */
    private boolean isDownloadCheckPassed() {
        return IotModel.getInstance().iotModelConfig.MODEL_DOWNLOAD_CHECK_SWITCH == 0
                || CommonBoardStorage.getInstance().getInt(getModelKey(), 1) == 1;
    }

    /**
     * Reads getData().version again at report time, so it reports the current config version
     * rather than the version that was downloaded.
     */
    private void reportError(String errorType) {
        Map<String, Object> map = new HashMap<>();
        map.put("modelKey", getModelKey());
        map.put("modelVersion", getData().version);
        map.put("errorType", errorType);
        Monitor.report("iotModelError", map, 1);
    }

    /**
     * Null or empty names return false; only the three script suffixes count, independent of any
     * instance's getScriptSuffix().
     */
    public static boolean isScriptFile(String fileName) {
        return !TextUtils.isEmpty(fileName) && (fileName.endsWith(".js") || fileName.endsWith(".py") || fileName.endsWith(".dsl"));
    }

}
