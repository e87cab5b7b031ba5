/*
 * Bean describing a dialog: a title, main and secondary text with highlight colors, click spans,
 * URLs and actions, and left and right buttons each with an action and a delay-close string, plus
 * a style, banner and background. Only the public fields hold state, and every accessor reads or
 * assigns one field directly, so setting a field by hand and through its setter behave the same.
 * The two int resource ids are filled through their setters rather than from serialized data.
 */
package com.meituan.banma.router.banma;

import android.support.annotation.DrawableRes;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 动配弹窗协议参数
 */
public class DynDialogParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;//标题
    public List<String>  titleHighlightColor;//标题强调色

    public String content;//内容
    /**
     * contentInnerUrl, contentClickUrl and contentClickAction are separate strings with nothing in
     * this class tying them together or choosing between them. Whatever reads the bean decides
     * which one applies when several are set.
     */
    public String contentInnerUrl;
    public String contentClickUrl;
    public String contentClickAction;
    /**
     * Stays null when never assigned, and the getter returns it as is, so readers must handle a
     * null list.
     */
    public List<String> contentHighlightColor;
    public String contentGravity;//内容文字位置
    public String contentClickSpan;//内容文字需要点击的部分
    public String viceContent;//副内容
    /**
     * The secondary text has the same three separate URL and action strings as the main content,
     * again with no precedence decided here.
     */
    public String viceInnerUrl;
    public String viceContentClickUrl;
    public String viceContentClickSpan;//副内容文字需要点击的部分
    public String viceContentClickAction;

    public String lButton;//左侧按钮文本
    public String lAction;//左侧按钮点击的操作
    /**
     * Held as a string, not a boolean, so how a value is parsed is left to the code that reads it.
     * The same holds for rDelayClose.
     */
    public String lDelayClose;//左侧按钮是否延迟关闭

    public String rButton;//右侧按钮文本
    public String rAction;//右侧按钮点击的操作
    public String rDelayClose;//右侧按钮是否延迟关闭

    /**
     * A remote picture URL sits beside localBannerResId, and this class does not choose between
     * the two.
     */
    public String bannerPicUrl;

    public String style;//动配style

    public String backgroundUrl;//背景图地址


    //本地资源id，不参与序列化
    public transient @DrawableRes int localBannerResId;

    /**
     * After the bean is rebuilt from serialized data, this field and localBannerResId read 0, the
     * int default, until set again. Android treats 0 as no resource.
     */
    public transient @DrawableRes int localBackgroundResId;

    //-------------------获取方法

    public String getContentInnerUrl() {
        // Like every accessor below, this only returns or assigns the field, with no validation or
        // conversion.
        return contentInnerUrl;
    }

    public void setContentInnerUrl(String contentInnerUrl) {
        this.contentInnerUrl = contentInnerUrl;
    }

    public String getViceInnerUrl() {
        return viceInnerUrl;
    }

    public void setViceInnerUrl(String viceInnerUrl) {
        this.viceInnerUrl = viceInnerUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentGravity() {
        return contentGravity;
    }

    public void setContentGravity(String contentGravity) {
        this.contentGravity = contentGravity;
    }

    public String getContentClickSpan() {
        return contentClickSpan;
    }

    public void setContentClickSpan(String contentClickSpan) {
        this.contentClickSpan = contentClickSpan;
    }

    public String getContentClickUrl() {
        return contentClickUrl;
    }

    public void setContentClickUrl(String contentClickUrl) {
        this.contentClickUrl = contentClickUrl;
    }

    public String getViceContent() {
        return viceContent;
    }

    public void setViceContent(String viceContent) {
        this.viceContent = viceContent;
    }

    public String getViceContentClickSpan() {
        return viceContentClickSpan;
    }

    public void setViceContentClickSpan(String viceContentClickSpan) {
        this.viceContentClickSpan = viceContentClickSpan;
    }

    public String getViceContentClickUrl() {
        return viceContentClickUrl;
    }

    public void setViceContentClickUrl(String viceContentClickUrl) {
        this.viceContentClickUrl = viceContentClickUrl;
    }

    public String getlButton() {
        return lButton;
    }

    public void setlButton(String lButton) {
        this.lButton = lButton;
    }

    public String getlAction() {
        return lAction;
    }

    public void setlAction(String lAction) {
        this.lAction = lAction;
    }

    public String getrButton() {
        return rButton;
    }

    public void setrButton(String rButton) {
        this.rButton = rButton;
    }

    public String getrAction() {
        return rAction;
    }

    public void setrAction(String rAction) {
        this.rAction = rAction;
    }

    public String getBannerPicUrl() {
        return bannerPicUrl;
    }

    public List<String> getTitleHighlightColor() {
        return titleHighlightColor;
    }

    public List<String> getContentHighlightColor() {
        return contentHighlightColor;
    }

    public String getContentClickAction() {
        return contentClickAction;
    }

    public String getViceContentClickAction() {
        return viceContentClickAction;
    }

    public String getlDelayClose() {
        return lDelayClose;
    }

    public void setlDelayClose(String lDelayClose) {
        this.lDelayClose = lDelayClose;
    }

    public String getrDelayClose() {
        return rDelayClose;
    }

    public void setrDelayClose(String rDelayClose) {
        this.rDelayClose = rDelayClose;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBannerPicUrl(String bannerPicUrl) {
        this.bannerPicUrl = bannerPicUrl;
    }

    /**
     * The caller's list is stored by reference, so later changes to that list show up in this
     * bean. The same applies to setContentHighlightColor.
     */
    public void setTitleHighlightColor(List<String> titleHighlightColor) {
        this.titleHighlightColor = titleHighlightColor;
    }

    public void setContentHighlightColor(List<String> contentHighlightColor) {
        this.contentHighlightColor = contentHighlightColor;
    }

    public void setContentClickAction(String contentClickAction) {
        this.contentClickAction = contentClickAction;
    }

    public void setViceContentClickAction(String viceContentClickAction) {
        this.viceContentClickAction = viceContentClickAction;
    }

    public int getLocalBannerResId() {
        return localBannerResId;
    }

    /**
     * DrawableRes lets lint check that callers pass a drawable resource id; nothing is checked at
     * run time.
     */
    public void setLocalBannerResId(@DrawableRes int localBannerResId) {
        this.localBannerResId = localBannerResId;
    }

    public int getLocalBackgroundResId() {
        return localBackgroundResId;
    }

    public void setLocalBackgroundResId(@DrawableRes int localBackgroundResId) {
        this.localBackgroundResId = localBackgroundResId;
    }
}
