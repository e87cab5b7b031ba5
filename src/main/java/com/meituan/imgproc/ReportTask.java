/*
 * Runnable that carries one message and tag to the background thread and writes them through
 * logMessage.
 */
package com.meituan.imgproc;

public class ReportTask implements Runnable {

    public final String message;
    public final String tag;

    public ReportTask(String message, String tag) {
        this.message = message;
        this.tag = tag;
    }

    @Override
    public void run() {
        ImgProcMonitor.logMessage(this.message, this.tag);
    }


}
