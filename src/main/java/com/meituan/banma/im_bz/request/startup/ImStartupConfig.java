/*
 * Plain data model for the IM startup configuration, which StartupConfigRequest parses from cached
 * JSON with JsonUtils.fromJson. Layout holds a list of Detail entries, and each Detail carries a
 * channel number plus an optional Announcement, a Navigation and a list of ShortcutAt.
 * Announcement and Navigation both reach Event objects, and each Event carries an Action holding
 * an int pageType and a target string. EmojiPackage also carries a channel number, and RiderInfo
 * groups id, orgId, postCode, name and headPortrait.
 */
package com.meituan.banma.im_bz.request.startup;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ImStartupConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Layout layout;
    public int paotuiContinueTime;
    public List<EmojiPackage> emojiPackage;
    public List<String> routerWhiteList;
    public String userHeadPortrait;
    public RiderInfo riderInfo;
    public int defaultContinueTime;

    /**
     * Announcement holds a single Event, the same type Navigation.rightItems holds a list of, so
     * both share one icon, action and button text shape.
     */
    public static class Announcement extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tipIcon;
        public int type;
        public int endTime;
        public String backgroundColor;
        public String context;
        public int startTime;
        public String textColor;
        public Event event;
    }

    public static class Navigation extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Event> rightItems;
        public String title;
    }

    public static class EmojiPackage extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> channelEmojiPackage;
        public int channel;
    }

    public static class Event extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String icon;
        public Action action;
        public String buttomText;
    }

    public static class Action extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int pageType;
        public String target;
    }

    public static class Detail extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Announcement announcement;
        public int channel;
        public List<ShortcutAt> shortcutAtList;
        public Navigation navigation;
    }
    public static class Layout extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Detail> detail;
        /**
         * Declared as a raw List, so its elements carry no compile-time type and need casts when
         * read.
         */
        public List list;
    }

    public static class ShortcutAt extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int shortcutAtType;
        public String name;
    }

    public static class RiderInfo extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String headPortrait;
        public long id;
        public String name;
        public long orgId;
        public long postCode;
    }
}
