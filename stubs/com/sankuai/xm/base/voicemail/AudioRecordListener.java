// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: voice-message recording events.
package com.sankuai.xm.base.voicemail;

import java.io.File;

public interface AudioRecordListener {
    void onStart(String filePath);

    void onFinish(long duration, long size, File file);

    void onError(String filePath);
}
