/*
 * Describes one mini-program page (ids, path, query, title, view, activity, listener, display
 * mode) and is assembled through PageInfoBuilder. Chained setters fill the builder's public
 * fields, and build passes the builder to the constructor, which copies each field across. The
 * resulting object keeps public mutable fields, so holders can still change them after building.
 */
package com.meituan.msc.common.lib;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MscPageInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     *  小程序appId
     */
    public String appId;
    /**
     * 页面路径
     */
    public String pagePath;
    /**
     * 页面query参数
     */
    public String query;
    /**
     * 页面标题
     */

    public String title;
    /**
     * 唯一pageId
     */
    public String pageId;

    /**
     * 页面元素
     */
    public View pageView;

    /**
     * 事件回调
     */
    public MscEventListener listener;

    /**
     * Activity
     */
    public Activity activity;

    /**
     * 页面样式
     */
    public int mode;

    /**
     * 使用構造器模式
     */
    public MscPageInfo(PageInfoBuilder builder) {
        // Unless a hot patch takes over, each value is copied once here, so later changes to the
        // builder do not reach this instance.
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 7185713)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 7185713);
            return;
        }
        appId = builder.appId;
        pagePath = builder.pagePath;
        query = builder.query;
        title = builder.title;
        pageId = builder.pageId;
        pageView = builder.pageView;
        listener = builder.listener;
        activity = builder.activity;
        mode = builder.mode;
    }

    /**
     * Fields left unset stay null and mode stays 0; no setter validates or rejects its input.
     */
    public static  final class PageInfoBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public String pagePath;
        public String query;
        public String title;
        public String pageId;
        public View pageView;
        public MscEventListener listener;
        public Activity activity;
        public int mode;


        /**
         * Each setter returns this so that calls chain, e.g. new
         * PageInfoBuilder().setAppId(id).setPagePath(path).build().
         */
        public PageInfoBuilder setListener(MscEventListener listener) {
            this.listener = listener;
            return this;
        }

        public PageInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
        public PageInfoBuilder setPagePath(String pagePath) {
            this.pagePath = pagePath;
            return this;
        }

        public PageInfoBuilder setQuery(String query) {
            this.query = query;
            return this;
        }

        public PageInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PageInfoBuilder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public  PageInfoBuilder setPageView(View pageView) {
            this.pageView = pageView;
            return this;
        }

        public PageInfoBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public PageInfoBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }
        /**
         * Each call makes a new MscPageInfo from the current field values, so one builder can
         * produce several differing snapshots.
         */
        public MscPageInfo build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9924241)) {
                return (MscPageInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9924241);
            }
            return new MscPageInfo(this);
        }
    }
}
