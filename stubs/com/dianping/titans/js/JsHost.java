// Stand-in for the Titans/KNB web container (com.dianping.titans.js.JsHost): the page a JS bridge call comes from.
// Hosts answer only what they have; the rest answers nothing (no page, view or title).
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.ui.TitleBarConfig;
import com.dianping.titans.widget.BaseTitleBar;
import com.sankuai.titans.protocol.utils.EventPublisher;

import org.json.JSONObject;

import java.util.Map;

public interface JsHost {
    Activity getActivity();

    String getCurrentUrl();

    /** The shrunk names some callers use for getActivity() and getCurrentUrl(). */
    default Activity g() {
        return getActivity();
    }

    default String r() {
        return getCurrentUrl();
    }

    /**
     * Publishes a native event ({"action": ..., "data": ...}) to the JS of every open container, through the
     * Titans event publisher.
     */
    static void publish(JSONObject event) {
        if (event != null) {
            EventPublisher.getInstance().publish(event.optString("action"), event);
        }
    }

    /** Subscribes handler to the events named actionName. */
    default void addHandler(String actionName, JsHandler handler) {
    }

    default void removeHandler(String actionName) {
    }

    /** Sends an event {"action": ...} to the handler subscribed to its action. */
    default void dispatchAction(JSONObject json) {
    }

    default void onDestroy() {
    }

    default void onUrlChanged(String url) {
    }

    default void onTitleChanged(String title) {
    }

    default void onPageFinished(String url) {
    }

    default void onLoadError(String url) {
    }

    default void setTitleBar(BaseTitleBar titleBar) {
    }

    default TitleBar getTitleBar() {
        return null;
    }

    default FrameLayout getContainer() {
        return null;
    }

    default TextView getTitleView() {
        return null;
    }

    default LinearLayout getBottomBar() {
        return null;
    }

    default void onStateChanged(int state) {
    }

    default void onReady() {
    }

    default void onHandlerRegistered(JsHandler handler) {
    }

    /** Keeps a handler a bridge ran for this page. */
    default void addJsHandler(JsHandler handler) {
    }

    default void onJsEvent(String action, Map<String, String> extras) {
    }

    default void onJsEventBlocking(String action, Map<String, String> extras, boolean isMainThread) {
    }

    default boolean isInterceptedUrl(String url) {
        return false;
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onRefresh() {
    }

    default String getPageTitle() {
        return null;
    }

    default WebView getWebView() {
        return null;
    }

    default void runOnUiThread(Runnable action) {
        action.run();
    }

    default boolean isInteractive() {
        return false;
    }

    default void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    default void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }

    default void finishActivity() {
        getActivity().finish();
    }

    default TitleBarConfig getLoadingView() {
        return null;
    }

    default JSONObject getJsParams() {
        return null;
    }

    /** The bridge report's name for getExtraInfo. */
    default JSONObject getReportExtra() {
        return getExtraInfo();
    }

    default JSONObject getExtraInfo() {
        return null;
    }

    default Context getContext() {
        return getActivity();
    }

    default void onSettingsChanged(String setting) {
    }

    default boolean isFullScreen() {
        return false;
    }

    default boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    default String getHostPackageName() {
        return getContext().getPackageName();
    }
}
