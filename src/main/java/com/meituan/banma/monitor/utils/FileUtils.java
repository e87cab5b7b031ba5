/*
 * Checks whether a path names an existing regular file, and reads a whole text file in a given
 * charset into a StringBuilder with its lines joined by CRLF.
 */
package com.meituan.banma.monitor.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean fileExists(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15389912)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15389912)).booleanValue();
        } else if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return true;
            }
            return false;
        }
    }

    public static StringBuilder readFileText(String path, String charsetName) {
        Object[] objArr = {path, charsetName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7411535)) {
            return (StringBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7411535);
        }
        File file = new File(path);
        StringBuilder result = new StringBuilder("");
        // A missing file or a directory returns null, while an empty file returns an empty
        // builder, so callers must handle both results.
        if (!file.isFile()) {
            return null;
        }
        // try-with-resources closes the reader chain even when reading fails; an unknown charset
        // name also fails here, as an UnsupportedEncodingException, which is an IOException.
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader inputStreamReader = new InputStreamReader(fis, charsetName);
             BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator is added only once result holds text, so lines "a" and "b" give
                // "a\r\nb", and empty leading lines add nothing; readLine drops the original line
                // endings.
                if (!result.toString().equals("")) {
                    result.append("\r\n");
                }
                result.append(line);
            }
            return result;
        } catch (IOException e) {
            // Read failures are rethrown unchecked, so a caller gets a builder, null, or a
            // RuntimeException wrapping the IOException.
            throw new RuntimeException("IOException occurred. ", e);
        }
    }
}
