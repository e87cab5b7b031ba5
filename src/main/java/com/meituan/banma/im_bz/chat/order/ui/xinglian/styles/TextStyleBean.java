/*
 * Holds one text style (size, bold flag, color string and line count), with defaults of size 14,
 * not bold, "#000000" and 0 lines. TextStyleRegistry hands these defaults out for names it does
 * not know.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.styles;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextStyleBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * StyledTextBuilder treats 1 as bold and every other value as normal weight.
     */
    public int fontBlod;
    /**
     * Passed to Color.parseColor, so it must be a color string such as "#RRGGBB".
     */
    public String fontColor;
    public int fontSize;
    public int numberOfLines;

    public TextStyleBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2422079)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2422079);
            return;
        }
        this.fontSize = 14;
        this.fontBlod = 0;
        this.fontColor = "#000000";
        this.numberOfLines = 0;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontBlod() {
        return this.fontBlod;
    }

    public void setFontBlod(int fontBlod) {
        this.fontBlod = fontBlod;
    }

    public String getFontColor() {
        return this.fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getNumberOfLines() {
        return this.numberOfLines;
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }
}
