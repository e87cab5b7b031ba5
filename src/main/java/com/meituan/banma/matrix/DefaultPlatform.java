/*
 * Resolves where the embedded Python runtime lives on the device and starts its installation.
 * install loads the python3.8 and pybridge native libraries, then hands this platform to either a
 * PyInstaller or a PythonLibInstaller, which ask it for archive names and target directories. All
 * directories hang off the app's files dir: libs under matrix_python, python3.8 under libs,
 * lib-dynload and site-packages under python3.8, and python_bundle under libs. Each patchable
 * method first asks PatchProxy whether a redirect applies and, if so, returns the dispatched
 * result instead of running its own body.
 */
package com.meituan.banma.matrix;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.python.InstallListener;
import com.meituan.banma.matrix.python.PyInstaller;
import com.meituan.banma.matrix.python.PythonLibInstaller;
import com.meituan.banma.matrix.python.PythonPackageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DefaultPlatform implements PythonPlatform {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when the check is false the method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Archive names read by position: position 0 is returned by getBundleZipName, and position 1
     * by getLibDynloadZipName after ABI substitution.
     */
    public static final String[] ZIP_NAMES = new String[]{"python_bundle.zip", "python_lib-dynload_$.zip", "python_lib.zip", "site_packages.zip"};
    /**
     * Directory names read by position: 0 sits under the base dir, 1 and 2 under the Python home,
     * 3 under libs, so reordering the array moves every derived path.
     */
    public static final String[] DIR_NAMES = new String[]{"libs", "lib-dynload", "site-packages", "python_bundle"};

    /**
     * Holds the application-wide context, so the platform does not keep whatever Context the
     * caller passed.
     */
    public Application application;
    /**
     * The installer chosen by the most recent install call; null until install runs.
     */
    public PythonLibInstaller installer;

    public DefaultPlatform(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7089483)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7089483);
            return;
        }
        // A null context fails here with a clear message instead of failing inside
        // getApplicationContext.
        if (context == null) {
            throw new IllegalArgumentException("Context is NULL !");
        }
        application = (Application) context.getApplicationContext();
    }

    public void install(boolean usePyInstaller, boolean preLoadWhenNeed, InstallListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(usePyInstaller ? (byte) 1 : (byte) 0), new Byte(preLoadWhenNeed ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, 4518461)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(usePyInstaller ? (byte) 1 : (byte) 0), new Byte(preLoadWhenNeed ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, 4518461);
            return;
        }
        // Native libraries are loaded before any installer is built; a load failure is only
        // logged, so installation still goes ahead.
        loadNativeLibs();
        // usePyInstaller picks PyInstaller, the only installer that takes preLoadWhenNeed;
        // otherwise preLoadWhenNeed has no effect and PythonLibInstaller is used.
        if (usePyInstaller) {
            installer = new PyInstaller(application, preLoadWhenNeed, this);
        } else {
            installer = new PythonLibInstaller(application, this);
        }
        // The outcome reaches the caller only through listener, since install itself returns
        // nothing.
        installer.install(listener);
    }

    private void loadNativeLibs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 258219)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 258219);
            return;
        }
        // Catching Throwable also covers UnsatisfiedLinkError, which is an Error and would escape
        // a catch of Exception.
        try {
            long time = System.currentTimeMillis();
            System.loadLibrary("python3.8");
            System.loadLibrary("pybridge");
            Logger2.debug("MatrixPython", "loadNativeLibs success [cost " + (System.currentTimeMillis() - time) + "ms]");
        } catch (Throwable t) {
            Logger2.error("MatrixPython", "loadNativeLibs exception " + t.toString());
        }
    }

    /**
     * Used by Python.getExtInfo to read the native library directory.
     */
    public Context getContext() {
        return application;
    }

    private String getBaseDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1658559)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1658559);
        }
        // Root of every path here, e.g. a files dir of /files gives /files/matrix_python.
        return application.getFilesDir() + File.separator + "matrix_python";
    }

    @Override
    public String getBundleZipName() {
        return ZIP_NAMES[0];
    }

    @Override
    public String getLibDynloadZipName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8888834)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8888834);
        }
        // the "$" in the archive name stands for the device ABI
        String abi = PythonPackageUtils.is64Bit() ? "arm64-v8a" : "armeabi-v7a";
        // On a 64-bit device this yields python_lib-dynload_arm64-v8a.zip, otherwise
        // python_lib-dynload_armeabi-v7a.zip.
        return ZIP_NAMES[1].replace("$", abi);
    }

    @Override
    public String getLibsDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 672923)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 672923);
        }
        // <base>/libs, the parent of both the Python home and the bundle dir.
        return getBaseDir() + File.separator + DIR_NAMES[0];
    }

    @Override
    public String getPythonHomeDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10657473)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10657473);
        }
        // <base>/libs/python3.8; Python.uninstall deletes this whole tree, which includes
        // lib-dynload and site-packages.
        return getLibsDir() + File.separator + "python3.8";
    }

    @Override
    public String getLibDynloadDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10819685)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10819685);
        }
        // <base>/libs/python3.8/lib-dynload, where Python.getExtInfo looks for
        // cmath.cpython-38.so.
        return getPythonHomeDir() + File.separator + DIR_NAMES[1];
    }

    @Override
    public String getSitePackagesDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16687704)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16687704);
        }
        // <base>/libs/python3.8/site-packages, the second directory handed to the native
        // initialize.
        return getPythonHomeDir() + File.separator + DIR_NAMES[2];
    }

    @Override
    public String getBundleDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15601724)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15601724);
        }
        // <base>/libs/python_bundle sits beside python3.8 rather than inside it, so uninstall has
        // to delete it separately.
        return getLibsDir() + File.separator + DIR_NAMES[3];
    }
}
