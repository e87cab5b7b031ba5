/*
 * Handles file-chooser, console and prompt events passed on by a chrome client, on behalf of one
 * KnbBaseFragment host. A file request is first offered to the host's progressListener. Otherwise
 * the callback and params are stored on the host, and storage permission is requested, plus camera
 * permission unless a FirstLaunchTracker switch is set. A chooser is then opened through
 * FileChooserUtils. Console messages go straight to the host, and prompts are never handled here.
 */
package com.sankuai.meituan.android.knb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.client.KnbClientListener;
import com.sankuai.meituan.android.knb.util.FileChooserUtils;
import com.sankuai.titans.result.PermissionCallback;
import com.sankuai.titans.result.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Knb页面相关的WebChromeClient, 是一层辅助
 */
public final class KnbChromeClientDelegate implements KnbClientListener {

    /**
     * PatchProxy checks this at the top of each method. When it reports a replacement for the
     * given method id, the call is dispatched there and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public KnbBaseFragment host;

    /**
     * Static accessor that lets the anonymous permission callback reach the host of the enclosing
     * delegate.
     */
    public static KnbBaseFragment getHost(KnbChromeClientDelegate delegate) {
        return delegate.host;
    }

    public KnbChromeClientDelegate(@NonNull KnbBaseFragment host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 1608843)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 1608843);
            return;
        }
        this.host = host;
    }

    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(final ValueCallback<Uri[]> callback, final WebChromeClient.FileChooserParams params) {
        if (PatchProxy.isSupport(new Object[]{callback, params}, this, changeQuickRedirect, 9211851)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{callback, params}, this, changeQuickRedirect, 9211851);
        }

        // A listener that returns true takes over the whole request, including answering the
        // callback, and nothing below runs.
        if (null != host.progressListener) {
            if (host.progressListener.onShowFileChooser(callback, params)) {
                return true;
            }
        }

        // Returning false without a usable activity reports the chooser as not shown, and the
        // callback is left untouched.
        Activity activity = host.getActivity();
        if (null == activity || activity.isFinishing()) {
            return false;
        }
        // The callback and params are stored on the host before permission is asked, so they
        // outlive this call; FileChooserUtils is later given only the host and params.
        host.setFileChooserCallback(callback);
        host.setFileChooserParams(params);
        // The switch defaults to false, so the camera is included unless it is stored as true. For
        // example, switch true gives includeCamera false, and only Storage is requested.
        final boolean includeCamera = !FirstLaunchTracker.getBoolean("switch_revert_file_chooser_logic", false);
        List<String> permissionList = new ArrayList<>();
        if (includeCamera) {
            permissionList.add("Storage");// 读写
            permissionList.add("Camera");
        } else {
            permissionList.add("Storage");// 读写
        }
        PermissionRequester.request(activity, permissionList, "pt-0000000000000000", new PermissionCallback() {
            @Override
            public void onResult(boolean isPermitted, int status) {
                // On denial the page's callback receives null, which ends the file request with no
                // files chosen.
                if (!isPermitted) {
                    callback.onReceiveValue(null);
                    return;
                }
                if (includeCamera) {
                    FileChooserUtils.showFileChooserWithCamera(getHost(KnbChromeClientDelegate.this), params);
                } else {
                    FileChooserUtils.showFileChooser(getHost(KnbChromeClientDelegate.this), params);
                }
            }
        });
        // True is returned at once because the outcome reaches the page later, through the
        // callback.
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (PatchProxy.isSupport(new Object[]{consoleMessage}, this, changeQuickRedirect, 15646996)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{consoleMessage}, this, changeQuickRedirect, 15646996);
        }
        return host.onConsoleMessage(consoleMessage);
    }

    /**
     * Always false: prompts are left to the client that forwarded them.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        return false;
    }

}
