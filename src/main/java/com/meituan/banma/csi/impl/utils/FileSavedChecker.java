/*
 * Blocks the calling thread while it polls a file until the file exists with a nonzero length,
 * then reports the outcome through a two-method listener. A successful check calls onFileSaved and
 * returns at once. If the retries run out, it calls onFileTimeout.
 */
package com.meituan.banma.csi.impl.utils;

import com.meituan.banma.base.common.log.Logger2;

import java.io.File;

/**
 * 文件是否存储成功检测
 * 非线程安全
 */
public class FileSavedChecker {
    /**
     * Shared across calls and never reset, so a second waitUntilSaved on the same instance gets
     * only the retries left over from the first.
     */
    public int retriesLeft;    // 需要尝试的次数
    public FileSavedListener listener;

    public FileSavedChecker(FileSavedListener listener) {
        retriesLeft = 15;
        this.listener = listener;
    }

    /**
     * 存储检测 存储成功或失败都会通过listener callback
     */
    public void waitUntilSaved(File file) {
        // With 15 retries and a 500 ms sleep after each failed check, the wait lasts at most about
        // 7.5 seconds before the timeout callback runs.
        while (retriesLeft-- > 0) {
            if (file.exists() && file.length() > 0) {
                if (listener != null) {
                    Logger2.info("FileSavedChecker", "check file saved success");
                    listener.onFileSaved(file);
                    return;
                }
            }
            try {
                Logger2.info("FileSavedChecker", "checking is file saved");
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Logger2.error("FileSavedChecker", e);
            }
        }
        if (listener != null) {
            Logger2.info("FileSavedChecker", "check file saved timeout");
            listener.onFileTimeout(file);
        }
    }

    /**
     * 文件存储 存储状态 事件回调
     * 没有状态保持
     */
    public interface FileSavedListener {
        void onFileSaved(File file);   // 存储成功

        void onFileTimeout(File file); // 存储失败 超时
    }
}
