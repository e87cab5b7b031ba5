/*
 * Chooses which dynamic dialog view to show from the style field of the given parameters. An empty
 * style or "0" goes to the common dynamic dialog, "1" goes to the agreement-signing dialog, and
 * any other value shows nothing.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.view.dialog.CommonDynamicDialogView;
import com.meituan.banma.base.common.ui.view.dialog.SignAgreementDialogView;
import com.meituan.banma.router.banma.DynDialogParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynDialogUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param context 当前页面context
     * @param params  弹窗参数
     */
    public static void show(Context context, DynDialogParams params) {
        Object[] objArr = {context, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect supports this call, it handles the whole call and the routing
        // below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7881187)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7881187);
            return;
        }
        // A null params is only logged, and no dialog appears.
        if (params == null) {
            Logger2.info("DynDialogUtils", new String[]{"param error"});
            return;
        }
        if (TextUtils.isEmpty(params.style) || params.style.equals("0")) {
            CommonDynamicDialogView.show(context, params);
        } else if (params.style.equals("1")) {
            SignAgreementDialogView.show(context, params);
        }
    }
}
