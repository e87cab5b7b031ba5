/*
 * Payload dispatched as camera.onScanCode for each non-null scan result. It carries the code
 * format, the text, the charset and the code's box in view pixels, plus an _mt block with the
 * image size and the per-code multi-scan details.
 */
package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

import java.util.List;

@MsiSupport
public class OnScanCodeEvent extends BaseCameraEvent {

    public String type;
    public String result;
    public String charSet;
    /**
     * Null unless a multi-code result was present; otherwise it is taken from the first code.
     */
    public int[] scanArea; // x, y, width, height
    public MTParam _mt;

    @Override
    public String getEventName() {
        return "camera.onScanCode";
    }

    public OnScanCodeEvent(int viewId, String type, String result, String charSet, int[] scanArea, MTParam mtParam){
        super(viewId);
        this.type = type;
        this.result = result;
        this.charSet = charSet;
        this.scanArea = scanArea;
        this._mt = mtParam;
    }

    @MsiSupport
    public static class MTParam {
        public int imgWidth;
        public int imgHeight;
        public String text;
        public boolean isMultiCodeScan;
        /**
         * Null unless the scan was flagged multi-code with results; entries keep the decoder's
         * order.
         */
        public List<MultiCodeResult> multiCodeResult;
    }

    @MsiSupport
    public static class MultiCodeResult{
        public float x0;
        public float y0;
        public float x1;
        public float y1;
        public float confidence;
        public int isNative;
        public float type;
        public String result;
    }
}
