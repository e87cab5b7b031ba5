/*
 * Produces a device fingerprint string by passing a fixed set of identity values to
 * MTGuard.deviceFingerprintData. One shared manager and one shared provider are created when the
 * class loads, and getDeviceFingerprint hands that provider to MTGuard on every call. The provider
 * methods (except optional) and getDeviceFingerprint first ask PatchProxy whether a replacement is
 * registered under their own numeric key. If one is, they return what accessDispatch yields
 * instead of their local value.
 */
package com.meituan.banma.terminator.account;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.banma.terminator.utils.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceFingerprintManager {
    /**
     * Passed to each PatchProxy check in the outer class. The nested provider reads its own static
     * field of the same name, not this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    public static final DeviceFingerprintManager instance = new DeviceFingerprintManager();
    /**
     * The provider has no instance fields, so this single object can serve every fingerprint
     * request.
     */
    public static final DFPInfoProvider dfpInfoProvider = new FingerprintInfoProvider();

    /**
     * Only the enclosing class can construct the provider.
     */
    private static class FingerprintInfoProvider implements DFPInfoProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FingerprintInfoProvider() {
        }

        @Override // com.meituan.android.common.dfingerprint.DFPInfoProvider
        public String source() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // With no redirect, the literal is returned. With one, the dispatched result is cast
            // to String, so a replacement returning another type fails here with
            // ClassCastException.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2466141) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2466141) : "DP";
        }

        @Override // com.meituan.android.common.dfingerprint.DFPInfoProvider
        public String dpid() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10600673) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10600673) : "DP";
        }

        @Override // com.meituan.android.common.dfingerprint.DFPInfoProvider
        public String getUUID() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // The only provider value that is not a constant in this class: each call asks
            // UuidProvider again, so a changed UUID shows up in the next fingerprint.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14774848) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14774848) : UuidProvider.getUuid();
        }

        @Override // com.meituan.android.common.dfingerprint.DFPInfoProvider
        public String getMagicNumber() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Returned as a fixed string, unchanged between calls.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3441570) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3441570) : "685531212";
        }

        @Override // com.meituan.android.common.dfingerprint.DFPInfoProvider
        public String business() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9859697) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9859697) : "DP";
        }

        @Override // com.meituan.android.common.dfingerprint.DFPInfoProvider
        public String getChannel() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Channel and push token are both reported as empty strings rather than null.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8083550) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8083550) : "";
        }

        @Override // com.meituan.android.common.dfingerprint.DFPInfoProvider
        public String optional() {
            // Unlike the other provider methods, this has no PatchProxy check, so it always
            // returns null and cannot be redirected.
            return null;
        }

        @Override // com.meituan.android.common.dfingerprint.DFPInfoProvider
        public String getPushToken() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12488775) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12488775) : "";
        }
    }

    public static DeviceFingerprintManager getInstance() {
        return instance;
    }

    public String getDeviceFingerprint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Nothing is cached here: each call has MTGuard compute the fingerprint again from the
        // provider's current values.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5336670) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5336670) : MTGuard.deviceFingerprintData(dfpInfoProvider);
    }
}
