/*
 * Process-wide entry point to the embedded interpreter, reached through the eagerly built
 * sInstance. init installs the runtime through a DefaultPlatform, and only when installation
 * succeeds does it call the native initialize with the libs, site-packages and bundle dirs and set
 * mIsReady. Until then each guarded call logs an error and returns early or returns null, and
 * PyExecutor refuses work through isInitied. exec and runScriptFile share one lazily created main
 * executor, while getExecutor makes a new one on each call. finalizeEx shuts the interpreter down
 * and clears the flag; uninstall deletes the installed files.
 */
package com.meituan.banma.matrix;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.ModelManager;
import com.meituan.banma.matrix.python.InstallListener;
import com.meituan.banma.matrix.python.PyRuntimeException;
import com.meituan.banma.matrix.python.PythonLibInstaller.PythonLibType;
import com.meituan.banma.matrix.python.PythonPackageUtils;
import com.meituan.banma.matrix.python.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Keep
public class Python {
    public static final String TAG = "MatrixPython";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    public static Python sInstance = new Python();

    /**
     * Volatile, so the write in the install callback is seen by other threads calling isInitied or
     * isReady.
     */
    public static volatile boolean mIsReady = false;
    /**
     * Static and shared by every instance; init creates a DefaultPlatform only when none is set,
     * and init casts it, so it must be a DefaultPlatform.
     */
    public static PythonPlatform mPlatform;
    /**
     * Main executor shared by exec and runScriptFile; the first of those calls creates it and
     * later calls reuse it.
     */
    public PyExecutor mMainExecutor;

    /**
     * Native start-up, called from the install callback with the libs, site-packages and bundle
     * directories.
     */
    @Keep
    private static native void initialize(String libDir, String sitePackagesDir, String bundleDir);

    @Keep
    private native void addInterface(PythonInterface iface);

    @Keep
    private static native void setConfig(int config);

    @Keep
    private static native boolean isInitialized();

    @Keep
    private static native void finalizeInterpreter();

