/*
 * Hosts a KnbFragment web page inside an activity and routes platform events to it. onCreate
 * inflates a layout and places a KnbFragment in content_root, with arguments that
 * parseIntentParams builds from the intent's extras and data URI query. Activity results,
 * permission results and back presses are forwarded to that fragment. As a WebViewClientListener,
 * the activity intercepts tel:, mailto: and weixin: links and leaves other URLs to the web view,
 * while its page and error callbacks do nothing.
 */
package com.meituan.banma.terminator.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.knb.KnbFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.WebViewClientListener;

import java.net.URLDecoder;

public abstract class BaseKNBWebViewActivity extends BaseActivity implements WebViewClientListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onCreate; the forwarding methods below dereference it, so they depend on
     * onCreate having run first.
     */
    public KnbFragment knbFragment;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect changeQuickRedirect = BaseKNBWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14333911)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14333911);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_base_knb);
        // parseIntentParams is public and non-final, so a subclass can override it to change the
        // fragment's arguments.
        this.knbFragment = (KnbFragment) addFragment(KnbFragment.class, parseIntentParams());
    }

    private Fragment addFragment(Class fragmentClass, Bundle bundle) {
        Object[] params = {fragmentClass, bundle};
        ChangeQuickRedirect changeQuickRedirect = BaseKNBWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14688097)) {
            return (Fragment) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14688097);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created by class name with the bundle as its arguments, and replace
        // removes whatever was already in content_root. commit is asynchronous, so the fragment
        // attaches after this method returns it.
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getCanonicalName(), bundle);
        transaction.replace(R.id.content_root, fragment);
        transaction.commit();
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] params = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect = BaseKNBWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5381026)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5381026);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the fragment as well, whatever its request code.
        this.knbFragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] params = {new Integer(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect = BaseKNBWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 10849459)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 10849459);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.knbFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseKNBWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12075081)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12075081);
        } else {
            // super.onBackPressed is not called, so leaving the page is up to the fragment's
            // handler.
            this.knbFragment.handleBackPressed();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Object[] params = {url};
        ChangeQuickRedirect changeQuickRedirect = BaseKNBWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14796015)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14796015);
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            if (url.startsWith("tel:")) {
                // If no app handles the dial or mail intent, the exception is printed and the link
                // still counts as handled, so the web view never tries to load it.
                try {
                    startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                try {
                    startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (!url.startsWith("weixin:")) {
                return false;
            } else {
                // Unlike tel: and mailto:, this scheme is resolved before starting, so a missing
                // handler shows a toast instead of throwing.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showWeixinMissingToast(url);
                }
                return true;
            }
        }
    }

    private void showWeixinMissingToast(String url) {
        Object[] params = {url};
        ChangeQuickRedirect changeQuickRedirect = BaseKNBWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 9384184)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 9384184);
        } else if (url.startsWith("weixin:")) {
            Toast.makeText(this, "本机未安装微信，跳转失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This callback and the three below do nothing at this level; a subclass can override them.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError sslError) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    public Bundle parseIntentParams() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseKNBWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 3576280)) {
            return (Bundle) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 3576280);
        }
        Bundle bundle = new Bundle();
        // Extras are copied first, so a query parameter parsed below overwrites an extra with the
        // same key, such as the "url" extra that CommonKnbWebViewActivity.start puts in.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle.putAll(extras);
        }
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                // The raw encoded query is split by hand, and each value is decoded once with
                // URLDecoder, which also turns + into a space.
                String encodedQuery = data.getEncodedQuery();
                if (!TextUtils.isEmpty(encodedQuery)) {
                    int urlIndex = encodedQuery.indexOf("url=");
                    int questionIndex = encodedQuery.indexOf("?");
                    // A "url=" carrying its own query string takes the rest of the query as the url
                    if (urlIndex != 0 || questionIndex <= urlIndex) {
                        if (urlIndex > 0 && questionIndex > urlIndex) {
                            String url = encodedQuery.substring(urlIndex + "url=".length());
                            bundle.putString("url", URLDecoder.decode(url));
                            encodedQuery = encodedQuery.substring(0, urlIndex);
                        }
                        // With no url= before a ?, pairs are split plainly. For a=b=c only b is
                        // stored, and a key with no value, such as flag or flag=, is skipped.
                        String[] pairs = encodedQuery.split("&");
                        for (String pair : pairs) {
                            String[] keyValue = pair.split("=");
                            if (keyValue.length > 1) {
                                bundle.putString(keyValue[0], URLDecoder.decode(keyValue[1]));
                            }
                        }
                    } else {
                        bundle.putString("url", URLDecoder.decode(encodedQuery.substring("url=".length())));
                    }
                }
            } catch (Exception e) {
                // A malformed percent escape makes URLDecoder throw IllegalArgumentException; it
                // is printed and the bundle keeps whatever was added before the failure.
                e.printStackTrace();
            }
        }
        return bundle;
    }
}
