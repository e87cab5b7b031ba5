/*
 * Holds one tag as listed in WaybillBean.crowdTags: its text, a highlight value and a color type.
 * Equality and hashing use tagContent and highlight only, so colorType never affects comparisons.
 * equals and hashCode each first ask PatchProxy, through the static changeQuickRedirect, whether
 * support is reported. If it is, they return the dispatched result instead of running their own
 * body.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagBean extends BaseBean {
    public static final int COLOR_TAG = 2;
    public static final int DEFAULT_TAG = 0;
    public static final int GRAY_TAG = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int colorType;
    public int highlight;
    public String tagContent;

    public String getTagContent() {
        return this.tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    public int getHighlight() {
        return this.highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    /**
     * Two tags are equal when they have the same class, the same highlight and equal tagContent,
     * with two null contents counting as equal. For example, ("a", 1) equals ("a", 1) but not
     * ("a", 0).
     */
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 14375404)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 14375404)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj != null) {
                // Requires an exact class match, so a subclass instance never equals a plain
                // TagBean.
                if (getClass() == obj.getClass()) {
                    TagBean tagBean = (TagBean) obj;
                    if (this.highlight != tagBean.highlight) {
                        return false;
                    }
                    if (this.tagContent != null) {
                        return this.tagContent.equals(tagBean.tagContent);
                    }
                    if (tagBean.tagContent != null) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7906419)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7906419)).intValue();
        }
        // Combines the content hash, or 0 when the content is null, with highlight. Content "a"
        // (hash 97) and highlight 1 give 97 * 31 + 1 = 3008; colorType is left out, matching
        // equals.
        return ((this.tagContent != null ? this.tagContent.hashCode() : 0) * 31) + this.highlight;
    }
}
