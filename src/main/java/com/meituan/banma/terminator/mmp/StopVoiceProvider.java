/*
 * Returns a new StopVoiceApi on each a() call; MmpInitializer registers this single INSTANCE under
 * the custom API name stopVoice.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.StopVoiceApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

/**
 * 对外开放 停止播放音频能力
 */
public class StopVoiceProvider implements e {
    public static final StopVoiceProvider INSTANCE = new StopVoiceProvider();

    @Override
    public ApiFunction a() {
        return new StopVoiceApi();
    }
}
