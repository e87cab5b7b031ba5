package com.meituan.banma.im_bz.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * IM 权限码
 */
public final class PermissionCode {

    /**
     * 发送面板扩展区插件：201 拍照，202 小视频，203 相册，204 位置，205 日历
     */
    @IntDef({PermissionCodeExtendArea.TAKE_PHOTO, PermissionCodeExtendArea.VIDEO, PermissionCodeExtendArea.PHOTO,
            PermissionCodeExtendArea.LOCATION, PermissionCodeExtendArea.CALENDAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionCodeExtendArea {
        int TAKE_PHOTO = 201;
        int VIDEO = 202;
        int PHOTO = 203;
        int LOCATION = 204;
        int CALENDAR = 205;
    }
}
