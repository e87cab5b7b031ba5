/*
 * Receives the outcome of a share action and turns it into an MSI reply. A failure or cancellation
 * goes to the g responder with code 500 and a p result from buildErrorResult, while completion
 * calls the k callback with null. After any status, including unmatched ones, the local image on
 * the share parameter is recycled if present. buildErrorResult maps the share library's error enum
 * to p codes, and falls back on the state when the error is null or unlisted.
 */
package com.meituan.msi.addapter.share;

import android.support.annotation.NonNull;

import com.meituan.msi.api.k;
import com.meituan.msi.api.p;
import com.meituan.msi.bean.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.b;
import com.sankuai.android.share.interfaces.c;
import com.sankuai.android.share.interfaces.d;

/**
 * 小程序分享回调
 */
public class ShareListener extends d {
    public static ChangeQuickRedirect changeQuickRedirect;

    public k callback;
    public MTShareParam shareParam;
    public g responder;

    public ShareListener(k callback, MTShareParam shareParam, g responder) {
        Object[] args = {callback, shareParam, responder};
        ChangeQuickRedirect redirect = ShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9509745)) {
            PatchProxy.accessDispatch(args, this, redirect, 9509745);
            return;
        }
        this.callback = callback;
        this.shareParam = shareParam;
        this.responder = responder;
    }

    /**
     * 分享结果回调
     */
    @Override
    public void a(b.a mediaType, c.a status, com.sankuai.android.share.constant.a.a_2 error) {
        Object[] args = {mediaType, status, error};
        ChangeQuickRedirect redirect = ShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3521840)) {
            PatchProxy.accessDispatch(args, this, redirect, 3521840);
            return;
        }
        // FAILED and CANCEL both use responder code 500, so only the message text and the p result
        // tell them apart; any other status sends no reply at all.
        switch (status) {
            case FAILED:
                responder.a(500, "failed", buildErrorResult(c.a.FAILED, error));
                break;
            case CANCEL:
                responder.a(500, "cancel", buildErrorResult(c.a.CANCEL, error));
                break;
            case COMPLETE:
                callback.a(null);
                break;
            default:
                break;
        }

        // This runs after the reply, so the local image is released whether the share completed,
        // failed or was cancelled; shareParam must be non-null by this point.
        if (shareParam.localImage != null) {
            shareParam.localImage.recycle();
        }
    }

    public static p buildErrorResult(@NonNull c.a state, com.sankuai.android.share.constant.a.a_2 error) {
        Object[] args = {state, error};
        ChangeQuickRedirect redirect = ShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11018830)) {
            return (p) PatchProxy.accessDispatch(args, null, redirect, 11018830);
        }
        // Example: a CANCEL with no error gives p.a(10017), the same result as an explicit
        // Cancelled error, while a FAILED with no error gives p.b(20001).
        if (error == null) {
            return state == c.a.CANCEL ?
                    p.a(10017) : p.b(20001);
        }

        p result;
        // Most errors map through p.a to a 100xx code; Data and ErrorFailedSavePoster instead use
        // p.b with 20014 and 20023.
        switch (error) {
            case Unknown:
                result = p.a(10013);
                break;
            case Data:
                result = p.b(20014);
                break;
            case Uninstalled:
                result = p.a(10015);
                break;
            case NotSupportApi:
                result = p.a(10016);
                break;
            case Cancelled:
                result = p.a(10017);
                break;
            case FailedAwakeApp:
                result = p.a(10018);
                break;
            case FailedShared:
                result = p.a(10019);
                break;
            case FailedApplyPermission:
                result = p.a(10020);
                break;
            case FailedApplyPrvicyAPI:
                result = p.a(10021);
                break;
            case ErrorFailedSystem:
                result = p.a(10022);
                break;
            case ErrorFailedSavePoster:
                result = p.b(20023);
                break;
            case ErrorFailedDisabledChannel:
                result = p.a(10024);
                break;
            default:
                // Any other enum constant gets the same state-based choice as a null error.
                result = state == c.a.CANCEL ?
                        p.a(10017) : p.b(20001);
                break;
        }

        return result;
    }
}
