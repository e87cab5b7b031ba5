/*
 * Plain bean of capture settings with no constructor logic. Every field keeps its Java default
 * until set.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class CameraParameter extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int maxDuration;  // 单次录制最大时长
    public long maxFileSize; // 文件限制最大大小
    public String quality; // 录制的视频质量
    public String sceneToken; // 场景标识
    public int source; // 来源
}
