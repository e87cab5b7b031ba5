/*
 * Parameter bean for playing a voice file: the path, whether to loop, and an integer sound type.
 */
package com.meituan.banma.terminator.mmp.bean;

import com.meituan.mmp.main.d;
import com.meituan.robust.ChangeQuickRedirect;

public class PlayVoiceParams implements d {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String filePath;
    public boolean loopPlayback;
    public int soundType;
}
