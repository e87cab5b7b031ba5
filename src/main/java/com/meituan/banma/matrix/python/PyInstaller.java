/*
 * Extracts the Python runtime onto disk and tracks which stages have succeeded as bits in
 * stageFlags. install stores the listener and runs the bundle and standard-library stages from APK
 * assets. On a 32-bit device that is not lazy, it also runs the dynload stage and requests the
 * site-packages model, whose result arrives through an IotModel region callback. Each asset stage
 * skips extraction when its directory's version file already holds 9.8.5; otherwise it deletes the
 * directory, unzips the asset and writes the version file. Every stage ends in setStageResult,
 * which notifies the listener and, once all bits are set, runs verifyPythonLibs and reports the
 * final result, wiping installed files if the check fails.
 */
package com.meituan.banma.matrix.python;

import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.PythonPlatform;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.ModelManager;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.utils.ZipUtils;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.model.v2.ModelEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs the Python bundle, standard library, dynload and site-packages.
 */
public class PyInstaller extends PythonLibInstaller {
    /**
     * Patch hook checked at the start of each method: when PatchProxy reports support for a
     * method, the call is handed to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, install runs only the bundle and std lib stages, even on a 32-bit device.
     */
    public boolean isLazy;

    /**
     * Static bridge that lets the anonymous ModelCallback in installSitePackages record a stage
     * result on the enclosing installer.
     */
    public static void setStageResultFor(PyInstaller installer, PythonLibType type, boolean success, String reason) {
        installer.setStageResult(type, success, reason);
    }

    /**
     * Static bridge that lets the site-packages callback fall back to a directory-existence check.
     */
    public static boolean checkPathExistsFor(PyInstaller installer, String path) {
        return installer.checkPathExists(path);
    }