    public synchronized static Python getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16039539)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16039539);
            return;
        }
        init(context, null);
    }

    public void init(Context context, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 10271295)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 10271295);
            return;
        }
        // Defaults to PythonLibInstaller without preloading.
        init(context, false, false, callback);
    }

    public void init(Context context, boolean usePyInstaller, boolean preLoadWhenNeed, final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(usePyInstaller ? (byte) 1 : (byte) 0), new Byte(preLoadWhenNeed ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 2292674)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(usePyInstaller ? (byte) 1 : (byte) 0), new Byte(preLoadWhenNeed ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 2292674);
            return;
        }
        // Once ready, a repeat call returns at once and never calls callback.
        if (mIsReady) {
            return;
        }
        // A platform set beforehand is kept; otherwise one is built from context, which must be
        // non-null.
        if (mPlatform == null) {
            mPlatform = new DefaultPlatform(context);
        }
        // Start time for the total install-plus-initialize cost that is logged on success.
        final long time = System.currentTimeMillis();
        ((DefaultPlatform) mPlatform).install(usePyInstaller, preLoadWhenNeed, new InstallListener() {
            @Override
            public void onResult(boolean success, String info) {
                // On install failure only the callback hears of it; initialize is not called and
                // mIsReady stays false.
                if (!success) {
                    if (callback != null) {
                        callback.onResult(false, info);
                    }
                    return;
                }
                long t1 = System.currentTimeMillis();
                // mIsReady is set only after initialize returns, so no executor can pass the
                // readiness checks before the interpreter exists.
                initialize(mPlatform.getLibsDir(), mPlatform.getSitePackagesDir(), mPlatform.getBundleDir());
                mIsReady = true;
                // The metric value is the milliseconds since t1, which covers initialize and
                // building this map, getExtInfo included.
                Map<String, String> map = new HashMap<>();
                map.put("engine_type", "python");
                map.put("ext_info", getExtInfo());
                IotEngineMonitorNew.getInstance().reportStringMetric("iot_engine_init", map, (int) (System.currentTimeMillis() - t1));

                Logger2.debug(TAG, "install all python_libs success [cost " + (System.currentTimeMillis() - time) + "ms] " + getExtInfo());
                // success is true here, so the callback receives true together with the
                // installer's info.
                if (callback != null) {
                    callback.onResult(success, info);
                }
            }

            @Override
            public void onStageChanged(PythonLibType stage, boolean success) {
                // Every stage is logged; only a failed stage is reported as a metric with value 1
                // and passed to the callback with the stage name.
                Logger2.debug(TAG, stage + " installed " + success);
                Map<String, String> map = new HashMap<>();
                if (!success) {
                    map.put("engine_type", "python");
                    map.put("install_error", "install lib error");
                    map.put("error_info", "install " + stage.name());
                    IotEngineMonitorNew.getInstance().reportStringMetric("iot_engine_install", map, 1);
                    if (callback != null) {
                        callback.onResult(false, "install lib error:" + stage.name());
                    }
                }
            }
        });
    }

    private boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4625847)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4625847);
        }
        // Logs every time it finds the interpreter not ready, so guarded calls that return early
        // still leave a trace.
        if (!mIsReady) {
            Logger2.error(TAG, "PythonVM is Not Ready!");
        }
        return mIsReady;
    }

    public void setNativeConfig(int config) {
        if (PatchProxy.isSupport(new Object[]{new Integer(config)}, this, changeQuickRedirect, 10333460)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(config)}, this, changeQuickRedirect, 10333460);
            return;
        }
        // config goes straight to native code, with no readiness check.
        setConfig(config);
    }

    public void addJavaInterface(PythonInterface iface) {
        if (PatchProxy.isSupport(new Object[]{iface}, this, changeQuickRedirect, 678547)) {
            PatchProxy.accessDispatch(new Object[]{iface}, this, changeQuickRedirect, 678547);
            return;
        }
        // When not ready this returns silently before the null test, so a null interface only
        // throws once the interpreter is ready.
        if (!isReady()) {
            return;
        }
        if (iface == null) {
            throw new PyRuntimeException("Python addJavaInterface IllegalStateException: interface is null");
        }
        // Registers on the interpreter through this instance rather than on one executor;
        // PyExecutor.addJavaInterface registers per executor.
        addInterface(iface);
    }

    public void runScriptFile(String rootPath, String fileName) throws PyRuntimeException {
        if (PatchProxy.isSupport(new Object[]{rootPath, fileName}, this, changeQuickRedirect, 14126123)) {
            PatchProxy.accessDispatch(new Object[]{rootPath, fileName}, this, changeQuickRedirect, 14126123);
            return;
        }
        if (!isReady()) {
            return;
        }
        // The first call creates the main executor, and later calls reuse it.
        if (mMainExecutor == null) {
            mMainExecutor = getExecutor();
        }
        mMainExecutor.execPyFile(rootPath, fileName);
    }

    public void exec(String code) throws PyRuntimeException {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, 9296250)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, 9296250);
            return;
        }
        if (!isReady()) {
            return;
        }
        if (mMainExecutor == null) {
            mMainExecutor = getExecutor();
        }
        // The code runs with an empty info string.
        mMainExecutor.execPy(code, "");
    }

    public PyExecutor getExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 690645)) {
            return (PyExecutor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 690645);
        }
        return getExecutor(false);
    }

    public PyExecutor getExecutor(boolean destroyOnRelease) {
        if (PatchProxy.isSupport(new Object[]{new Byte(destroyOnRelease ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10901203)) {
            return (PyExecutor) PatchProxy.accessDispatch(new Object[]{new Byte(destroyOnRelease ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10901203);
        }
        // Returns null when not ready, so callers must check the result.
        if (!isReady()) {
            return null;
        }
        // Each call returns a new executor, and nothing here keeps a reference to it.
        return PyExecutor.create(destroyOnRelease);
    }

    /**
     * Read by PyExecutor.check on every guarded executor call.
     */
    public static boolean isInitied() {
        return mIsReady;
    }

    public static void finalizeEx() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6270828)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6270828);
            return;
        }
        // The flag is cleared after the native finalize, so from then on every executor check
        // fails and the guarded calls here return early.
        finalizeInterpreter();
        mIsReady = false;
    }

    public void uninstall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15701598)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15701598);
            return;
        }
        // Does nothing before init has set a platform, and never changes mIsReady.
        if (mPlatform != null) {
            // Deleting the Python home also removes lib-dynload and site-packages; the bundle dir
            // sits beside it and needs its own delete.
            FileUtil.deleteFile(mPlatform.getPythonHomeDir());
            FileUtil.deleteFile(mPlatform.getBundleDir());

            // The model key depends on the ABI, matching the 64-bit or 32-bit choice
            // DefaultPlatform makes for archives.
            String key = PythonPackageUtils.is64Bit() ? "PYTHON_BUNDLE_SITE_PACKAGES" : "PYTHON_BUNDLE_SITE_PACKAGES_32";
            ModelManager mm = ModelManager.getInstance();
            ModelFile mModelFile = mm.findModel(key, "0", "1");
            // The model file is deleted only when the model is found and has a file.
            if (mModelFile != null && mModelFile.file != null) {
                mModelFile.file.delete();
            }
        }
    }

    public String getExtInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16476492)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16476492);
        }
        // Stays empty when there is no platform or anything below throws.
        String info = "";
        if (mPlatform != null) {
            try {
                File soFile = new File(mPlatform.getLibDynloadDir() + File.separator + "cmath.cpython-38.so");
                String soLen = "cmath.cpython-38.so size: " + PythonPackageUtils.getPythonSize(soFile);
                String nativeDir = "";
                // nativeDir stays empty unless the platform is a DefaultPlatform with a context.
                if (mPlatform instanceof DefaultPlatform && ((DefaultPlatform) mPlatform).getContext() != null) {
                    nativeDir = ((DefaultPlatform) mPlatform).getContext().getApplicationInfo().nativeLibraryDir;
                }
                // Produces text such as "cmath.cpython-38.so size: <size> | <nativeLibraryDir>".
                info = soLen + " | " + nativeDir;
            } catch (Throwable t) {
                // Errors are only logged, so the caller gets an empty string.
                Logger2.error(TAG, t);
            }
        }
        return info;
    }

}
