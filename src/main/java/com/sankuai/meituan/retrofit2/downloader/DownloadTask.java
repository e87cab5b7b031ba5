/*
 * Runs one HTTP download on a worker thread and reports its progress and outcome. run() builds a
 * streaming request, adding a Range header to resume a partial file when breakpoints are enabled,
 * executes it through the IRetrofitDownloader under the download id, and writes the body to disk
 * via writeFileWithClose. It then sets the status, DownloadRecord timings and error on the shared
 * DownloadInfo before notifying the DownloadListener and ReportListener. cancel(), called from
 * another thread, raises the volatile interrupted flag that run() and the copy loop check between
 * steps, and cancels the call by id.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.LogUtils;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Map;

public class DownloadTask implements Runnable {
    public static ChangeQuickRedirect   changeQuickRedirect;
    public static final String BREAKPOINT_HEADER_KEY = "Range";
    public       DownloadInfo           downloadInfo;
    public       IRetrofitDownloader    retrofitDownloader;
    public       DownloadListener       listener;
    public       LogUtils.LogListener   logListener;
    public       ReportListener         reportListener;
    public       BreakPointFileWorker   breakPointFileWorker;
    /**
     * Written by cancel() and read by the download thread; volatile makes the change visible
     * without locking, and each check stops work at the next step or chunk.
     */
    public       volatile boolean       interrupted;
    /**
     * Stays -1 when no response arrives, and that value is then sent as response_code in reports.
     */
    public       int                    responseCode;

    public DownloadTask(DownloadInfo downloadInfo,
                        IRetrofitDownloader retrofitDownloader,
                        DownloadListener listener,
                        LogUtils.LogListener logListener,
                        ReportListener reportListener,
                        BreakPointFileWorker breakPointFileWorker) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, retrofitDownloader, listener, logListener, reportListener, breakPointFileWorker}, this, changeQuickRedirect, 8124204)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, retrofitDownloader, listener, logListener, reportListener, breakPointFileWorker}, this, changeQuickRedirect, 8124204);
            return;
        }
        interrupted = false;
        responseCode = -1;
        this.downloadInfo = downloadInfo;
        this.retrofitDownloader = retrofitDownloader;
        this.listener = listener;
        this.logListener = logListener;
        this.reportListener = reportListener;
        this.breakPointFileWorker = breakPointFileWorker;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14683660)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14683660);
            return;
        }
        // A task cancelled before it starts does nothing and triggers no callbacks.
        if (interrupted) {
            return;
        }
        downloadInfo.downloadRecord.startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart(downloadInfo);
        }
        log("DownloadTask, start download: " + downloadInfo);
        Request request = downloadInfo.request;
        Headers headers = Headers.of(request.getHeaders());
        boolean enableBreakPoint = request.enableBreakPoint;
        File file = request.file();

        if (enableBreakPoint) {
            // With breakpoints on, bytes are written to the file the worker returns for the
            // target's name rather than to the target itself.
            file = breakPointFileWorker.getBreakponitFile(downloadInfo.file.getName());
            // This failure is reported and returned before any request is made, so the finally
            // block below never runs for it.
            if (file == null) {
                log("DownloadTask, Create breakpoint file failed, code=-106");
                downloadInfo.status = 5;
                downloadInfo.error = new DownloadException(-106, "Create breakpoint file failed.");
                report("RetrofitDownloader", false);
                if (listener != null) {
                    listener.onError(downloadInfo);
                }
                return;
            }

            // A missing file counts as zero saved bytes, so the Range header still goes out as
            // "bytes=0-".
            long savedBytes = 0L;
            if (file.exists()) {
                savedBytes = file.length();
            }
            log("DownloadTask, enableBreakPoint == true, with savedBytes=" + savedBytes);
            // Asks the server to resume from the saved length. For example, 1024 saved bytes
            // produce "Range: bytes=1024-". A 206 body is then appended to the existing file.
            headers.get().add(new Header(BREAKPOINT_HEADER_KEY, "bytes=" + savedBytes + "-"));
        }
        com.sankuai.meituan.retrofit2.Request retrofitRequest = new com.sankuai.meituan.retrofit2.Request.Builder()
            .headers(headers.get())
            .url(request.url())
            .streaming(true)
            .build();

        Response<ResponseBody> response = null;
        try {
            // Status 2 is set just before the blocking call; the catch and the non-successful
            // branches below switch it to 5, which the finally block treats as failure.
            downloadInfo.status = 2;
            response = retrofitDownloader.execute(downloadInfo.id, retrofitRequest);
            if (null != response) {
                responseCode = response.code();
            }
            log("DownloadTask, responseCode=" + responseCode);

            // An interrupt during execute() skips every branch below, leaving status and callbacks
            // to cancel().
            if (!interrupted && response != null && response.isSuccessful()) {
                // For a 206 reply the content length is that of the remaining range, e.g. a
                // 5000-byte file with 1024 bytes saved reports 3976, not the full size.
                downloadInfo.totalLength = response.body().contentLength();
                InputStream inputStream =  response.body().source();
                // Appending only on a 206 matters: if the server ignores Range and answers 200
                // with the whole body, the partial file is truncated and rewritten from the start
                // instead of receiving duplicate bytes.
                long writedFileLength  = writeFileWithClose(file, new BufferedInputStream(inputStream), enableBreakPoint && responseCode == 206);
                log("DownloadTask writeFileWithClose, writedFileLength:" + writedFileLength + ", downloadInfo.totalLength:" + downloadInfo.totalLength);

                // Re-checked because cancel() may land during the copy, which then returns early
                // with a partial length; in that case neither completion nor error is reported.
                if (!interrupted) {
                    downloadInfo.status = 3;
                    // Only a breakpoint path ending in ".tmp" is moved onto downloadInfo.file; any
                    // other path is left where it was written.
                    if (enableBreakPoint && file.getPath().endsWith(".tmp")) {
                        Utils.moveFile(file, downloadInfo.file, logListener);
                    }

                    if (null != downloadInfo.downloadRecord) {
                        // downloadTime is measured from the startTime set at the top of run(),
                        // elapsedTime from the record's enqueuedTime.
                        downloadInfo.downloadRecord.downloadTime = System.currentTimeMillis() - downloadInfo.downloadRecord.startTime;
                        downloadInfo.downloadRecord.elapsedTime = System.currentTimeMillis() - downloadInfo.downloadRecord.enqueuedTime;
                    }
                    log("DownloadTask, download completed: " + downloadInfo);
                    report("RetrofitDownloader", true);
                    if (listener != null) {
                        listener.onCompleted(downloadInfo);
                    }
                } else {
                    log("DownloadTask, download interrupted: " + downloadInfo);
                }
            } else if (!interrupted && (null == response || null == response.body())){
                downloadInfo.status = 5;
                downloadInfo.error = new DownloadException(-102, "Download response body is null." );
            } else if (!interrupted && !response.isSuccessful()) {
                downloadInfo.status = 5;
                downloadInfo.error = new DownloadException(-103, "Download response is not successful.");
            }
        } catch (Throwable e) {
            // Any throwable ends here as status 5, including an IOException from the copy and an
            // exception thrown by a listener callback in the success path.
            downloadInfo.status = 5;
            if (e instanceof SocketTimeoutException) {
                downloadInfo.error = new DownloadException(-108, "Download timeout", e);
            } else {
                String eString  = e.toString();
                int errCode = 0;
                // Network stack errors carry an "InternalErrorCode=<n>" field in their message
                try {
                    // The message is split on commas and the first field starting with
                    // "InternalErrorCode=" is parsed, e.g. "..., InternalErrorCode=-3, ..." yields
                    // -3; parse failures are swallowed and leave errCode at 0.
                    if (null != eString && eString.startsWith("org.chromium.meituan.net.impl.")) {
                        String[] messages = eString.split(",");
                        if (null != messages && messages.length > 0) {
                            for (String msg : messages) {
                                if (msg.trim().startsWith("InternalErrorCode=")) {
                                    errCode = Integer.parseInt(msg.substring(msg.indexOf('=') + 1));
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable e1) {}
                // Negative codes are shifted by -1000 so they stay apart from the -10x codes used
                // here: -3 becomes -1003. Zero, positive or unparsed codes fall back to -109 with
                // the exception text.
                if (errCode < 0) {
                    downloadInfo.error = new DownloadException(errCode - 1000, eString, e);
                } else {
                    String errMsg = eString;
                    if (null == errMsg) {
                        errMsg = "Download exception";
                    }
                    downloadInfo.error = new DownloadException(-109, errMsg, e);
                }
            }
        } finally {
            // Drops the id from the downloader whether the call succeeded, failed or threw.
            retrofitDownloader.remove(downloadInfo.id);
            // All failure paths share this timing, logging and reporting; the failure report is
            // sent even after a cancel, but onError is not.
            if (downloadInfo.status == 5) {
                log("DownloadTask, download error, " + downloadInfo.toString());

                if (null != downloadInfo.downloadRecord) {
                    downloadInfo.downloadRecord.downloadTime = System.currentTimeMillis() - downloadInfo.downloadRecord.startTime;
                    downloadInfo.downloadRecord.elapsedTime = System.currentTimeMillis() - downloadInfo.downloadRecord.enqueuedTime;
                }
                report("RetrofitDownloader", false);
                if (!interrupted && listener != null) {
                    listener.onError(downloadInfo);
                }
            }
        }
    }

    /**
     * Sends the outcome asynchronously on Utils' thread pool so the download thread does not wait
     * for it; responseCode and downloadRecord are read when the job runs, and any failure inside
     * it is dropped. Does nothing without a ReportListener.
     */
    private void report(final String tag, final boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{tag, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15201838)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15201838);
            return;
        }
        if (this.reportListener == null) {
            return;
        }
        Utils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> values = Utils.fillReportValue(downloadInfo);
                    values.put("success", isSuccess ? 1 : 0);
                    values.put("response_code", responseCode);
                    reportListener.reportBabel(tag, downloadInfo.downloadRecord.downloadTime, values);
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Copies the stream in 4096-byte chunks, appending when saveBreakpoint is true and truncating
     * otherwise, and returns only the bytes written by this call, not bytes saved earlier.
     * downloadedLength follows the same count and onProcess fires after each chunk. Both streams,
     * including the response stream, are closed in finally, even when the loop stops early on
     * interrupt.
     */
    private long writeFileWithClose(File file, InputStream inputStream, boolean saveBreakpoint) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, inputStream, new Byte(saveBreakpoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14304395)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{file, inputStream, new Byte(saveBreakpoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14304395);
        }
        long writedFileLength = 0;
        FileOutputStream fileOutputStream = null;
        Utils.mkdirsParentFile(file);
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, saveBreakpoint ? true : false);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte buffer[] = new byte[4096];
            int position;
            while (!interrupted && (position = inputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, position);
                writedFileLength += position;
                downloadInfo.downloadedLength = writedFileLength;
                if (!interrupted && listener != null) {
                    listener.onProcess(downloadInfo);
                }
            }
            bufferedOutputStream.flush();
            return writedFileLength;
        } catch (IOException e) {
            throw e;
        } finally {
            Utils.closeCloseable(bufferedOutputStream);
            Utils.closeCloseable(inputStream);
        }
    }

    /**
     * May run on any thread, before or during run(). The flag is set first so run() and the copy
     * loop stop at their next check; status 4 and onCanceled are then issued on the calling thread
     * with no check of whether the download already finished.
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13825378)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13825378);
            return;
        }
        synchronized (DownloadTask.this) {
            interrupted = true;
        }
        log("DownloadTask, cancel download, requestId=" + downloadInfo.id + ", url=" + downloadInfo.url);
        if (null != retrofitDownloader) {
            retrofitDownloader.cancel(downloadInfo.id);
        }
        downloadInfo.status = 4;
        if (null != listener) {
            listener.onCanceled(downloadInfo);
        }
    }

    private void log(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 9209848)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 9209848);
            return;
        }
        if (logListener != null) {
            logListener.out(message);
        }
    }
}
