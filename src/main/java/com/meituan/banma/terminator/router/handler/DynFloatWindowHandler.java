/*
 * Handles float-window route protocols whose payload is DynFloatWindowParams. The payload's
 * content is shown through DynRemindService, and its optional action is opened as a new route
 * through BanmaRouter once the reminder is dismissed. getTargetType reports DynFloatWindowParams
 * as the payload type.
 */
package com.meituan.banma.terminator.router.handler;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.router.banma.DynFloatWindowParams;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.banma.terminator.router.ui.DynRemindService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynFloatWindowHandler<T extends DynFloatWindowParams> implements RouteHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getTargetType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11596023)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11596023);
        }
        return DynFloatWindowParams.class;
    }

    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, JumpCallback jumpCallback) {
        Object[] objArr = {context, protocolDataBean, jumpCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10852354)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10852354);
            return;
        }
        // The cast relies on the payload already being parsed into DynFloatWindowParams; a null
        // payload would throw on the first getter.
        final DynFloatWindowParams params = (DynFloatWindowParams) protocolDataBean.getData();
        DynRemindService.startRemind(context, params.getContent(), new DynRemindService.DismissListener() {
            @Override
            public void onDismiss() {
                // The action is read only when the reminder is dismissed. An empty or null action
                // skips the jump, so a reminder without a follow-up just closes.
                if (!TextUtils.isEmpty(params.getAction())) {
                    BanmaRouter.jump(params.getAction());
                }
            }
        });

    }

}
