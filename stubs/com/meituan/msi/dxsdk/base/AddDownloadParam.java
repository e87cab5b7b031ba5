// Stand-in for the MSI dxsdk module (com.meituan.msi.dxsdk.base.AddDownloadParam): the request bean of "dxsdk.addDownload".
// The file at url is downloaded into the folder dir; it travels as JSON to the IM bridge.
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class AddDownloadParam {
    @MsiParamChecker(required = true)
    public String url;
    @MsiParamChecker(required = true)
    public String dir;
}
