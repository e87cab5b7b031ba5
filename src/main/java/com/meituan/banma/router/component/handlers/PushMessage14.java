/*
 * Mutable holder for one push message's fields, with a readable text form. The constructor sets
 * the default type 0 and importance 3, and toString joins every field into one line, delegating
 * the channel map to channelCategoryInfoToString. Each method first asks PatchProxy whether a
 * redirect exists for its constant and, if so, returns the dispatched result instead of running
 * its own body.
 */
package com.meituan.banma.router.component.handlers;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PushMessage14 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ackMsg;
    public Map<String, String> channelCategoryInfo;
    public String category;
    public String data;
    public String id;
    public String message;
    public String title;
    public Long timestamp;
    public String uri;
    public int type;
    public int importance ;

    public PushMessage14() {
        // When the constructor call is dispatched, the else branch is skipped and type and
        // importance keep the int default 0, not 3.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12408679)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12408679);
        } else {
            this.type = 0;
            this.importance = 3; // 默认
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9919697)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9919697);
        }
        return "PushMessage14{" + "type=" + type + ", id='" + id + '\''
                + ", title='" + title + '\''
                + ", message='" + message + '\''
                + ", timestamp='" + timestamp + '\''
                + ", data='" + data + '\''
                + ", uri='" + uri + '\''
                + ", ackMsg='" + ackMsg + '\''
                + ", channelCategoryInfo='" + channelCategoryInfoToString() + '\''
                + ", category='" + category + '\''
                + ", importance='" + importance + '\''
                + '}';
    }

    public String channelCategoryInfoToString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9145380)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9145380);
        }
        // A null or empty map yields an empty string rather than "{}".
        if (channelCategoryInfo == null || channelCategoryInfo.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (Map.Entry<String, String> entry : channelCategoryInfo.entrySet()) {
            sb.append(entry.getKey());
            sb.append(": ");
            sb.append(entry.getValue());
            // Every entry, the last included, is followed by a comma, so a map holding a=1 renders
            // as "{a: 1,}"; entry order follows the map's own iteration.
            sb.append(",");
        }
        sb.append("}");
        return sb.toString();
    }
}