    public PyInstaller(Context appContext, boolean isLazy, PythonPlatform platform) {
        super(appContext, platform);
        Object[] objArr = {appContext, new Byte(isLazy ? (byte) 1 : (byte) 0), platform};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13974994)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13974994);
            return;
        }
        // Reached only when no patch handled the constructor; if one did, isLazy keeps its default
        // of false.
        this.isLazy = false;
        this.isLazy = isLazy;
    }

    @Override // com.meituan.banma.matrix.python.PythonLibInstaller
    public void install(InstallListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 500015)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 500015);
            return;
        }
        // The listener must be stored before any stage runs, because setStageResult reports only
        // to a non-null listener and the site-packages result may arrive later.
        this.listener = listener;
        // 4369 is 1 + 16 + 256 + 4096, every stage bit set, so an installer that has already
        // completed reports success at once without touching the disk.
        if (stageFlags == 4369) {
            this.listener.onResult(true, "python has installed");
            return;
        }
        // Bundle then std lib run synchronously; on 64-bit their two successes alone make 4369 and
        // trigger verification inside setStageResult.
        installPyBundle();
        installStdLib();
        // Dynload runs synchronously, while site-packages only registers a model request; install
        // does not wait for that stage's result.
        if (!this.isLazy && !PythonPackageUtils.is64Bit()) {
            installDynLoad();
            installSitePackages();
        }
    }

    private void installPyBundle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7297572)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7297572);
            return;
        }
        String bundlePath = this.platform.getBundleDir();
        // A missing or different version marker forces a fresh extraction, and the old directory
        // is removed first so stale files from an earlier layout do not survive.
        if (isVersionOutdated(bundlePath, "9.8.5")) {
            try {
                Logger2.debug("MatrixPython", "PyBundle installing");
                FileUtil.deleteFile(bundlePath);
                PythonPackageUtils.unzip(this.assets.open(this.platform.getBundleAsset()), this.platform.getBundleDir());
                // The marker is written only after unzip succeeds, so an interrupted extraction
                // leaves no marker and is redone on the next install.
                FileUtil.overwriteString(this.platform.getBundleDir() + File.separator + "version", "9.8.5");
                setStageResult(PythonLibType.PY_BUNDLE, true, null);
            } catch (Throwable e) {
                setStageResult(PythonLibType.PY_BUNDLE, false, e.toString());
            }
        } else {
            // Marker already reads 9.8.5, so the stage counts as successful without re-extracting.
            setStageResult(PythonLibType.PY_BUNDLE, true, null);
        }
    }

    private void installStdLib() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14020608)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14020608);
        } else if (isVersionOutdated(this.platform.getStdLibDir(), "9.8.5")) {
            try {
                Logger2.debug("MatrixPython", "STD_LIB installing");
                FileUtil.deleteFile(this.platform.getStdLibDir());
                PythonPackageUtils.unzip(this.assets.open("python_lib.zip"), this.platform.getStdLibDir());
                FileUtil.overwriteString(this.platform.getStdLibDir() + File.separator + "version", "9.8.5");
                setStageResult(PythonLibType.STD_LIB, true, null);
            } catch (Throwable e) {
                setStageResult(PythonLibType.STD_LIB, false, e.toString());
            }
        } else {
            setStageResult(PythonLibType.STD_LIB, true, null);
        }
    }

    private void installDynLoad() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5400590)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5400590);
            return;
        }
        String dynLoadPath = this.platform.getDynLoadDir();
        // Same version-marker pattern as the other asset stages, using the platform's dynload
        // asset and directory.
        if (isVersionOutdated(dynLoadPath, "9.8.5")) {
            try {
                Logger2.debug("MatrixPython", "DYN_LOAD installing");
                FileUtil.deleteFile(dynLoadPath);
                Logger2.debug("MatrixPython", "getAssetPyDynLoad: " + this.platform.getDynLoadAsset() + " is64Bit: " + PythonPackageUtils.is64Bit());
                PythonPackageUtils.unzip(this.assets.open(this.platform.getDynLoadAsset()), this.platform.getDynLoadDir());
                FileUtil.overwriteString(this.platform.getDynLoadDir() + File.separator + "version", "9.8.5");
                setStageResult(PythonLibType.DYN_LOAD, true, null);
            } catch (Throwable e) {
                setStageResult(PythonLibType.DYN_LOAD, false, e.toString());
            }
        } else {
            setStageResult(PythonLibType.DYN_LOAD, true, null);
        }
    }

    private void installSitePackages() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15812254)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15812254);
            return;
        }
        // One region is registered, with the model key chosen by pointer width and dimension value
        // 1; the ModelCallback passed to setDefaultModel decides the SITE_PACKAGES stage.
        ModelEntry[] regions = {new ModelEntry.Builder().setModelKey(PythonPackageUtils.is64Bit() ? sitePackagesKey64 : sitePackagesKey32).setDimensionValue("1").setDefaultModel(new ModelCallback() {
            @Override // com.meituan.banma.matrix.model.v2.ModelCallback
            public void onFinished(ModelInfo model, boolean cache) {
                boolean isSuccess;
                Logger2.debug("MatrixPython", "SITE_PACKAGES ModelRequest Callback onSuccess");
                // With cache true, the model file is fetched from ModelManager and unzipped into a
                // freshly deleted site-packages directory; no version file is written for this
                // stage.
                if (cache) {
                    try {
                        Logger2.debug("MatrixPython", "SITE_PACKAGES installing");
                        ModelFile modelFile = ModelManager.getInstance().getModel(model);
                        FileUtil.deleteFile(PyInstaller.this.platform.getSitePackagesDir());
                        ZipUtils.unzip(modelFile.file, new File(PyInstaller.this.platform.getSitePackagesDir()), false);
                        isSuccess = true;
                    } catch (Throwable e) {
                        // If fetching or unzipping throws, the stage still counts as successful
                        // when a site-packages directory exists afterwards.
                        isSuccess = PyInstaller.checkPathExistsFor(PyInstaller.this, PyInstaller.this.platform.getSitePackagesDir());
                        Logger2.error("MatrixPython", e);
                    }
                } else {
                    // With cache false, nothing is extracted here; success requires a non-null
                    // model whose sourceType is not -1.
                    isSuccess = (model == null || model.sourceType == -1) ? false : true;
                }
                // The reason is null in this path even on failure, so the listener sees only the
                // flag.
                PyInstaller.setStageResultFor(PyInstaller.this, PythonLibType.SITE_PACKAGES, isSuccess, null);
            }

            @Override // com.meituan.banma.matrix.model.v2.ModelCallback
            public void onError(ModelInfo model, String reason) {
                // On a request error, the stage counts as successful when the site-packages
                // directory already exists, so an earlier extraction can still complete the
                // install; the error reason is passed along.
                PyInstaller.setStageResultFor(PyInstaller.this, PythonLibType.SITE_PACKAGES, PyInstaller.checkPathExistsFor(PyInstaller.this, PyInstaller.this.platform.getSitePackagesDir()), reason);
            }
        }).build()};
        // SITE_PACKAGES is recorded only when IotModel invokes one of the callback methods above.
        IotModel.getInstance().addRegions(regions);
    }

    /**
     * Records a stage outcome as a bit, informs the listener and, once the flags reach 4369, runs
     * the final check and reports the overall result.
     */
    private void setStageResult(PythonLibType type, boolean success, String reason) {
        Object[] objArr = {type, new Byte(success ? (byte) 1 : (byte) 0), reason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 74499)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 74499);
            return;
        }
        // A failure ORs in 0, so the stage's bit stays unset. Bits are cleared only after a failed check. On
        // 64-bit a std lib success adds 4368 (256 + 16 + 4096), which completes 4369 together with
        // the bundle bit.
        switch (type) {
            case PY_BUNDLE:
                this.stageFlags |= success ? 1 : 0;
                break;
            case STD_LIB:
                this.stageFlags |= success ? PythonPackageUtils.is64Bit() ? 4368 : 256 : 0;
                break;
            case DYN_LOAD:
                this.stageFlags |= success ? 16 : 0;
                break;
            case SITE_PACKAGES:
                this.stageFlags |= success ? 4096 : 0;
                break;
        }
        // Without a listener, the bit is still recorded, but nothing is reported and verification
        // is not run.
        if (this.listener != null) {
            this.listener.onStageChanged(type, success);
            if (this.stageFlags == 4369) {
                // Verification runs every time a stage leaves the flags at 4369, so a repeated
                // stage result after completion would verify again.
                if (verifyPythonLibs()) {
                    Logger2.debug("MatrixPython", "Python libs isVerifyPass true");
                    this.listener.onResult(true, "Python libs isVerifyPass true");
                    return;
                }
                // Clearing all bits keeps a later install call from taking the 4369 shortcut after
                // a failed check.
                this.stageFlags = 0;
                this.listener.onResult(false, "Python libs isVerifyPass false");
                Logger2.error("MatrixPython", "Python libs isVerifyPass false !");
                // Deleting the std lib and bundle directories also removes their version files, so
                // the next install re-extracts both. The site-packages model file cached under the
                // fixed key is deleted as well.
                if (this.platform != null) {
                    try {
                        FileUtil.deleteFile(this.platform.getStdLibDir());
                        FileUtil.deleteFile(this.platform.getBundleDir());
                        String modelKey = PythonPackageUtils.is64Bit() ? "PYTHON_BUNDLE_SITE_PACKAGES" : "PYTHON_BUNDLE_SITE_PACKAGES_32";
                        Logger2.error("MatrixPython", "删除site-pacakges对应model " + modelKey);
                        ModelFile modelFile = ModelManager.getInstance().findModel(modelKey, "0", "1");
                        // A file is deleted only when both the model and its file are found; any
                        // cleanup error is logged and swallowed, because the failure result has
                        // already been sent.
                        if (!(modelFile == null || modelFile.file == null)) {
                            modelFile.file.delete();
                        }
                    } catch (Throwable error) {
                        Logger2.error("MatrixPython", "Python libs delete exception: " + error.toString());
                    }
                }
            }
        }
    }

    /**
     * Returns true when path/version is not a file or its contents differ from the expected
     * string. For example, a file holding 9.8.5 checked against 9.8.5 returns false, and the stage
     * is skipped.
     */
    private boolean isVersionOutdated(String path, String version) {
        Object[] objArr = {path, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12871053)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12871053);
        }
        String versionFilePath = path + File.separator + "version";
        if (FileUtil.isFile(versionFilePath)) {
            return !version.equals(PythonPackageUtils.readFileToString(new File(versionFilePath)));
        }
        return true;
    }

    /**
     * Delegates to FileUtil.isDirectory; used as the fallback success test for site-packages.
     */
    private boolean checkPathExists(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11987362)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11987362);
        }
        return FileUtil.isDirectory(path);
    }

    /**
     * Two-step check of the installed tree that returns false at once when there is no platform.
     */
    private boolean verifyPythonLibs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13246800)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13246800);
        }
        if (this.platform == null) {
            return false;
        }
        // First step: the dynload, site-packages and bundle directories must exist, along with the
        // encodings, ctypes, importlib and json package directories inside the std lib.
        boolean isDynLoadValid = FileUtil.isDirectory(this.platform.getDynLoadDir());
        String encodings = this.platform.getStdLibDir() + File.separator + "encodings";
        String ctypes = this.platform.getStdLibDir() + File.separator + "ctypes";
        String importlib = this.platform.getStdLibDir() + File.separator + "importlib";
        String json = this.platform.getStdLibDir() + File.separator + "json";
        boolean isModuleExist = FileUtil.isDirectory(encodings) && FileUtil.isDirectory(ctypes) && FileUtil.isDirectory(importlib) && FileUtil.isDirectory(json);
        boolean isSitePackagesValid = FileUtil.isDirectory(this.platform.getSitePackagesDir());
        boolean isCustomBundleValid = FileUtil.isDirectory(this.platform.getBundleDir());
        boolean isVerifyPass = isModuleExist && isDynLoadValid && isSitePackagesValid && isCustomBundleValid;
        // A failed directory check is reported as an iot_engine_install metric carrying each of
        // the four flags, so the missing part can be identified.
        if (!isVerifyPass) {
            Map bid = new HashMap<>();
            bid.put("engine_type", "python");
            bid.put("install_error", "verify_error");
            bid.put("error_info", "isModuleExist:" + isModuleExist + ";isDynLoadValid" + isDynLoadValid + ";isSitePackagesValid" + isSitePackagesValid + ";isCustomBundleValid" + isCustomBundleValid);
            IotEngineMonitorNew.getInstance().reportStringMetric("iot_engine_install", bid, 1);
        } else {
            // Runs only when every directory exists: getPythonSize of the std lib and of the
            // bundle, compared as strings, must equal fixed expected values, and the std lib
            // accepts either of two.
            long startTime = System.currentTimeMillis();
            String pyLibDigest = String.valueOf(PythonPackageUtils.getPythonSize(new File(this.platform.getStdLibDir())));
            String bundleDigest = String.valueOf(PythonPackageUtils.getPythonSize(new File(this.platform.getBundleDir())));
            boolean pyLibDigestValid = "5995161".equals(pyLibDigest) || "8030328".equals(pyLibDigest);
            boolean bundleDigestValid = "4167".equals(bundleDigest);
            isVerifyPass = pyLibDigestValid && bundleDigestValid;
            // A size mismatch turns the result false and is logged and reported with both computed
            // values.
            if (!isVerifyPass) {
                Logger2.error("MatrixPython", "PyLibDigest:" + pyLibDigest + " bundleDigest:" + bundleDigest);
                Map bid2 = new HashMap<>();
                bid2.put("engine_type", "python");
                bid2.put("install_error", "verify_error");
                bid2.put("error_info", "PyLibDigest:" + pyLibDigest + " bundleDigest:" + bundleDigest);
                IotEngineMonitorNew.getInstance().reportStringMetric("iot_engine_install", bid2, 1);
            }
            // The elapsed time of the size check is logged at error level on every pass through
            // this branch, whether or not it matched.
            Logger2.error("MatrixPython", "verify digest time:" + (System.currentTimeMillis() - startTime));
        }
        return isVerifyPass;
    }
}
