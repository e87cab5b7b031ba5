package com.meituan.banma.matrix.python;

import android.content.Context;
import android.content.res.AssetManager;

import com.meituan.banma.matrix.PythonPlatform;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Installs the embedded Python's libraries for a platform. This plain installer only checks that
 * the libraries are in place; PyInstaller unpacks them from the assets stage by stage.
 */
public class PythonLibInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum PythonLibType {
        PY_BUNDLE, STD_LIB, DYN_LOAD, SITE_PACKAGES
    }

    /**
     * Model keys of the site-packages archive, one per ABI.
     */
    public static final String sitePackagesKey32 = "python_site_packages_armeabi-v7a";
    public static final String sitePackagesKey64 = "python_site_packages_arm64-v8a";

    public Context context;
    public PythonPlatform platform;
    public AssetManager assets;
    public InstallListener listener;
    public int stageFlags;

    public PythonLibInstaller(Context context, PythonPlatform platform) {
        this.context = context;
        this.platform = platform;
        this.assets = context.getAssets();
    }

    public void install(InstallListener listener) {
        Object[] patchArgs = {listener};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850401)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850401);
            return;
        }
        this.listener = listener;
        boolean installed = new File(platform.getBundleDir()).isDirectory() && new File(platform.getPythonHomeDir()).isDirectory();
        if (listener != null) {
            listener.onResult(installed, installed ? "python libs in place" : "python libs not installed");
        }
    }
}
