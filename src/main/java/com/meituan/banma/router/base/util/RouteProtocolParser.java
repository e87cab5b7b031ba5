package com.meituan.banma.router.base.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 跳转协议序列化工具类
 */
public class RouteProtocolParser {

    /**
     * PatchProxy checks this in each static method; when isSupport is true, the call goes to
     * accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 序列化协议
     *
     * @param protocol 协议
     * @param baseUrl  本Module的baseUrl
     * @param callback 执行结果的回调
     */
    public static void parse(String protocol, String baseUrl, @NonNull ParseCallback callback) {
        if (PatchProxy.isSupport(new Object[]{protocol, baseUrl, callback}, null, changeQuickRedirect, 4997750)) {
            PatchProxy.accessDispatch(new Object[]{protocol, baseUrl, callback}, null, changeQuickRedirect, 4997750);
            return;
        }
        // The raw protocol is logged before any validation, even when it is null.
        Logger2.debug("ProtocolParser", "parsing route protocol: " + protocol);
        try {
            // 协议为空
            if (protocol == null || protocol.isEmpty()) {
                reportParseError(101, protocol, baseUrl, callback);
                return;
            }

            // 解析失败 fastjson
            ProtocolBean protocolBean = JSON.parseObject(protocol, ProtocolBean.class);
            // A null result is treated like a thrown JSONException; both report 102.
            if (protocolBean == null) {
                reportParseError(102, protocol, baseUrl, callback);
                return;
            }

            // 重新替换target
            String target = protocolBean.getTarget();
            if (!TextUtils.isEmpty(target) && target.startsWith("idispatch://dispatch.example")) {
                target = target.replace("idispatch://dispatch.example/", baseUrl);
                protocolBean.setTarget(target);
            }

            // 协议字段缺失
            if (TextUtils.isEmpty(protocolBean.getTarget()) || TextUtils.isEmpty(protocolBean.getPath())) {
                reportParseError(103, protocol, baseUrl, callback);
                return;
            }
            // 非约定的跳转类型
            if (protocolBean.getPageType() > 13 || protocolBean.getPageType() < 1) {
                reportParseError(104, protocol, baseUrl, callback);
                return;
            }
            // 非本Module的跳转协议
            if (protocolBean.getTarget() != null && !protocolBean.getTarget().startsWith(baseUrl)) {
                reportParseError(400, protocol, baseUrl, callback);
                return;
            }
            // Reached only when every check above has passed.
            callback.onSuccess(protocolBean);
        } catch (JSONException parseException) {
            reportParseError(102, protocol, baseUrl, callback);
        } catch (Exception e) {
            // Unlike the other failures, 110 is sent directly, not through reportParseError, and
            // the log includes the exception message.
            callback.onError(110);
            Logger2.error("ProtocolParser", "route协议解析异常：" + e.getMessage() + "\n协议内容：" + protocol);
        }
    }

    /**
     * 序列化失败上报
     *
     * @param errorType 错误类型
     * @param protocol  协议
     * @param baseUrl   当前module的baseUrl
     * @param callback  回调
     */
    private static void reportParseError(int errorType, String protocol, String baseUrl, ParseCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorType), protocol, baseUrl, callback}, null, changeQuickRedirect, 7356461)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorType), protocol, baseUrl, callback}, null, changeQuickRedirect, 7356461);
            return;
        }
        // The callback is notified before logging. The log includes baseUrl, which shows which
        // module rejected the protocol.
        callback.onError(errorType);
        Logger2.error("ProtocolParser", "route协议解析失败：" + errorType + "\n协议内容：" + protocol + "\n" + baseUrl);
    }

    /**
     * Both methods are called synchronously, on the caller's thread, before parse returns.
     */
    public interface ParseCallback {
        /**
         * route协议序列化完成后onSuccess回调
         *
         * @param bean 解析出的协议
         */
        void onSuccess(ProtocolBean bean);

        /**
         * route协议序列化失败onError回调
         *
         * @param errorType 错误类型
         */
        void onError(int errorType);
    }
}
