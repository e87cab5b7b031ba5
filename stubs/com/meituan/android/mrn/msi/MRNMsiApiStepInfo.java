// Stand-in for the MRN SDK (com.meituan.android.mrn.msi.MRNMsiApiStepInfo): the timing of one API hook call.
package com.meituan.android.mrn.msi;

public class MRNMsiApiStepInfo {
    public final String name;
    public final String scope;
    public long startTime;
    public long cost;

    public MRNMsiApiStepInfo(String name, String scope) {
        this.name = name;
        this.scope = scope;
    }
}
