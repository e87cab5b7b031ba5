// Stand-in for the MSI (unified container API) SDK: the answer of getRiskControlFingerprint.
package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class FingerprintResult {
    public String fingerprint;
}
