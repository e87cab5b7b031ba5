/*
 * Mirrors Android resource ids used by the MRN container into nested holder classes grouped by
 * resource kind: ids, layouts, animations, colors, drawables and strings. Container code reads
 * MrnResources.ResIds.x and similar instead of R directly. Every constant copies the same-named
 * entry of the module's R, except content.
 */
package com.meituan.banma.mrn;

import com.meituan.banma.terminator.R;

/**
 * MRN容器使用的资源id
 */
public class MrnResources {

    /**
     * View ids looked up in the container layouts below.
     */
    public static class ResIds {
        /**
         * android.R.id.content is the framework id of the window's content root, taken from
         * android.R rather than the module's R.
         */
        public static final int content = android.R.id.content;
        public static final int fl_container = R.id.fl_container;
        public static final int coordinatorLayout = R.id.coordinatorLayout;
        public static final int bg_top = R.id.bg_top;
        public static final int bg_mid = R.id.bg_mid;
        public static final int ll_container_bottom_dialog = R.id.ll_container_bottom_dialog;
        public static final int ll_container_transparent = R.id.ll_container_transparent;
        public static final int fl_content_mrn = R.id.fl_content_mrn;
        public static final int fl_mask = R.id.fl_mask;
        public static final int iv_close = R.id.iv_close;
        public static final int ll_browser_container = R.id.ll_browser_container;
        public static final int rl_bar = R.id.rl_bar;
        public static final int tv_title = R.id.tv_title;
        public static final int v_bar_mask = R.id.v_bar_mask;
    }

    /**
     * Layout resources the container inflates.
     */
    public static class ResLayouts {
        public static final int layout_mrn_browser = R.layout.layout_mrn_browser;
        public static final int layout_mrn_empty = R.layout.layout_mrn_empty;
        public static final int view_mrn_coordinator_layout = R.layout.view_mrn_coordinator_layout;
        public static final int view_mrn_transparent = R.layout.view_mrn_transparent;
    }

    /**
     * Animation resources; no_anim is passed wherever a transition is required.
     */
    public static class ResAnims {
        public static final int no_anim = R.anim.no_anim;
    }

    /**
     * Color resources, each named after its value in the module's resources.
     */
    public static class ResColors {
        public static final int color_000000 = R.color.color_000000;
        public static final int color_FFFFFF = R.color.color_FFFFFF;
    }

    /**
     * The two close-icon variants, black and white.
     */
    public static class ResDrawables {
        public static final int mrn_icon_close_black = R.drawable.mrn_icon_close_black;
        public static final int mrn_icon_close_white = R.drawable.mrn_icon_close_white;
    }

    /**
     * String resource whose value is used as a tag.
     */
    public static class ResStrings {
        public static final int bm_mrn_tag_bottom_sheet_dialog = R.string.bm_mrn_tag_bottom_sheet_dialog;
    }
}
