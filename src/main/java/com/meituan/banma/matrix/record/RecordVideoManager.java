package com.meituan.banma.matrix.record;

import android.content.Context;

/**
 * 视频录制的入口, 在 daemon 进程的服务初始化时拿到应用 context。
 * Only the members the matrix start-up calls are here; the record part owns the rest.
 */
public class RecordVideoManager {

    public Context context;

    private static class Holder {
        public static final RecordVideoManager INSTANCE = new RecordVideoManager();
    }

    public static RecordVideoManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
