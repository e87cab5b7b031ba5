/*
 * Searches cover-view hierarchies for the CoverViewWrapper with a given view id.
 * findWrapperInContainer walks the direct children of a ViewBaseContainer and hands each wrapper
 * to findWrapperById. That method searches depth first: it checks the wrapper itself, then its
 * wrapper children, and enters CoverScrollView children through findWrapperInScroll, which
 * searches the scroll view's root frame. The first match in child order wins. getWrapperById
 * instead relies on the root container's own lookup.
 */
package com.meituan.mmp.lib;

import android.view.View;

import com.meituan.mmp.lib.api.coverview.CoverScrollView;
import com.meituan.mmp.lib.page.coverview.CoverViewRootContainer;
import com.meituan.mmp.lib.page.coverview.ViewBaseContainer;
import com.meituan.mmp.lib.page.view.CoverViewWrapper;

public class CoverViewFinder {

    /**
     * Returns this wrapper if its id matches; otherwise it searches the children in index order
     * and returns the first hit. Children that are neither wrappers nor scroll views are skipped,
     * so wrappers nested under other view types are not found. For example, if id 7 sits under a
     * scroll view at child 2, children 0 and 1 are searched in full first.
     */
    private static CoverViewWrapper findWrapperById(CoverViewWrapper wrapper, int id) {
        if (wrapper != null && wrapper.getId() == id) {
            return wrapper;
        } else {
            for (int i = 0; i < wrapper.getChildCount(); i++) {
                View childView = wrapper.getChildAt(i);
                if (childView instanceof CoverViewWrapper) {
                    CoverViewWrapper result = findWrapperById((CoverViewWrapper) childView, id);
                    if (result != null) {
                        return result;
                    }
                } else if (childView instanceof CoverScrollView) {
                    CoverViewWrapper result = findWrapperInScroll((CoverScrollView) childView, id);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only direct CoverViewWrapper children of the scroll view's root frame are searched, each one
     * recursively through findWrapperById.
     */
    private static CoverViewWrapper findWrapperInScroll(CoverScrollView scrollView, int id) {
        for (int i = 0; i < scrollView.getRootFrame().getChildCount(); i++) {
            View childView = scrollView.getRootFrame().getChildAt(i);
            if (childView instanceof CoverViewWrapper) {
                CoverViewWrapper result = findWrapperById((CoverViewWrapper) childView, id);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the other lookups, this one does no tree walk of its own and returns whatever the
     * container's findCoverView returns.
     */
    public static CoverViewWrapper getWrapperById(CoverViewRootContainer container, int id) {
        return container.findCoverView(id);
    }

    /**
     * Returns null when no child subtree holds the id, which includes an empty container. Only
     * direct wrapper children act as search roots.
     */
    public static CoverViewWrapper findWrapperInContainer(ViewBaseContainer container, int id) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            if (childView instanceof CoverViewWrapper) {
                CoverViewWrapper result = findWrapperById((CoverViewWrapper) childView, id);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

}
