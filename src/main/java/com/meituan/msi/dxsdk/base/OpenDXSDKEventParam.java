/*
 * Request for openDXSDKEvent; type and data are both required, and data is a plain Object, so any
 * value passes through unchecked.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class OpenDXSDKEventParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 事件类型
    @MsiParamChecker(required = true)
    public String type;
    // 依据type决定
    @MsiParamChecker(required = true)
    public Object data;
}
