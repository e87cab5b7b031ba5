package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Data of a notification route: title, text and the route opened when the notification is tapped.
 */
public class DynNotificationParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public String content;
    public String action;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }
}
