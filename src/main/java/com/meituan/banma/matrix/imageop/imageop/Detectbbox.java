/*
 * Holds an ordered list of detection boxes, each with two corner coordinates, a score and an
 * integer label. addBbox wraps one box per call and appends it, and ImageOpNative's detection
 * post-processing methods declare this type as their return value.
 */
package com.meituan.banma.matrix.imageop.imageop;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class Detectbbox {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<Bbox> bboxlist;

    /**
     * Bbox is an inner, non-static class, so each box keeps a reference to the Detectbbox that
     * created it.
     */
    public class Bbox {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int label;
        public float score;
        public int x0;
        public int x1;
        public int y0;
        public int y1;

        public Bbox() {
        }
    }

    public Detectbbox() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11247135)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11247135);
        } else {
            this.bboxlist = new ArrayList<>();
        }
    }

    /**
     * Values are stored exactly as given, with no check that x0 is below x1 or y0 below y1, no
     * score range, and no duplicate test, so adding the same box twice lists it twice.
     */
    public void addBbox(int x0_in, int y0_in, int x1_in, int y1_in, float score_in, int label_in) {
        Object[] objArr = {Integer.valueOf(x0_in), Integer.valueOf(y0_in), Integer.valueOf(x1_in), Integer.valueOf(y1_in), Float.valueOf(score_in), Integer.valueOf(label_in)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16262259)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16262259);
            return;
        }
        Bbox bbox = new Bbox();
        bbox.x0 = x0_in;
        bbox.y0 = y0_in;
        bbox.x1 = x1_in;
        bbox.y1 = y1_in;
        bbox.score = score_in;
        bbox.label = label_in;
        this.bboxlist.add(bbox);
    }
}
