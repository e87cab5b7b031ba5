/*
 * Groups resource ids into nested holders by kind: layouts, view ids, colours, strings and
 * drawables. Every field has the same name as the resource it copies, so renaming or removing a
 * resource makes this class fail to compile. The ints are ids, not the resources themselves; a
 * string, for example, still has to be fetched with Context.getString.
 */
package com.meituan.banma.im_bz;

import com.meituan.banma.terminator.R;

/**
 * IM-BZ 的资源 id：布局、控件 id、颜色、文案与图片，指向应用的 R。
 */
public final class ImBzResources {
    /**
     * Private and empty, so no instance can be made from outside; the class only serves as a
     * namespace for the nested holders.
     */
    private ImBzResources() {
    }

    /** 布局 */
    public static final class BannerIds {
        /**
         * Although the holder is called BannerIds, every entry is an R.layout id, covering title
         * bar, quick phrase and reminder layouts as well as banners. Pass them to an inflater or
         * setContentView, not to findViewById.
         */
        public static final int imbz_bottom_msg_side_view = R.layout.imbz_bottom_msg_side_view;
        public static final int imbz_quick_phrase_tab_view = R.layout.imbz_quick_phrase_tab_view;
        public static final int imbz_receive_msg_remind = R.layout.imbz_receive_msg_remind;
        public static final int imbz_send_panel_quick_phrase = R.layout.imbz_send_panel_quick_phrase;
        public static final int imbz_send_panel_quick_phrase_pager_indicator = R.layout.imbz_send_panel_quick_phrase_pager_indicator;
        public static final int imbz_send_panel_quick_phrase_single = R.layout.imbz_send_panel_quick_phrase_single;
        /**
         * The imbz_session_banner_waybill_* layouts that follow each have their own id; this class
         * only names them and holds no logic for picking one.
         */
        public static final int imbz_session_banner = R.layout.imbz_session_banner;
        public static final int imbz_session_banner_waybill_address_or_name = R.layout.imbz_session_banner_waybill_address_or_name;
        public static final int imbz_session_banner_waybill_assess_time = R.layout.imbz_session_banner_waybill_assess_time;
        public static final int imbz_session_banner_waybill_empty = R.layout.imbz_session_banner_waybill_empty;
        public static final int imbz_session_banner_waybill_info = R.layout.imbz_session_banner_waybill_info;
        public static final int imbz_session_banner_waybill_remark = R.layout.imbz_session_banner_waybill_remark;
        public static final int imbz_session_banner_waybill_seq_poi = R.layout.imbz_session_banner_waybill_seq_poi;
        public static final int imbz_title_bar = R.layout.imbz_title_bar;
        /**
         * The xm_sdk_ layout is taken from the same app R as the imbz_ ones.
         */
        public static final int xm_sdk_msg_default_inner_side_layout = R.layout.xm_sdk_msg_default_inner_side_layout;
    }

