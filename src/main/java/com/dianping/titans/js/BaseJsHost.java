/*
 * Gives a JsHost a default base tied to one Activity. It keeps a map from action names to
 * JsHandler objects and routes action JSON to the matching handler. It also passes threading,
 * navigation and liveness checks on to the Activity. Most page and lifecycle callbacks do nothing,
 * and most view getters return null or false, so subclasses override only what their page
 * supports. Handlers must be added with addHandler before sendAction or dispatchAction can reach
 * them, and sendAction builds the JSON it feeds to dispatchAction. Each method with real work
 * first asks PatchProxy for a redirect and, if one exists, hands the call over and skips its own
 * body.
 */
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.ui.TitleBarConfig;
import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsHost implements JsHost {

    /**
     * Static, so every instance shares it; every PatchProxy check in this class passes it with
     * that method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the constructor and used without a null check by runOnUiThread, startActivity,
     * startActivityForResult, finishActivity and getHostPackageName, while isActivityAlive accepts
     * null.
     */
    public Activity activity;

    /**
     * Holds one handler per action name; dispatchAction reads it, and addHandler and removeHandler
     * change it.
     */
    public HashMap<String, JsHandler> handlers;

    public BaseJsHost(@NonNull Activity activity) {
        // If a redirect exists, it runs in place of the body and the return leaves handlers and
        // activity null.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 991179)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 991179);
            return;
        }
        handlers = new HashMap<>();
        this.activity = activity;
    }

    @Override
    public void addHandler(String actionName, JsHandler handler) {
        if (PatchProxy.isSupport(new Object[]{actionName, handler},
                this, changeQuickRedirect, 4319427)) {
            PatchProxy.accessDispatch(new Object[]{actionName, handler},
                    this, changeQuickRedirect, 4319427);
            return;
        }
        // A second handler added under the same name replaces the first, so only the latest one
        // receives that action.
        handlers.put(actionName, handler);
    }

    @Override
    public void removeHandler(String actionName) {
        if (PatchProxy.isSupport(new Object[]{actionName},
                this, changeQuickRedirect, 2593927)) {
            PatchProxy.accessDispatch(new Object[]{actionName},
                    this, changeQuickRedirect, 2593927);
            return;
        }
        // Removing a name that was never added changes nothing.
        handlers.remove(actionName);
    }


    /**
     * Wraps a bare action name as JSON and dispatches it, for example sendAction("close") hands
     * {"action":"close","status":"action"} to the handler added as "close".
     */
    public void sendAction(String action) {
        if (PatchProxy.isSupport(new Object[]{action},
                this, changeQuickRedirect, 14173502)) {
            PatchProxy.accessDispatch(new Object[]{action},
                    this, changeQuickRedirect, 14173502);
            return;
        }
        JSONObject json = new JSONObject();
        // The key is a literal, so put does not throw here; a null action leaves the key absent,
        // and dispatchAction then looks up the empty string.
        try {
            json.put("action", action);
        } catch (JSONException ignored) {
        }
        dispatchAction(json);
    }

    @Override
    public void dispatchAction(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json},
                this, changeQuickRedirect, 8723510)) {
            PatchProxy.accessDispatch(new Object[]{json},
                    this, changeQuickRedirect, 8723510);
            return;
        }
        // Changes the caller's JSONObject in place and overwrites any status it already had,
        // before any handler sees it.
        try {
            json.put("status", "action");
        } catch (JSONException ignored) {
        }
        // optString returns "" when "action" is missing, so such a payload reaches only a handler
        // registered under the empty string; an action with no handler is dropped silently.
        String action = json.optString("action");
        JsHandler handler = handlers.get(action);
        if (handler != null) {
            handler.jsCallback(json);
        }
    }

    /**
     * The callbacks below are empty and the getters return null or false, so callers must accept
     * those defaults when a subclass does not override them.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onUrlChanged(String url) {
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onLoadError(String url) {

    }

    @Override
    public void setTitleBar(BaseTitleBar titleBar) {

    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    public FrameLayout getContainer() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public LinearLayout getBottomBar() {
        return null;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onHandlerRegistered(JsHandler handler) {

    }

    @Override
    public void onJsEvent(String action, Map<String, String> extras) {

    }

    @Override
    public void onJsEventBlocking(String action, Map<String ,String> extras, boolean isMainThread) {

    }

    @Override
    public boolean isInterceptedUrl(String url) {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getCurrentUrl() {
        return null;
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public void runOnUiThread(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action},
                this, changeQuickRedirect, 16458442)) {
            PatchProxy.accessDispatch(new Object[]{action},
                    this, changeQuickRedirect, 16458442);
            return;
        }
        // Activity.runOnUiThread runs the action at once when called on the UI thread, and
        // otherwise posts it to that thread.
        activity.runOnUiThread(action);
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent},
                this, changeQuickRedirect, 13397954)) {
            PatchProxy.accessDispatch(new Object[]{intent},
                    this, changeQuickRedirect, 13397954);
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, requestCode},
                this, changeQuickRedirect, 12329465)) {
            PatchProxy.accessDispatch(new Object[]{intent, requestCode},
                    this, changeQuickRedirect, 12329465);
            return;
        }
        // The result goes to the Activity's onActivityResult, not to this host.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishActivity() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, 2366443)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, 2366443);
            return;
        }
        // Finishes the Activity without first checking isActivityAlive.
        activity.finish();
    }

    @Override
    public TitleBarConfig getLoadingView() {
        return null;
    }

    @Override
    public JSONObject getJsParams() {
        return null;
    }

    @Override
    public JSONObject getExtraInfo() {
        return null;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onSettingsChanged(String setting) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean isActivityAlive() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, 12772535)) {
            // The redirect's return value is cast to boolean, so it must be a Boolean.
            return (boolean) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 12772535);
        }
        // Alive means non-null, not finishing and not destroyed; once finish() has been called,
        // isFinishing is true and this returns false.
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    @Override
    public String getHostPackageName() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, 2713798)) {
            return (String) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 2713798);
        }
        return activity.getPackageName();
    }
}
