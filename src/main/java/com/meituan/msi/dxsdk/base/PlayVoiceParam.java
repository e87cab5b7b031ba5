/*
 * Request for playVoice; sessionType, uuid and path are all required strings, and the adaptor
 * hands the object to the implementation without reading them.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PlayVoiceParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String sessionType;
    @MsiParamChecker(required = true)
    public String uuid;
    @MsiParamChecker(required = true)
    public String path;
}
