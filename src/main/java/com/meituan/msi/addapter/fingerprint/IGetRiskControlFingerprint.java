/*
 * Serves the risk-control fingerprint request over IPC. The MSI entry method wraps the context in
 * a g responder and passes it, together with a com.meituan.msi.api.g callback built on that
 * responder, to fetchFingerprint. fetchFingerprint starts the IPC call through c.a with a
 * FingerprintProvider, which supplies the empty request parameter and builds a b result from the
 * fingerprint manager. The reply reaches an anonymous d listener: success goes to the stored
 * callback, and failure goes to the g responder.
 */
package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ipc.c;
import com.meituan.msi.api.ipc.d;
import com.meituan.msi.api.k;
import com.meituan.msi.api.p;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.b;
import com.meituan.msi.bean.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 获取风控指纹信息
 */
public class IGetRiskControlFingerprint implements IMSIFingerprint {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiDefaultImpl
    @Override
    public void getRiskControlFingerprintMsi(MsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = IGetRiskControlFingerprint.changeQuickRedirect;
        // When PatchProxy reports support for this method id, the call is handed to accessDispatch
        // and the normal body below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 3890408)) {
            PatchProxy.accessDispatch(args, this, redirect, 3890408);
            return;
        }
        // The same g instance serves as the responder for failures and as the base of the success
        // callback, so both paths answer the same context.
        g param = new g(context);
        fetchFingerprint(param, new com.meituan.msi.api.g<>(param));
    }

    public void fetchFingerprint(g param, k<FingerprintResult> apiCallback) {
        Object[] args = {param, apiCallback};
        ChangeQuickRedirect redirect = IGetRiskControlFingerprint.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13299112)) {
            PatchProxy.accessDispatch(args, this, redirect, 13299112);
            return;
        }
        // The callback is held strongly so it stays reachable until the IPC reply arrives,
        // whether success or failure.
        AtomicReference<k<FingerprintResult>> ref = new AtomicReference<>(apiCallback);
        // The listener's a() tells the IPC layer to decode the reply as FingerprintResult, and
        // each reply handler reads the callback from ref. Both handlers do nothing when that
        // callback is null, which here happens only if fetchFingerprint was given a null callback.
        c.a(com.meituan.msi.util.ipc.a.a(), new FingerprintProvider(), new d<FingerprintResult>() {
            @Override
            public void a(FingerprintResult response) {
                k<FingerprintResult> callback = ref.get();
                if (callback != null) {
                    callback.a(response);
                }
            }

            @Override
            public void a(int code, String msg) {
                k<FingerprintResult> callback = ref.get();
                // A failure is reported through param with the code and message received plus
                // p.b(20002).
                if (callback != null) {
                    param.a(code, msg, p.b(20002));
                }
            }

            @Override
            public Class<FingerprintResult> a() {
                return FingerprintResult.class;
            }
        });
    }

    public static class FingerprintProvider implements com.meituan.msi.api.ipc.a<EmptyParam, FingerprintResult> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public EmptyParam b() {
            // The request needs no input, so the shared EmptyParam instance is returned.
            return EmptyParam.INSTANCE;
        }

        @Override
        public b<FingerprintResult> a(EmptyParam param) {
            Object[] args = {param};
            ChangeQuickRedirect redirect = FingerprintProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 4411379)) {
                // A patched implementation returns its own b, which is cast and used in place of
                // the one built below.
                return (b<FingerprintResult>) PatchProxy.accessDispatch(args, this, redirect, 4411379);
            }
            b<FingerprintResult> fingerprintResultb = new b<>();
            com.meituan.android.common.fingerprint.a fingerprintManager = com.meituan.android.singleton.c.a();
            FingerprintResult result = new FingerprintResult();
            // Without a manager the b is still flagged with a(true) and carries an explanatory
            // message and a FingerprintResult, so the caller gets an object rather than null,
            // though its fingerprint field is never assigned.
            if (fingerprintManager == null) {
                // ipc通信成功，但是数据不存在
                fingerprintResultb.a(true);
                fingerprintResultb.a("fingerprintManager is null");
                fingerprintResultb.a(result);
                return fingerprintResultb;
            }
            // result不会为null
            result.fingerprint = fingerprintManager.a();
            fingerprintResultb.a(result);
            return fingerprintResultb;
        }
    }
}
