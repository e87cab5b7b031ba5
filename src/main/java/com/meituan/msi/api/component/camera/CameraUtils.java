/*
 * Static, stateless helpers for camera output files and small checks; buildFilePath calls
 * ensureDirectory first, so the parent of the path it returns exists.
 */
package com.meituan.msi.api.component.camera;

import android.net.Uri;

import com.meituan.msi.util.FeatureSwitch;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class CameraUtils {

    /**
     * For example, directory /a/b and name x.jpg give /a/b/x.jpg, after /a/b has been created if
     * it was absent.
     */
    public static String buildFilePath(File baseDirectory, String name) throws IOException {
        ensureDirectory(baseDirectory);
        return baseDirectory + File.separator + name;
    }

    public static File ensureDirectory(File dirName) throws IOException {
        // Throws when the path is neither an existing directory nor creatable, for example when a
        // plain file already sits there.
        if (!dirName.isDirectory() && !dirName.mkdirs()) {
            throw new IOException("Couldn't create directory '" + dirName + "'");
        }
        return dirName;
    }

    public static String createUniqueFileName(String mediaExt) {
        return UUID.randomUUID().toString() + mediaExt;
    }

    public static Uri toUri(File file) {
        return android.net.Uri.fromFile(file);
    }

    /**
     * Two nulls are equal, and a null source never equals a non-null target.
     */
    public static boolean objectsEqual(Object source, Object target) {
        if (source == null && target == null) {
            return true;
        } else if (source == null) {
            return false;
        } else {
            return source.equals(target);
        }
    }

    public static boolean isSetZoomFixEnabled() {
        return FeatureSwitch.isEnabled("1230200_88393341_camera_fix_setZoom");
    }
}
