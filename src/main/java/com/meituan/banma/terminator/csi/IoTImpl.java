/*
 * Implements the IIoT service on top of an image-detection task run through MatrixIpcFacade and a
 * store of saved arrival results. faceDetect and remakeDetect check the image path and timeout,
 * send a FACE_DETECT task with a parameter map, and turn the asynchronous TaskIpcResultBean into
 * either a CsiError or a value on the ResponseCallback. faceDetect hands the "face" list to
 * parseFace, which converts each raw map into a FaceDetectResult.Face. arriveDetect answers
 * synchronously from IotStorageManager for each waybill id. Every method with a body first asks
 * PatchProxy whether a replacement is registered in changeQuickRedirect and, if so, returns that
 * result instead.
 */
package com.meituan.banma.terminator.csi;

import android.util.ArrayMap;
import android.util.Log;

import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.FaceDetectResult;
import com.meituan.banma.csi.bean.IoTJudgeResult;
import com.meituan.banma.csi.service.business.IIoT;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.imageop.imageop.Facedetret;
import com.meituan.banma.matrix.ipc.MatrixIpcFacade;
import com.meituan.banma.matrix.ipc.taskipc.bean.TaskIpcResultBean;
import com.meituan.banma.matrix.ipc.taskipc.callback.TaskIpcCallback;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.data.IotDetectResult;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IoTImpl implements IIoT {
    /**
     * Static redirect table handed to PatchProxy at the top of each method, together with a
     * constant that differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new empty list on every call, whatever poiId is, so callers always get zero judge
     * results.
     */
    @Override
    public List<IoTJudgeResult> iotArrivePoiJudge(String poiId) throws CsiError {
        Object[] objArr = {poiId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7318500)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7318500);
        }
        return new ArrayList();
    }

    /**
     * Bad input is reported through the callback, not thrown; a good request is answered later
     * from the IPC result callback.
     */
    @Override
    public void faceDetect(String imagePath, int remakeDetect, int timeout, ResponseCallback<FaceDetectResult> callback) throws CsiError {
        Object[] objArr = {imagePath, new Integer(remakeDetect), new Integer(timeout), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16521384)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16521384);
            return;
        }
        String method = "faceDetect";
        // A missing image file or a negative timeout fails at once with INVALID_IMAGE_PARAM and
        // dispatches nothing; a timeout of 0 passes this check.
        if (!FileUtils.fileExists(imagePath) || timeout < 0) {
            callback.onFailure(CsiError.INVALID_IMAGE_PARAM);
            return;
        }
        // Only a value of exactly 1 switches to the combined face-and-remake method; any other
        // value runs face detection alone.
        if (remakeDetect == 1) {
            method = "faceAndRemakeDetect";
        }
        // Apart from the path, the values sent are fixed (size 320, type 1, the literal
        // sceneToken) and match those sent by remakeDetect.
        Map<String, Object> params = new ArrayMap<>();
        params.put("imagePath", imagePath);
        params.put("imageSize", 320);
        params.put("type", 1);
        params.put("sceneToken", "sceneToken");
        // The timeout arrives in seconds and is multiplied to milliseconds, e.g. 5 becomes 5000;
        // values above 2147483 overflow the int product.
        MatrixIpcFacade.getInstance().dispatchTask("FACE_DETECT", method, params, timeout * 1000, null, new TaskIpcCallback() {

            @Override // com.meituan.banma.matrix.ipc.taskipc.callback.TaskIpcCallback
            public void onResult(TaskIpcResultBean result) {
                // Success needs code 0, a non-null result map and a List under "face"; otherwise
                // the code picks the error: 1 gives DETECT_TASK_FAILED, 3 or 4 give
                // DETECT_TASK_INTERRUPTED, and anything else, including 0 with a bad payload,
                // gives DETECT_TASK_ERROR.
                if (result.code != 0 || result.result == null || !(result.result.get("face") instanceof List)) {
                    if (result.code == 1) {
                        callback.onFailure(CsiError.DETECT_TASK_FAILED);
                    } else if (result.code == 3 || result.code == 4) {
                        callback.onFailure(CsiError.DETECT_TASK_INTERRUPTED);
                    } else {
                        callback.onFailure(CsiError.DETECT_TASK_ERROR);
                    }
                } else {
                    FaceDetectResult detectResult = new FaceDetectResult();
                    // The elements are cast to maps unchecked; parseFace skips any entry it cannot
                    // convert instead of failing the whole result.
                    List<Map<String, Object>> face = (List) result.result.get("face");
                    detectResult.faceDetect = IoTImpl.this.parseFace(face);
                    List<Double> remake = (List) result.result.get("remake");
                    // remake must be a two-element list whose first item is a Double; otherwise
                    // remake becomes -1 while the faces are still delivered as success. Example:
                    // [0.2, 0.8] gives 2, while [0.6, 0.4] or equal scores [0.5, 0.5] give 1.
                    if (remake == null || remake.size() != 2 || !(remake.get(0) instanceof Double)) {
                        detectResult.remake = -1;
                    } else if (remake.get(1).doubleValue() > remake.get(0).doubleValue()) {
                        // the second score outweighing the first marks the image as remade
                        detectResult.remake = 2;
                    } else {
                        detectResult.remake = 1;
                    }
                    callback.onSuccess(detectResult);
                }
            }
        });
    }

    /**
     * Same validation, parameters and error mapping as faceDetect, but delivers only the remake
     * verdict as an Integer.
     */
    @Override
    public void remakeDetect(String imagePath, int timeout, ResponseCallback<Integer> callback) throws CsiError {
        Object[] objArr = {imagePath, new Integer(timeout), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12412181)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12412181);
            return;
        }
        String method = "remakeDetect";
        if (!FileUtils.fileExists(imagePath) || timeout < 0) {
            callback.onFailure(CsiError.INVALID_IMAGE_PARAM);
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("imagePath", imagePath);
        params.put("imageSize", 320);
        params.put("type", 1);
        params.put("sceneToken", "sceneToken");
        MatrixIpcFacade.getInstance().dispatchTask("FACE_DETECT", method, params, timeout * 1000, null, new TaskIpcCallback() {

            @Override // com.meituan.banma.matrix.ipc.taskipc.callback.TaskIpcCallback
            public void onResult(TaskIpcResultBean result) {
                List<Double> remake;
                // The assignment inside the condition binds remake only after the earlier checks
                // pass; unlike faceDetect, a missing or malformed remake list here is a failure
                // (DETECT_TASK_ERROR when code is 0), not -1.
                if (result.code != 0 || result.result == null || !(result.result.get("remake") instanceof List) || (remake = (List) result.result.get("remake")) == null || remake.size() != 2 || !(remake.get(0) instanceof Double)) {
                    if (result.code == 1) {
                        callback.onFailure(CsiError.DETECT_TASK_FAILED);
                    } else if (result.code == 3 || result.code == 4) {
                        callback.onFailure(CsiError.DETECT_TASK_INTERRUPTED);
                    } else {
                        callback.onFailure(CsiError.DETECT_TASK_ERROR);
                    }
                } else if (remake.get(1).doubleValue() > remake.get(0).doubleValue()) {
                    callback.onSuccess(2);
                } else {
                    callback.onSuccess(1);
                }
            }
        });
    }

    /**
     * Answers synchronously on the calling thread from stored results; no detection task is
     * dispatched.
     */
    @Override
    public void arriveDetect(List<String> waybillIds, int detectType, int timeout, ResponseCallback<Integer> callback) throws CsiError {
        Object[] objArr = {waybillIds, new Integer(detectType), new Integer(timeout), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10361782)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10361782);
            return;
        }
        boolean result = false;
        // Scans ids in order: the first stored result of 1 ends the scan with 1, while a 2
        // anywhere is remembered. E.g. [2, 1] reports 1, [2, 0] reports 2, and [0, 0] or an empty
        // list report failure.
        for (int i = 0; i < waybillIds.size(); i++) {
            // -1 is passed as the parser's fallback for ids that are not numbers; the returned
            // data is dereferenced without a null check.
            IotDetectResult data = IotStorageManager.getDetectResult(NumberParser.parseLong(waybillIds.get(i), -1L), detectType);
            if (data.lastDetectResult == 1) {
                callback.onSuccess(1);
                return;
            }
            if (data.lastDetectResult == 2) {
                result = true;
            }
        }
        if (result) {
            callback.onSuccess(2);
        } else {
            // No 1 or 2 found yields a CsiError with code -1 and an empty message rather than a
            // predefined error.
            callback.onFailure(new CsiError(-1, ""));
        }
    }

    /**
     * Accepts and discards its arguments; nothing is stored.
     */
    @Override // com.meituan.banma.csi.service.business.IIoT
    public void cacheFeature(String serectKey, String feature, long timestamp) throws CsiError {
    }

    /**
     * Converts each raw map by round-tripping it through JSON into a Facedetret, then copies
     * confidence, the two rect corners as [x1, y1, x2, y2] and the first five landmarks as [x, y]
     * pairs. Null or empty input yields an empty list, never null.
     */
    public List<FaceDetectResult.Face> parseFace(List<Map<String, Object>> data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9390956)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9390956);
        }
        List<FaceDetectResult.Face> faces = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return faces;
        }
        for (Map<String, Object> map : data) {
            FaceDetectResult.Face face = new FaceDetectResult.Face();
            // Any failure on one entry, such as a missing field or fewer than five landmarks, is
            // logged and that entry skipped, so the output can be shorter than the input while
            // later entries still convert.
            try {
                Facedetret box = JsonUtils.fromJsonCustom(JsonUtils.toJson2(map), Facedetret.class);
                face.confidence = box.confidence;
                face.rect = new int[]{box.rect.pt1.x, box.rect.pt1.y, box.rect.pt2.x, box.rect.pt2.y};
                face.landmark = new int[][]{new int[]{box.landmark.get(0).x, box.landmark.get(0).y}, new int[]{box.landmark.get(1).x, box.landmark.get(1).y}, new int[]{box.landmark.get(2).x, box.landmark.get(2).y}, new int[]{box.landmark.get(3).x, box.landmark.get(3).y}, new int[]{box.landmark.get(4).x, box.landmark.get(4).y}};
                faces.add(face);
            } catch (Throwable e) {
                LogUtils2.error("", Log.getStackTraceString(e));
            }
        }
        return faces;
    }
}