    /** 控件 id */
    public static final class Id {
        /**
         * R.id values for findViewById; a lookup returns null when the current view tree holds no
         * view with that id.
         */
        public static final int btn_imbz_title_bar_more = R.id.btn_imbz_title_bar_more;
        public static final int btn_imbz_title_bar_right_first = R.id.btn_imbz_title_bar_right_first;
        public static final int btn_imbz_title_bar_right_second = R.id.btn_imbz_title_bar_right_second;
        public static final int imbz_load_data_error = R.id.imbz_load_data_error;
        public static final int imbz_quick_phrase_rv = R.id.imbz_quick_phrase_rv;
        public static final int imbz_send_panel_quick_phrase_extra_space = R.id.imbz_send_panel_quick_phrase_extra_space;
        public static final int imbz_send_panel_quick_phrase_indicator = R.id.imbz_send_panel_quick_phrase_indicator;
        public static final int imbz_send_panel_quick_phrase_tab_container = R.id.imbz_send_panel_quick_phrase_tab_container;
        public static final int imbz_send_panel_quick_phrase_tv_manage = R.id.imbz_send_panel_quick_phrase_tv_manage;
        public static final int imbz_session_banner_waybill_address_content = R.id.imbz_session_banner_waybill_address_content;
        public static final int imbz_session_banner_waybill_address_indicator = R.id.imbz_session_banner_waybill_address_indicator;
        public static final int imbz_session_banner_waybill_info_stub = R.id.imbz_session_banner_waybill_info_stub;
        public static final int imbz_session_banner_waybill_poi_seq_module_stub = R.id.imbz_session_banner_waybill_poi_seq_module_stub;
        public static final int imbz_session_banner_waybill_receiver_address_module_stub = R.id.imbz_session_banner_waybill_receiver_address_module_stub;
        public static final int imbz_session_banner_waybill_remark_content = R.id.imbz_session_banner_waybill_remark_content;
        public static final int imbz_session_banner_waybill_remark_module_stub = R.id.imbz_session_banner_waybill_remark_module_stub;
        public static final int imbz_session_banner_waybill_remark_toggle = R.id.imbz_session_banner_waybill_remark_toggle;
        public static final int imbz_session_banner_waybill_requirement_module_stub = R.id.imbz_session_banner_waybill_requirement_module_stub;
        public static final int imbz_session_banner_waybill_sender_name_module_stub = R.id.imbz_session_banner_waybill_sender_name_module_stub;
        public static final int imbz_session_banner_waybill_time_module_stub = R.id.imbz_session_banner_waybill_time_module_stub;
        public static final int imbz_title_bar_close = R.id.imbz_title_bar_close;
        public static final int imbz_title_bar_more_btn_list = R.id.imbz_title_bar_more_btn_list;
        public static final int indicator_line = R.id.indicator_line;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_convention_lookup = R.id.iv_convention_lookup;
        public static final int iv_imbz_remind_divider = R.id.iv_imbz_remind_divider;
        public static final int iv_imbz_title_left = R.id.iv_imbz_title_left;
        public static final int iv_voice = R.id.iv_voice;
        public static final int layout_convention = R.id.layout_convention;
        public static final int ll_convention_lookup = R.id.ll_convention_lookup;
        public static final int ll_title_bar_container = R.id.ll_title_bar_container;
        public static final int quick_phrase = R.id.quick_phrase;
        public static final int task_module_assesstime_bottomdesc = R.id.task_module_assesstime_bottomdesc;
        public static final int task_module_assesstime_content = R.id.task_module_assesstime_content;
        public static final int task_module_assesstime_lefticon = R.id.task_module_assesstime_lefticon;
        public static final int task_module_assesstime_pre = R.id.task_module_assesstime_pre;
        public static final int title = R.id.title;
        public static final int tv_convention_content = R.id.tv_convention_content;
        public static final int tv_convention_lookup = R.id.tv_convention_lookup;
        public static final int tv_imbz_remind_from = R.id.tv_imbz_remind_from;
        public static final int tv_imbz_remind_msg = R.id.tv_imbz_remind_msg;
        public static final int tv_imbz_remind_ordernum_role = R.id.tv_imbz_remind_ordernum_role;
        public static final int tv_imbz_remind_reply = R.id.tv_imbz_remind_reply;
        public static final int tv_imbz_session_title = R.id.tv_imbz_session_title;
        public static final int tv_imbz_title_left = R.id.tv_imbz_title_left;
        public static final int xm_sdk_msg_list_top_divider = R.id.xm_sdk_msg_list_top_divider;
        public static final int xm_sdk_msg_list_wrapper = R.id.xm_sdk_msg_list_wrapper;
        public static final int xm_sdk_status_text = R.id.xm_sdk_status_text;
    }

    /** 颜色 */
    public static final class Color {
        /**
         * R.color ids. Read the colour itself with ContextCompat.getColor or Resources.getColor,
         * because setters such as setTextColor expect a colour value, not this id.
         */
        public static final int black = R.color.black;
        public static final int color_666 = R.color.color_666;
        public static final int imbz_926F03 = R.color.imbz_926F03;
        public static final int imbz_F4F5F7 = R.color.imbz_F4F5F7;
        public static final int imbz_FEFBED = R.color.imbz_FEFBED;
        public static final int xm_sdk_text_color_gray = R.color.xm_sdk_text_color_gray;
    }

    /** 颜色 */
    public static final class ImBzColors {
        /**
         * Holds the same id as Color.black, so either reference gives the same colour.
         */
        public static final int black = R.color.black;
    }

