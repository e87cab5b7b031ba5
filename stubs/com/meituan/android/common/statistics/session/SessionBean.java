// Stand-in for the Lx statistics SDK's SessionBean (com.meituan.android.common.statistics.session): one
// statistics session (type only: the app's code reads none of its fields).
package com.meituan.android.common.statistics.session;

public class SessionBean {
}
