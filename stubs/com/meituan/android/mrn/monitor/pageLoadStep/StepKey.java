// Stand-in for the MRN SDK's page-load step key (com.meituan.android.mrn.monitor.pageLoadStep.StepKey):
// type only, the app's code names no step.
package com.meituan.android.mrn.monitor.pageLoadStep;

public class StepKey {
}
