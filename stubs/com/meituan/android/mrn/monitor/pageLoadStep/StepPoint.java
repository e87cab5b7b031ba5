// Stand-in for the MRN SDK's page-load step point (com.meituan.android.mrn.monitor.pageLoadStep.StepPoint):
// the start or the end of a step.
package com.meituan.android.mrn.monitor.pageLoadStep;

public enum StepPoint {
    POINT_START,
    POINT_END
}
