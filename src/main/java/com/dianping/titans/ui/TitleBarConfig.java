/*
 * Holds the appearance settings for a web page title bar: drawable and layout resource IDs, text
 * and background colors, title geometry and alpha, a shadow drawable, an action listener and a
 * title bar instance. The constructor fills in defaults from the library's own resources, unless a
 * Robust patch takes over first. Only the resource ID fields have setters. Geometry, alpha,
 * background, listener and titleBar are public fields that callers assign directly and read back
 * through the getters.
 */
package com.dianping.titans.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.titans.knbweb.delegate.R;

public class TitleBarConfig {
    /**
     * Static Robust redirect slot, read by the constructor to decide whether a patch replaces its
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each of these ints is an Android resource ID (R.drawable or R.layout), not a pixel size or
     * color value.
     */
    public int backIcon;
    public int shareIcon;
    public int searchIcon;
    public int backText;
    public int closeIcon;
    public int progressBg;
    public int errorItem;
    /**
     * OnActionListener callback; it stays null until a caller assigns the public field, and
     * getListener may return null.
     */
    public OnActionListener listener;

    /**
     * Packed ARGB color ints, parsed from hex strings in the constructor.
     */
    public int textColor;
    public int backgroundColor;

    /**
     * Title geometry and alpha; the constructor sets each to -1 rather than 0.
     */
    public int titleAlpha;
    public Drawable background;
    public int titleLeft;
    public int titleWidth;
    public int titleHeight;
    public int titleRight;
    public int titleTop;
    public int titleBottom;
    public int titleShadow;
    public int searchBoxIcon;
    public BaseTitleBar titleBar;

    /**
     * Fills in the defaults; it returns early when PatchProxy reports a patch for this
     * constructor.
     */
    public TitleBarConfig() {
        // The array is empty because the constructor takes no parameters to forward to a patch.
        Object[] args = new Object[0];
        // The static slot is read once into a local, so the check and the dispatch use the same
        // redirect.
        ChangeQuickRedirect changeQuickRedirect = TitleBarConfig.changeQuickRedirect;
        // Robust hot-patch hook: a patched constructor replaces this body
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15874992)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15874992);
            return;
        }
        backIcon = R.drawable.knb_web_back;
        shareIcon = R.drawable.knb_web_share;
        searchIcon = R.drawable.knb_web_search;
        backText = R.drawable.knb_web_back_text;
        closeIcon = R.drawable.knb_web_close;
        progressBg = R.drawable.knb_webview_progress_bg;
        errorItem = R.layout.knb_error_item;
        listener = null;
        searchBoxIcon = R.drawable.search_box_icon;
        // 默认白色的颜色
        textColor = ColorUtils.parseColor("#999999", Color.WHITE);
        backgroundColor = ColorUtils.parseColor("#f0f0f0", Color.WHITE);

        // All seven layout values start at -1, so an unassigned size or alpha differs from a real
        // 0.
        titleLeft = -1;
        titleRight = -1;
        titleTop = -1;
        titleBottom = -1;
        titleWidth = -1;
        titleHeight = -1;
        titleAlpha = -1;
        // Unlike its neighbours, the shadow gets a drawable resource ID as its default.
        titleShadow = R.drawable.knb_title_shadow;
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    public void setShareIcon(int shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setSearchIcon(int searchIcon) {
        this.searchIcon = searchIcon;
    }

    public void setBackText(int backText) {
        this.backText = backText;
    }

    public void setCloseIcon(int closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setProgressBg(int progressBg) {
        this.progressBg = progressBg;
    }

    public void setErrorItem(int errorItem) {
        this.errorItem = errorItem;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public int getSearchIcon() {
        return searchIcon;
    }

    public int getBackText() {
        return backText;
    }

    public int getCloseIcon() {
        return closeIcon;
    }

    public int getProgressBg() {
        return progressBg;
    }

    public int getErrorItem() {
        return errorItem;
    }

    /**
     * Returns null unless a caller has assigned the listener field.
     */
    public OnActionListener getListener() {
        return listener;
    }

    public int getSearchBoxIcon() {
        return searchBoxIcon;
    }

    public void setSearchBoxIcon(int searchBoxIcon) {
        this.searchBoxIcon = searchBoxIcon;
    }

    public int getTitleLeft() {
        return titleLeft;
    }

    public int getTitleRight() {
        return titleRight;
    }

    public int getTitleTop() {
        return titleTop;
    }

    public int getTitleBottom() {
        return titleBottom;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public BaseTitleBar getTitleBar() {
        return titleBar;
    }

    public int getTitleAlpha() {
        return titleAlpha;
    }

    public int getTitleShadow() {
        return titleShadow;
    }

    public interface OnActionListener {
        /**
         * Receives the tapped view together with an integer id, a name and an action string.
         */
        void onAction(View actionView, int actionId, String actionName, String action);
    }
}
