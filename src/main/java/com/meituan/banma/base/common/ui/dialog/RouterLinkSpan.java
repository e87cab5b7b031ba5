/*
 * Makes a span of text clickable so that a tap opens the stored URL in an in-app web page. onClick
 * builds a JSON route description and hands it to the router, and updateDrawState paints the link
 * in the given color without an underline. The constructor only stores its arguments. Because the
 * route is rebuilt on every click, changes to url or innerLink made before a click are used.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 可点击链接处理
 */
public class RouterLinkSpan extends ClickableSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;//跳转URL地址
    public String title;
    public boolean innerLink;
    public Context context;
    public int linkColor;

    public RouterLinkSpan(Context context, String url, String title, boolean innerLink, @ColorInt int linkColor) {
        Object[] objArr = {context, url, title, new Byte(innerLink ? (byte) 1 : (byte) 0), new Integer(linkColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in the other methods, a supporting patch redirect takes over the call and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16686472)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16686472);
            return;
        }
        this.context = context;
        this.url = url;
        this.title = title;
        this.innerLink = innerLink;
        this.linkColor = linkColor;
    }

    private String buildRouterUrl(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12108111)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12108111);
        }
        String packageName = context.getPackageName();
        String scheme = packageName.contains("crowdsource") ? "crowdsource" : "homebrew";
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"target\": \"banma://").append(scheme).append("/h5\",");
        sb.append("\"pageType\": 2,");
        sb.append("\"data\":");
        // url需转义后再拼入JSON
        sb.append("{\"url\":").append(JSONObject.quote(String.valueOf(url))).append(",");
        // innerLink is written as the string "1" or "0", not as a JSON boolean.
        sb.append("\"innerLink\":\"").append(innerLink ? "1" : "0").append("\"");
        sb.append("}}");
        return sb.toString();
    }

    @Override
    public void onClick(View widget) {
        Object[] objArr = {widget};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4720730)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4720730);
            return;
        }
        BanmaRouter.jump(buildRouterUrl(context));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Object[] objArr = {ds};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16641993)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16641993);
            return;
        }
        // Replaces the default link styling: the text takes the color passed to the constructor,
        // and the underline that ClickableSpan would otherwise draw is turned off.
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
