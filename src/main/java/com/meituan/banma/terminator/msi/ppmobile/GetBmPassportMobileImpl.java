/*
 * Serves bmGetPassportMobile by answering with the mobile number of the user held by the passport
 * UserCenter. The call runs synchronously on the caller's thread. It logs, looks up the UserCenter
 * for the app context and then its User, and copies user.mobile into a response object sent
 * through onSuccess.
 */
package com.meituan.banma.terminator.msi.ppmobile;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCallback;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetBmPassportMobileImpl implements IMsiCustomApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "bmGetPassportMobile", scope = "banma", response = BmGetPassportMobileApiResponse.class)
    public void msiBmGetPassportMobile(MsiCallback msiCallback) {
        if (PatchProxy.isSupport(new Object[]{msiCallback}, this, changeQuickRedirect, 173422)) {
            PatchProxy.accessDispatch(new Object[]{msiCallback}, this, changeQuickRedirect, 173422);
            return;
        }
        Logger2.info("BmGetPassportMobileImpl", "msiBmGetPassportMobile");
        BmGetPassportMobileApiResponse response = new BmGetPassportMobileApiResponse();

        UserCenter userCenter = UserCenter.getInstance(AppContext.getContext());
        // A missing UserCenter and a missing User both end in error 500 with the same message, so
        // callers cannot tell them apart.
        if (userCenter == null) {
            msiCallback.onError(500, "获取登录手机号失败");
            return;
        }

        User user = userCenter.getUser();
        if (user == null) {
            msiCallback.onError(500, "获取登录手机号失败");
            return;
        }

        // mobile is copied as is, so a null mobile still yields onSuccess.
        response.mobile = user.mobile;
        msiCallback.onSuccess(response);
    }


    @MsiSupport()
    class BmGetPassportMobileApiResponse {
        public String mobile;

        public BmGetPassportMobileApiResponse() {}
    }
}
