// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the options a session screen opens with
// (their setters known only by shrunk names).
package com.sankuai.xm.imui.session.entity;

import android.os.Bundle;

public class SessionParams {
    public boolean autoShowInput;
    public float inputRatio;
    public int mode;
    public long startTime;
    public long endTime;
    public String[] emotionPackages;
    private final Bundle extendData = new Bundle();

    public void a(boolean autoShowInput, float ratio) { this.autoShowInput = autoShowInput; this.inputRatio = ratio; }
    public void a(int mode) { this.mode = mode; }
    public void a(long startTime) { this.startTime = startTime; }
    public void b(long endTime) { this.endTime = endTime; }
    public void a(String[] packages) { this.emotionPackages = packages; }
    /** The extra data the app passes to its screen. */
    public Bundle j() { return extendData; }
    /** Whether the screen opened as a dialog. */
    public boolean t() { return mode == 2; }
}
