/*
 * Launches a native page for a parsed route protocol. handle builds a b from the context and the
 * protocol target, then passes it launch flags, an optional request code and every data entry.
 * Subclasses can add settings through configure before g runs with a listener that reports to the
 * JumpCallback. When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is also passed,
 * because starting an Activity from a non-Activity context needs a new task. Exceptions thrown
 * while building become error codes 601, 602 or 400 on the same callback.
 */
package com.meituan.banma.router.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.util.SafeParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.router.common.b;
import com.sankuai.waimai.router.core.e;
import com.sankuai.waimai.router.core.j;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NativeRouteHandler<T extends Map<String, String>> implements RouteHandler<T> {

    /**
     * PatchProxy checks this at the start of each method. When isSupport returns true, the
     * arguments go to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Class<?> getTargetType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6564667)) {
            return (Class<?>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6564667);
        }
        // Reports Map as the expected protocol data type, which matches the Map bound on T.
        return Map.class;
    }

    @Override
    public void handle(final Context context, final ProtocolDataBean<T> bean, final JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, bean, callback}, this, changeQuickRedirect, 15827791)) {
            PatchProxy.accessDispatch(new Object[]{context, bean, callback}, this, changeQuickRedirect, 15827791);
            return;
        }
        try {
            b urlBuilder = new b(context, bean.getTarget());

            // 目标Activity的启动模式
            if (bean.getData().containsKey("targetActivityFlag")) {
                // The targetActivityFlag string is turned into an int here. A
                // NumberFormatException thrown from this step ends in the 602 branch below.
                int flag = SafeParser.parseInt(bean.getData().get("targetActivityFlag"));
                urlBuilder.c(flag);
                Logger2.debug("HandleNativeRoute", "跳转协议指定Activity Flag：" + flag);
                // The protocol's flag is still passed, but a non-Activity context also gets
                // FLAG_ACTIVITY_NEW_TASK, so a protocol value cannot leave it out.
                if (!(context instanceof Activity)) {
                    urlBuilder.c(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Logger2.debug("HandleNativeRoute", "跳转协议指定Activity Flag，但被New_Task兜底");
                }
            } else if (!(context instanceof Activity)) {
                urlBuilder.c(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            urlBuilder.a(2);

            // 返回数据requestCode
            if (bean.getData().containsKey("targetRequestCode")) {
                // Only set when the protocol data contains targetRequestCode.
                urlBuilder.b(SafeParser.parseInt(bean.getData().get("targetRequestCode")));
            }

            // 把协议中包含的参数全部设置给目标Activity
            for (String key : bean.getData().keySet()) {
                // Every data entry is handed to a as a key and value, including targetActivityFlag
                // and targetRequestCode themselves, so the target also receives them as ordinary
                // parameters.
                urlBuilder.a(key, bean.getData().get(key));
            }

            // 其他需要扩展的设置项，子类按需实现
            configure(context, bean, urlBuilder);
            // 设置JumpResult处理
            urlBuilder.a(new e() {
                @Override
                public void a(@NonNull j result) {
                    // Success reports the protocol target; the result object is not passed on.
                    callback.onSuccess(bean.getTarget());
                }

                @Override
                public void a(@NonNull j result, int code) {
                    // The message is just the code as text; for example, code 404 gives
                    // onError("404", 404).
                    callback.onError(code + "", code);
                }
            });

            // Runs only after every setting above, including those from configure, has been
            // applied.
            urlBuilder.g();
        } catch (UnsupportedEncodingException e) {
            // The specific catches come before the general one. Encoding failures give 601, number
            // parsing gives 602, and anything else, including exceptions thrown by configure,
            // gives 400.
            Logger2.error("HandleNativeRoute", "跳转协议映射URLEncode失败：" + e.getMessage() + "\n协议内容：" + bean.getTarget());
            callback.onError(e.getMessage(), 601);
        } catch (NumberFormatException e) {
            Logger2.error("HandleNativeRoute", "跳转协议映射数据转换失败：" + e.getMessage() + "\n协议内容：" + bean.getTarget());
            callback.onError(e.getMessage(), 602);
        } catch (Exception e) {
            Logger2.error("HandleNativeRoute", "跳转协议执行失败：" + e.getMessage() + "\n协议内容：" + bean.getTarget());
            callback.onError(e.getMessage(), 400);
        }
    }

    /**
     * 设置自定义Extra或者Flag，在子类中实现
     * @param context  上下文
     * @param urlBuilder 路由Bundle构建器
     */
    public void configure(Context context, ProtocolDataBean<T> bean, b urlBuilder) throws Exception {

    }
}
