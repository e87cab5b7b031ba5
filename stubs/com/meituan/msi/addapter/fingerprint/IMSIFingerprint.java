// Stand-in for the MSI (unified container API) SDK: the adapter API a host implements to give pages the
// risk-control device fingerprint.
package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

public interface IMSIFingerprint extends IMsiApi {
    @MsiApiMethod(name = "getRiskControlFingerprint", response = FingerprintResult.class)
    void getRiskControlFingerprintMsi(MsiContext context);
}