    /** 文案 */
    public static final class ImBzStrings {
        /**
         * R.string ids. Resolve them with Context.getString, or pass them to APIs that accept a
         * string resource id, such as Toast.makeText(context, id, duration).
         */
        public static final int im_not_support = R.string.im_not_support;
        public static final int imbz_start_process_error = R.string.imbz_start_process_error;
        public static final int imbz_start_process_execute_rider_error = R.string.imbz_start_process_execute_rider_error;
        public static final int im_menu_cancel = R.string.im_menu_cancel;
        public static final int im_open_setting = R.string.im_open_setting;
        public static final int im_open_setting_error = R.string.im_open_setting_error;
        public static final int im_plugin_location = R.string.im_plugin_location;
        public static final int im_remind_tip = R.string.im_remind_tip;
        public static final int im_send_location = R.string.im_send_location;
        public static final int im_text_cancel = R.string.im_text_cancel;
        public static final int im_waybill_canceled = R.string.im_waybill_canceled;
        public static final int im_waybill_finished = R.string.im_waybill_finished;
        public static final int normal_error_tip = R.string.normal_error_tip;
        public static final int xm_sdk_msg_receipt_status_all_read = R.string.xm_sdk_msg_receipt_status_all_read;
        public static final int xm_sdk_msg_receipt_status_all_unread = R.string.xm_sdk_msg_receipt_status_all_unread;
        public static final int xm_sdk_msg_receipt_status_read = R.string.xm_sdk_msg_receipt_status_read;
        public static final int xm_sdk_msg_receipt_status_unread = R.string.xm_sdk_msg_receipt_status_unread;
        public static final int xm_sdk_recall_fail = R.string.xm_sdk_recall_fail;
    }

    /** 图片 */
    public static final class Drawable2 {
        /**
         * R.drawable ids, used with ContextCompat.getDrawable or with setImageResource and
         * setBackgroundResource.
         */
        public static final int base_button_right_yellow = R.drawable.base_button_right_yellow;
        public static final int bg_imbz_banner_waybill_remark = R.drawable.bg_imbz_banner_waybill_remark;
        public static final int bg_imbz_button_dddddd_stroke = R.drawable.bg_imbz_button_dddddd_stroke;
        public static final int bg_imbz_chat_msg_bg_left = R.drawable.bg_imbz_chat_msg_bg_left;
        public static final int bg_imbz_chat_msg_bg_right = R.drawable.bg_imbz_chat_msg_bg_right;
        public static final int bg_imbz_green_dot = R.drawable.bg_imbz_green_dot;
        public static final int bg_imbz_orange_dot = R.drawable.bg_imbz_orange_dot;
        public static final int bg_imbz_quick_phrase_selected_bottom_radius = R.drawable.bg_imbz_quick_phrase_selected_bottom_radius;
        public static final int bg_imbz_quick_phrase_selected_radius = R.drawable.bg_imbz_quick_phrase_selected_radius;
        public static final int bg_imbz_quick_phrase_unselected_bottom_radius = R.drawable.bg_imbz_quick_phrase_unselected_bottom_radius;
        public static final int bg_imbz_quick_phrase_unselected_no_radius = R.drawable.bg_imbz_quick_phrase_unselected_no_radius;
        public static final int bg_imbz_quick_phrase_unselected_top_radius = R.drawable.bg_imbz_quick_phrase_unselected_top_radius;
        public static final int bg_imbz_title_bar_dialog_mode = R.drawable.bg_imbz_title_bar_dialog_mode;
        public static final int ic_imbz_convention_close = R.drawable.ic_imbz_convention_close;
        public static final int ic_imbz_send_panel_banner_waybill_remark_down = R.drawable.ic_imbz_send_panel_banner_waybill_remark_down;
        public static final int ic_imbz_send_panel_banner_waybill_remark_up = R.drawable.ic_imbz_send_panel_banner_waybill_remark_up;
        public static final int ic_imbz_send_panel_calendar_plugin = R.drawable.ic_imbz_send_panel_calendar_plugin;
        public static final int ic_imbz_send_panel_location_plugin = R.drawable.ic_imbz_send_panel_location_plugin;
        public static final int ic_imbz_send_panel_photo_plugin = R.drawable.ic_imbz_send_panel_photo_plugin;
        public static final int ic_imbz_send_panel_quick_phrases_plugin = R.drawable.ic_imbz_send_panel_quick_phrases_plugin;
        public static final int ic_imbz_send_panel_take_photo_plugin = R.drawable.ic_imbz_send_panel_take_photo_plugin;
        public static final int ic_imbz_send_panel_video_plugin = R.drawable.ic_imbz_send_panel_video_plugin;
        public static final int im_toolbar_back_black = R.drawable.im_toolbar_back_black;
        /**
         * Adding an entry here needs the matching drawable in the app's R, or the build fails.
         */
        public static final int xm_sdk_img_default = R.drawable.xm_sdk_img_default;
    }
}
