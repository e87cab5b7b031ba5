// Stand-in for React Native (com.facebook.react.uimanager.ViewManager): a native view type exposed to JS (the app registers none).
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
