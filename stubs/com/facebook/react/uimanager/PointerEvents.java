// Stand-in for React Native (com.facebook.react.uimanager.PointerEvents): how a view takes touches.
package com.facebook.react.uimanager;

public enum PointerEvents {
    NONE, BOX_NONE, BOX_ONLY, AUTO
}
