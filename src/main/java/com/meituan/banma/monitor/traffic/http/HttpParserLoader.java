/*
 * Prepares HTTP traffic parsing. It swaps the process's https URL handler for a wrapping one,
 * loads the http_parser native library, and afterwards builds parsers that report each parsed
 * message to a listener. The libraryLoaded flag links these steps: createParser returns null until
 * loadNativeParser has succeeded, so the load must run first.
 */
package com.meituan.banma.monitor.traffic.http;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.banma.monitor.traffic.log.TrafficLog;
import com.meituan.banma.monitor.traffic.util.ProcessNameReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLStreamHandler;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import javax.inject.Singleton;

@Singleton
public class HttpParserLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean libraryLoaded;

    public Context context;

    public ProcessNameReader utilHelper;

    @SuppressLint({"UnsafeDynamicallyLoadedCode"})
    public boolean loadNativeParser() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3539200)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3539200)).booleanValue();
        }
        try {
            // The handler table is fetched for the running SDK level; when it comes back null, the
            // https handler is left unwrapped.
            Hashtable<String, URLStreamHandler> urlHandlerTable = UrlHandlerReflector.getUrlHandlerTable(this.utilHelper.getSdkInt());
            if (urlHandlerTable != null) {
                URLStreamHandler httpsHandler = urlHandlerTable.get("https");
                urlHandlerTable.put("https", new WrapURLStreamHandler(httpsHandler));
            }
        } catch (Exception e) {
            // the default https handler stays in place when it can't be wrapped
        }
        try {
            System.loadLibrary("http_parser");
            this.libraryLoaded = true;
            return true;
        } catch (Throwable loadError) {
            TrafficLog.logException(loadError);
            // fall back to copying the library out of the APK and loading it from there
            ZipFile zipFile = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                String apkPath = this.context.getApplicationInfo().sourceDir;
                // The directory is named after the process, so for a process named p the file
                // lands in the p_copy_so directory, and processes with different names never write
                // the same file.
                File file = new File(this.context.getDir(this.utilHelper.getProcessName() + "_copy_so", Context.MODE_PRIVATE), "libhttp_parser.so");
                if (!file.exists()) {
                    file.createNewFile();
                }
                zipFile = new ZipFile(apkPath);
                // Only the armeabi entry is copied, whatever the device's ABI.
                inputStream = zipFile.getInputStream(zipFile.getEntry("armeabi/libhttp_parser.so"));
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                System.load(file.getAbsolutePath());
            } catch (Throwable copyError) {
                TrafficLog.logException(copyError);
                return false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        TrafficLog.logException(e);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        TrafficLog.logException(e);
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        TrafficLog.logException(e);
                    }
                }
            }
            // Reached only after the copied library loaded without error.
            this.libraryLoaded = true;
            return true;
        }
    }

    /**
     * Returns null while no library is loaded, so callers must check the result; otherwise each
     * call builds a fresh parser in the given mode.
     */
    public HttpTrafficParser createParser(int mode, HttpTrafficListener httpTrafficListener) {
        Object[] objArr = {Integer.valueOf(mode), httpTrafficListener};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5250497)) {
            return (HttpTrafficParser) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5250497);
        }
        if (this.libraryLoaded) {
            return new HttpTrafficParser(mode, httpTrafficListener);
        }
        return null;
    }
}
