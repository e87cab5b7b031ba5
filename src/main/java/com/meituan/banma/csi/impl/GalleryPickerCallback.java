/*
 * Turns the list of strings handed to a(...) into a ChooseMedia answer; MediaImpl.chooseMedia
 * registers an instance of this class in its picker configuration. The work runs on a worker
 * thread. On Android P and below, each entry is treated as a file path and scanned with
 * MediaScannerConnection to obtain a Uri. Above P, each entry is parsed as a Uri and mapped back
 * to a path with FileUtil.getPathFromUri. Either way, every usable entry goes through
 * MediaImpl.determineFileType, which appends to one shared ChooseMedia, and
 * MediaImpl.chooseMediaCallBack then reports the outcome.
 */
package com.meituan.banma.csi.impl;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.ChooseMedia;
import com.meituan.banma.csi.bean.GalleryParameter;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;
import rx.Subscriber;

class GalleryPickerCallback implements com.sankuai.titans.widget.b {
    private final ResponseCallback callback;
    /**
     * Supplies the sceneToken for the Uri and path lookups; its count, duration and size values
     * are not read here.
     */
    private final GalleryParameter parameter;

    GalleryPickerCallback(GalleryParameter galleryParameter, ResponseCallback responseCallback) {
        this.parameter = galleryParameter;
        this.callback = responseCallback;
    }

    @Override
    public void a(ArrayList<String> selection, int code) {
        GalleryParameter galleryParameter = this.parameter;
        ResponseCallback responseCallback = this.callback;
        ThreadUtils.execute(() -> processSelection(selection, galleryParameter, responseCallback));
    }

    private static void processSelection(ArrayList selection, GalleryParameter galleryParameter, ResponseCallback responseCallback) {
        ChooseMedia chooseMedia = new ChooseMedia();
        int i = 0;
        // A null or empty list fails with NO_RESULT before any scan or lookup starts.
        if (selection == null || selection.size() <= 0) {
            responseCallback.onFailure(CsiError.NO_RESULT);
            return;
        }
        // VERSION_CODES.P is API 28, so API 28 and lower take the scan route.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Each file is scanned first; the results are collected once all scans are done
            ArrayList scans = new ArrayList();
            Iterator it = selection.iterator();
            while (it.hasNext()) {
                String filePath = (String) it.next();
                if (!TextUtils.isEmpty(filePath)) {
                    // Observable.create defers each scan until zip subscribes; every source emits
                    // one Pair of the original path and the Uri the scanner returns.
                    scans.add(Observable.create(subscriber -> scanFile(filePath, subscriber)));
                } else {
                    Logger2.debug("IMedia", "component result is empty！");
                }
            }
            // zip waits for one item from every scan before it calls zipResults once. The answer
            // is therefore produced from inside the callback of the last scan to emit, not on this
            // worker.
            Observable.zip(scans, args -> zipResults(galleryParameter, chooseMedia, selection, responseCallback, args)).subscribe();
        } else {
            while (i < selection.size()) {
                String uriString = (String) selection.get(i);
                if (!TextUtils.isEmpty(uriString)) {
                    // Above P the entries are Uri strings. The resolved path labels the entry and
                    // is used for size and duration, while determineFileType reads the type
                    // through the Uri itself.
                    String pathFromUri = FileUtil.getPathFromUri(AppContext.getContext(), galleryParameter.sceneToken, Uri.parse(uriString));
                    // An entry whose path cannot be resolved is logged and left out, which only
                    // lowers the count that chooseMediaCallBack compares against selection.size().
                    if (!TextUtils.isEmpty(pathFromUri)) {
                        MediaImpl.determineFileType(galleryParameter.sceneToken, Uri.parse(uriString), chooseMedia, pathFromUri, "gallery");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("chooseMedia from gallery fail!");
                        sb.append(pathFromUri);
                        Logger2.debug("IMedia", sb.toString());
                    }
                } else {
                    Logger2.debug("IMedia", "component result is empty！");
                }
                i++;
            }
            // Runs on the same worker after the loop, so every entry has been added before the
            // result is checked.
            MediaImpl.chooseMediaCallBack(selection, chooseMedia, responseCallback);
        }
    }

    private static void scanFile(String filePath, Subscriber subscriber) {
        // Each scan covers a single path; the null mime-type array lets the scanner infer the type
        // from the file.
        MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{filePath}, null,
                (path, uri) -> emitScanResult(subscriber, filePath, path, uri));
    }

    private static void emitScanResult(Subscriber subscriber, String filePath, String scannedPath, Uri uri) {
        // Only the path given to scanFile and the Uri are kept, and scannedPath is ignored. The
        // Uri is passed on unchanged, even when the scanner reports none.
        subscriber.onNext(new Pair<>(filePath, uri));
    }

    /**
     * results follows the order of scans, which is the selection order without empty entries.
     * The Boolean return value only satisfies zip's function type.
     */
    private static Object zipResults(GalleryParameter galleryParameter, ChooseMedia chooseMedia, ArrayList selection, ResponseCallback responseCallback, Object[] results) {
        for (Object result : results) {
            Pair pair = (Pair) result;
            // pair.first is the path and pair.second is the scanned Uri, matching the Pair built
            // in emitScanResult.
            MediaImpl.determineFileType(galleryParameter.sceneToken, (Uri) pair.second, chooseMedia, (String) pair.first, "gallery");
        }
        MediaImpl.chooseMediaCallBack(selection, chooseMedia, responseCallback);
        return Boolean.valueOf(true);
    }
}
