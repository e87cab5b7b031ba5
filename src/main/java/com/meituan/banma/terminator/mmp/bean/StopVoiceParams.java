/*
 * Parameter bean naming the sound to stop; StopVoiceApi compares it to the player's current path.
 */
package com.meituan.banma.terminator.mmp.bean;

import com.meituan.mmp.main.d;
import com.meituan.robust.ChangeQuickRedirect;

public class StopVoiceParams implements d {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String soundId;
}
