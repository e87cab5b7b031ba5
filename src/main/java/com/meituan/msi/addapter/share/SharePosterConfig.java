/*
 * Holds the custom poster settings for a mini-program share: the long image link, the poster and
 * main titles, a flag to hide the main title, whether to show a QR code along with its caption and
 * jump link, and a logo link.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 小程序分享自定义的海报参数
 */
@MsiSupport
public class SharePosterConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 待分享海报的长图链接
     */
    public String imageUrl;

    /**
     * 海报标题
     */
    public String posterTitle;

    /**
     * 海报中的主标题文字
     */
    public String mainTitle;

    /**
     * 是否隐藏 mainTitle
     */
    public boolean isHideMainTitie;

    /**
     * 是否展示二维码
     */
    public boolean showQrCode;

    /**
     * 二维码下方的文字描述
     */
    public String qrCodeDesc;

    /**
     * 海报中二维码跳转链接
     */
    public String qrCodeJumpUrl;

    /**
     * Logo链接
     */
    public String logoImageUrl;
}
