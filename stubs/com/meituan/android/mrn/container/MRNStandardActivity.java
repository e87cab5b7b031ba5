// Stand-in for the MRN SDK (com.meituan.android.mrn.container.MRNStandardActivity): the SDK's standard page container.
package com.meituan.android.mrn.container;

public class MRNStandardActivity extends MRNBaseActivity {
}
