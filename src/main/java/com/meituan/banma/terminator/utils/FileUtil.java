package com.meituan.banma.terminator.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean fileExists(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8269921)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 8269921)).booleanValue();
        }
        try {
            // A SecurityException, or any other exception such as one from a null path, makes the
            // result false instead of propagating.
            return new File(path).exists();
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static StringBuilder readFileToString(String path, String charsetName) {
        Object[] args = {path, charsetName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13046760)) {
            return (StringBuilder) PatchProxy.accessDispatch(args, null, redirect, 13046760);
        }
        File file = new File(path);
        StringBuilder sb = new StringBuilder("");
        // Directories and missing paths return null, not an empty builder; callers need to tell
        // that apart from an empty file.
        if (!file.isFile()) {
            return null;
        }
        // An unsupported charset name raises UnsupportedEncodingException, which is an IOException
        // and is therefore rethrown below as a RuntimeException.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Lines are joined with CRLF, so no trailing separator is added; because the check
                // tests for an empty builder, empty leading lines add nothing and the next text
                // line gets no separator before it.
                if (!sb.toString().equals("")) {
                    sb.append("\r\n");
                }
                sb.append(readLine);
            }
            return sb;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    public static boolean isLocalFileNonEmpty(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12767560)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12767560)).booleanValue();
        }
        String stripFilePrefix = stripFilePrefix(path);
        if (TextUtils.isEmpty(stripFilePrefix)) {
            return false;
        }
        File file = new File(stripFilePrefix);
        // A zero-length file counts the same as a missing one.
        if (!file.exists() || file.length() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isHttpUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2071103)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 2071103)).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // The prefix test accepts both "http" and "https" URLs, and any other string that
            // begins with "http".
            return url.startsWith("http");
        }
    }

    public static String stripFilePrefix(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7664003)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 7664003);
        } else if (path != null && path.startsWith("file://")) {
            return path.substring(7);
        } else {
            return path;
        }
    }
}
