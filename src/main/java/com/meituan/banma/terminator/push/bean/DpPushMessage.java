/*
 * Holds the text fields of an incoming push and converts them into a PushMessage: extra is parsed
 * as JSON into the object, then title, url and content are written onto its title, uri and
 * message.
 */
package com.meituan.banma.terminator.push.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DpPushMessage {
    public static final String TAG = "DpPushMessage";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appname;
    public String content;
    public String extra;
    public String title;
    public String url;

    public PushMessage convertToPushMessage() throws JSONException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DpPushMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8358110)) {
            return (PushMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8358110);
        } else if (TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.content) && TextUtils.isEmpty(this.url) && TextUtils.isEmpty(this.extra)) {
            LogUtils2.log("DpPushMessage", "receive empty push message");
            return null;
        } else {
            // Malformed extra makes fastjson throw JSONException, which this method passes to its
            // caller; a null parse result gives null.
            PushMessage pushMessage = JSON.parseObject(this.extra, PushMessage.class);
            if (pushMessage == null) {
                return null;
            }
            // These assignments run after parsing, so they replace any title, uri or message that
            // the extra JSON carried.
            pushMessage.title = this.title;
            pushMessage.uri = this.url;
            pushMessage.message = this.content;
            return pushMessage;
        }
    }
}
