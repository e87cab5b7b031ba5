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

/**
 * Receives the picker selection for chooseMedia and processes it on a worker thread.
 */
class GalleryPickerCallback implements com.sankuai.titans.widget.b {
    private final ResponseCallback callback;
    private final GalleryParameter parameter;

    GalleryPickerCallback(GalleryParameter galleryParameter, ResponseCallback responseCallback) {
        this.parameter = galleryParameter;
        this.callback = responseCallback;
    }

    @Override
    public void a(ArrayList<String> arrayList, int i) {
        GalleryParameter galleryParameter = this.parameter;
        ResponseCallback responseCallback = this.callback;
        ThreadUtils.execute(() -> processSelection(arrayList, galleryParameter, responseCallback));
    }

    private static void processSelection(ArrayList arrayList, GalleryParameter galleryParameter, ResponseCallback responseCallback) {
        ChooseMedia chooseMedia = new ChooseMedia();
        int i = 0;
        // A null or empty selection fails with NO_RESULT.
        if (arrayList == null || arrayList.size() <= 0) {
            responseCallback.onFailure(CsiError.NO_RESULT);
            return;
        }
        // Up to API 28 each entry is a file path, scanned to obtain its content Uri. Later
        // versions treat each entry as a Uri and resolve it to a path.
        if (Build.VERSION.SDK_INT <= 28) {
            // Each file is scanned first; the results are collected once all scans are done
            ArrayList arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (!TextUtils.isEmpty(str)) {
                    arrayList2.add(Observable.create(subscriber -> scanFile(str, subscriber)));
                } else {
                    Logger2.debug("IMedia", "component result is empty！");
                }
            }
            // zip fires once every scan has emitted. Empty entries never got an observable, so
            // they are not waited on.
            Observable.zip(arrayList2, args -> zipResults(galleryParameter, chooseMedia, arrayList, responseCallback, args)).subscribe();
        } else {
            while (i < arrayList.size()) {
                String str2 = (String) arrayList.get(i);
                if (!TextUtils.isEmpty(str2)) {
                    // The same parsed Uri is used both to find the path and to read the MIME type.
                    String pathFromUri = FileUtil.getPathFromUri(AppContext.getContext(), galleryParameter.sceneToken, Uri.parse(str2));
                    if (!TextUtils.isEmpty(pathFromUri)) {
                        MediaImpl.determineFileType(galleryParameter.sceneToken, Uri.parse(str2), chooseMedia, pathFromUri, "gallery");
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
            MediaImpl.chooseMediaCallBack(arrayList, chooseMedia, responseCallback);
        }
    }

    private static void scanFile(String str, Subscriber subscriber) {
        MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{str}, null,
                (path, uri) -> emitScanResult(subscriber, str, path, uri));
    }

    private static void emitScanResult(Subscriber subscriber, String str, String str2, Uri uri) {
        subscriber.onNext(new Pair<>(str, uri));
    }

    /**
     * objArr follows the order of arrayList2, which is the selection order without empty entries.
     * The Boolean return value only satisfies zip's function type.
     */
    private static Object zipResults(GalleryParameter galleryParameter, ChooseMedia chooseMedia, ArrayList arrayList, ResponseCallback responseCallback, Object[] objArr) {
        for (Object obj : objArr) {
            Pair pair = (Pair) obj;
            MediaImpl.determineFileType(galleryParameter.sceneToken, (Uri) pair.second, chooseMedia, (String) pair.first, "gallery");
        }
        MediaImpl.chooseMediaCallBack(arrayList, chooseMedia, responseCallback);
        return Boolean.valueOf(true);
    }
}
