package com.meituan.banma.terminator;

import android.app.LoadedApk;
import android.content.pm.ApplicationInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLoadedApk;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's install step that Robolectric leaves out: on a device the installed app's
 * ApplicationInfo names its native library folder, which SoLoader.init reads; here it is an empty
 * folder beside the app's data folder. Registered in robolectric.properties, so the app has it
 * from its start in every test and in the start command.
 */
@Implements(value = LoadedApk.class, isInAndroidSdk = false)
public class ShadowInstalledApk extends ShadowLoadedApk {
    @RealObject
    private LoadedApk apk;

    @Implementation
    protected ApplicationInfo getApplicationInfo() {
        ApplicationInfo info = ReflectionHelpers.getField(apk, "mApplicationInfo");
        if (info != null && info.nativeLibraryDir == null) {
            info.nativeLibraryDir = RuntimeEnvironment.getTempDirectory()
                    .createIfNotExists(info.packageName + "-nativeLibraryDir").toString();
        }
        return info;
    }
}
