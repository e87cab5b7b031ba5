/*
 * Returns a new PlayVoiceApi on each a() call; MmpInitializer registers this single INSTANCE under
 * the custom API name playVoice.
 */
package com.meituan.banma.terminator.mmp;

import com.meituan.banma.terminator.mmp.api.PlayVoiceApi;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.e;

/**
 * 对外开放 播放音频能力
 */
public class PlayVoiceProvider implements e {
    public static final PlayVoiceProvider INSTANCE = new PlayVoiceProvider();

    @Override
    public ApiFunction a() {
        return new PlayVoiceApi();
    }
}
