package com.sankuai.meituan.android.knb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import com.dianping.titans.client.TitansWebChromeClient;
import com.dianping.titans.js.JsHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.client.KnbClientListener;

public class KnbWebChromeClient extends TitansWebChromeClient {

    /**
     * When PatchProxy reports a replacement for a method id, the call is dispatched to it instead
     * of the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public WebView webView;
    /**
     * Optional listener; each method here treats null as "not handled".
     */
    public KnbClientListener chromeClient;

    public KnbWebChromeClient(JsHost jsHost) {
        super(jsHost);
        if (PatchProxy.isSupport(new Object[]{jsHost}, this, changeQuickRedirect, 2021128)) {
            PatchProxy.accessDispatch(new Object[]{jsHost}, this, changeQuickRedirect, 2021128);
        }
    }

    /**
     * Chains to the single-argument constructor so the JsHost reaches the base class, then stores
     * the listener.
     */
    public KnbWebChromeClient(JsHost jsHost, KnbClientListener listener) {
        this(jsHost);
        if (PatchProxy.isSupport(new Object[]{jsHost, listener}, this, changeQuickRedirect, 4788964)) {
            PatchProxy.accessDispatch(new Object[]{jsHost, listener}, this, changeQuickRedirect, 4788964);
            return;
        }
        this.chromeClient = listener;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (PatchProxy.isSupport(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, 16760170)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, 16760170);
        }
        //bridge
        if (message.startsWith("js://_")) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return showPromptDialog(view, url, message, defaultValue, result);
    }


    /**
     * Always returns true, so WebView's own prompt UI is suppressed. The result is then settled by
     * the listener path, the dialog, or a cancel.
     */
    private boolean showPromptDialog(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        if (PatchProxy.isSupport(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, 12049061)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, 12049061);
        }
        // When handlePrompt returns true the listener has claimed the prompt, and the else branch
        // confirms it without a value.
        if (!handlePrompt(view, url, message, defaultValue, result)) {
            try {
                // A dialog needs a live activity. Without one the prompt is cancelled at once, so
                // the page's blocking prompt() call returns instead of waiting.
                if (jsHost.isActivityAlive()) {
                    // The field starts with the page's default value, and its current text is what
                    // OK sends back.
                    final EditText input = new EditText(view.getContext());
                    input.setText(defaultValue);
                    // The dialog is not cancelable by back or outside taps. The user must choose
                    // OK or Cancel, and each of these settles the result exactly once.
                    new AlertDialog.Builder(jsHost.getActivity())
                            .setTitle(ResourceIds.string.dialog_title_tips)
                            .setMessage(message)
                            .setView(input)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm(input.getText().toString());
                                }
                            })
                            .setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling makes prompt() return null in the page.
                                    result.cancel();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    result.cancel();
                }
            } catch (Throwable ignore) {

            }
        } else {
            // The listener claimed the prompt, so it is confirmed here with no value.
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (PatchProxy.isSupport(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, 11183823)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, 11183823);
        }
        // Without a listener, false reports the request as unhandled.
        return null != chromeClient ? chromeClient.onShowFileChooser(filePathCallback, fileChooserParams) : false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (PatchProxy.isSupport(new Object[]{consoleMessage}, this, changeQuickRedirect, 12974718)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{consoleMessage}, this, changeQuickRedirect, 12974718);
        }
        // The base class handles the message when there is no listener or the listener returns
        // false.
        if (null == chromeClient || !chromeClient.onConsoleMessage(consoleMessage)) {
            return super.onConsoleMessage(consoleMessage);
        }
        return true;
    }


    /**
     * Public hook used by showPromptDialog. It is false when no listener is set or the listener
     * declines; with the KnbChromeClientDelegate shown here, it is always false.
     */
    public boolean handlePrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (PatchProxy.isSupport(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, 8523801)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, 8523801);
        }
        return null != chromeClient && chromeClient.onJsPrompt(view, url, message, defaultValue, result);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }


}
