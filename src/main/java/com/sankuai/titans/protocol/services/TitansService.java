/*
 * A base class for a pluggable service. Subclasses must supply a key and a name, and every other
 * hook has a default: enabled, debuggable and title-visible are true, offline support is false,
 * the version is -1, the status bar is white, and the remaining methods return null.
 */
package com.sankuai.titans.protocol.services;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.sankuai.titans.protocol.lifecycle.LifecycleProvider;
import com.sankuai.titans.protocol.webcompat.elements.ElementFactory;
import com.sankuai.titans.protocol.webcompat.elements.ElementRenderer;
import com.sankuai.titans.protocol.webcompat.elements.PageElements;
import com.sankuai.titans.protocol.webcompat.jshost.JsHost;

import java.util.Map;

public abstract class TitansService {

    /**
     * id
     */
    public abstract String getKey();

    /**
     * plugin name
     */
    public abstract String getName();

    /**
     * Returns -1 unless overridden, which is below any non-negative version a caller might compare
     * against.
     */
    public int getVersion() {
        return -1;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isDebuggable() {
        return true;
    }

    /**
     * Callers must handle null here, and likewise for getJsHost, createElement, getElements,
     * getParams, getPluginLifecycle and getPageElements.
     */
    public LifecycleProvider getLifecycleProvider() {
        return null;
    }

    @ColorInt
    public int getStatusBarColor(Context context) {
        // Color.WHITE is an opaque ARGB int; this default ignores the context argument.
        return Color.WHITE;
    }

    public JsHost getJsHost() {
        return null;
    }

    public ElementFactory createElement(Context context) {
        return null;
    }

    public ElementRenderer getElements() {
        return null;
    }

    public Map<String, Object> getParams(Context context) {
        return null;
    }

    public ServiceConfig getPluginLifecycle() {
        return null;
    }

    public boolean isOfflineSupported() {
        return false;
    }

    public PageElements getPageElements() {
        return null;
    }

    public boolean isTitleVisible() {
        return true;
    }


}
