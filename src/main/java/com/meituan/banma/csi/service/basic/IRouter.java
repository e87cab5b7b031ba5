/*
 * Declares navigation: opening a target with an optional RouterResult returned through a callback,
 * relaunching to a URL, and starting a QR scan whose text result comes back as a String. open's
 * Java parameter is url, but its CSI name is protocol, so callers must send the target under
 * protocol. showFlashlightSwitch defaults to "true".
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.RouterResult;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IRouter extends ICsi {

    String TAG = "IRouter";
    /**
     * Shared instance, looked up once at interface initialization by ICsi.class and TAG.
     */
    IRouter sInstance = (IRouter) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * 打开网页
     */
    @CsiMethod
    public void open(@CsiParam(name = "protocol") String url,
                     @CsiParam(name = "needResult") boolean needResult,
                     @CsiCallBack ResponseCallback<RouterResult> callback);

    /**
     * 重启到某个 url
     */
    @CsiMethod
    void reLaunch(@CsiParam(name = "url") String url);

    /**
     * 调用摄像机扫一扫
     *
     * @param hint               扫一扫的提示语
     * @param showFlashlightSwitch    是否显示 flashlight 切换按钮，默认true
     */
    @CsiMethod
    public void scanQRCode(@CsiParam(name = "hint") String hint,
                           @CsiParam(name = "showFlashlightSwitch", defaultValue = "true") boolean showFlashlightSwitch,
                           @CsiCallBack ResponseCallback<String> callback);
}
