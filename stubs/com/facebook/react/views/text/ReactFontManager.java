// Stand-in for React Native's ReactFontManager (com.facebook.react.views.text.ReactFontManager): the custom
// typefaces registered for a font family, one per style.
package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class ReactFontManager {
    private static final ReactFontManager INSTANCE = new ReactFontManager();

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        if (typeface != null) {
            typefaces.put(fontFamilyName + "#" + style, typeface);
        }
    }
}
