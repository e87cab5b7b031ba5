/*
 * Static helpers for preparing Python files on Android. unzip first makes the target directory
 * through createFolder, then extracts a zip stream into it and rejects any entry whose canonical
 * path leaves that directory. is64Bit detects the process bitness once and keeps the answer in the
 * shared cpuBitCache field. getPythonSize walks a tree and asks isIgnoredDirectory which
 * directories to skip. readFileToString loads a whole file as text.
 */
package com.meituan.banma.matrix.python;

import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PythonPackageUtils {

    // cpu位数缓存，-1 表示尚未检测
    public static int cpuBitCache = -1;
    public static void unzip(InputStream zipFileInput, String unzipDirPath) throws IOException {

        if (!PythonPackageUtils.createFolder(unzipDirPath)) {
            throw new IOException("Invalid create folder " + unzipDirPath);
        }

        File unzipDir = new File(unzipDirPath);
        if (!unzipDir.isDirectory()) {
            throw new IOException("Invalid Unzip destination " + unzipDir);
        }
        InputStream zipStream;
        if (zipFileInput != null) {
            zipStream = zipFileInput;
        } else {
            throw new IOException("InputStream is null");
        }

        ZipInputStream zipInputStream = new ZipInputStream(zipStream);
        ZipEntry zipEntry;
        // Both canonical forms are used because symlinks or ".." in the target path would
        // otherwise make the prefix test compare mismatched strings.
        String canonicalDirPath = unzipDir.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/pyX from passing the prefix check
        // for /data/py.
        String canonicalDirPrefix = canonicalDirPath.endsWith(File.separator)
                ? canonicalDirPath : canonicalDirPath + File.separator;

        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            String filePath = unzipDir.getAbsolutePath() + File.separator + zipEntry.getName();
            String canonicalFilePath = new File(filePath).getCanonicalPath();
            // An entry named ../x resolves outside the target and aborts extraction with an
            // IOException; entries already written are left on disk.
            if (!canonicalFilePath.startsWith(canonicalDirPrefix)
                    && !canonicalFilePath.equals(canonicalDirPath)) {
                throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
            }
            // 说明是文件夹，单独创建
            if (zipEntry.getName().charAt(zipEntry.getName().length() - 1) == File.separatorChar) {
                File dirFile = new File(filePath);
                if (!dirFile.exists()) {
                    if (!dirFile.mkdirs()) {
                        throw new IOException("Unable to create folder " + dirFile);
                    }
                }
            } else { // 说明是文件
                // No parent directories are made for a file entry, so an enclosing directory must
                // already exist or appear as an earlier entry; an existing file is overwritten.
                try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
                    int readBytesNumber;
                    byte[] fileReadBuffer = new byte[1024];
                    while ((readBytesNumber = zipInputStream.read(fileReadBuffer)) != -1) {
                        fileOutputStream.write(fileReadBuffer, 0, readBytesNumber);
                    }
                    zipInputStream.closeEntry();
                }
            }
        }
    }

    /**
     * Returns true if path is already a directory or mkdirs succeeds; if path is a regular file
     * mkdirs fails, and a SecurityException is logged and also yields false.
     */
    public static boolean createFolder(String path) {
        boolean ret = false;

        try {
            File f = new File(path);
            if (!f.exists() || !f.isDirectory()) {
                ret = f.mkdirs();
            } else {
                ret = true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The first call stores 1 for 64-bit or 0 for 32-bit; later calls only read the cache. API 23+
     * asks Process.is64Bit, API 21–22 looks for "64" in the primary ABI, as in arm64-v8a, and
     * older systems read the memory maps.
     */
    public static boolean is64Bit() {
        if(cpuBitCache >= 0){
            return cpuBitCache == 1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cpuBitCache = Process.is64Bit() ? 1 : 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cpuBitCache = Build.CPU_ABI.contains("64") ? 1 : 0;
        } else {
            cpuBitCache = checkMapsFor64BitLibs() ? 1 : 0;
        }

        return cpuBitCache == 1;
    }

    // 通过当前进程的 maps 中首个系统库路径判断是否为 64 位
    private static boolean checkMapsFor64BitLibs() {
        BufferedReader reader = null;
        try {
            // The first line naming either system library directory decides; no such line or any
            // error gives false.
            final String mapFilename = "/proc/" + Process.myPid() + "/maps";
            reader = new BufferedReader(
                    new FileReader(new File(mapFilename)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A /system/lib64/ path does not contain /system/lib/, because "lib" is followed
                // by "64" rather than a slash, so the two tests never both match.
                if (line.contains("/system/lib64/") || line.contains("/system/lib/")) {
                    return line.contains("/system/lib64/");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns null on any IOException, such as a missing file; toString decodes the bytes with the
     * platform default charset.
     */
    public static String readFileToString(File file) {
        try (FileInputStream inputStream = new FileInputStream(file);
             ByteArrayOutputStream result = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            result.flush();
            return result.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Example: a directory holding a.py (100 bytes), b.txt and __pycache__/c.pyc (80 bytes) gives
     * 100. Null, missing paths and unlistable directories count as 0.
     */
    public static long getPythonSize(File file) {
        long size = 0;
        if (file == null) {
            return size;
        }
        if (file.exists()) {
            if (file.isFile() && (file.getName().endsWith(".py")
                    || file.getName().endsWith(".pyc")
                    || file.getName().endsWith(".so"))) {
                size += file.length();
            } else if (file.isDirectory() && !isIgnoredDirectory(file.getName())) {
                File[] files = file.listFiles();
                if (files == null) {
                    return 0;
                }
                for (int i = 0; i < files.length; i++) {
                    if (files[i] == null || !files[i].exists()) {
                        continue;
                    }
                    size += getPythonSize(files[i]);
                }
            }
        }
        return size;
    }

    /**
     * Only exact names match, so site-packages-old is still counted.
     */
    public static boolean isIgnoredDirectory(String directoryName) {
        return "site-packages".equals(directoryName) || "__pycache__".equals(directoryName);
    }
}
