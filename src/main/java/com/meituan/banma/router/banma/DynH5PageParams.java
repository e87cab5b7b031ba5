/*
 * Bean of four strings, title, innerLink, url and toolbar, each with a plain getter and setter
 * that neither checks nor converts values.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class DynH5PageParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;

    public String innerLink;

    public String url;

    /**
     * Kept as a string rather than a flag. url and innerLink can both be set, and nothing here
     * decides which one wins.
     */
    public String toolbar;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInnerLink() {
        return innerLink;
    }

    public void setInnerLink(String innerLink) {
        this.innerLink = innerLink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToolbar() {
        return toolbar;
    }

    public void setToolbar(String toolbar) {
        this.toolbar = toolbar;
    }
}
