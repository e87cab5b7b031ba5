/*
 * Describes one face detection: a confidence value, a rectangle given by two corner points, and an
 * ordered list of landmark points. The constructor creates an empty rectangle and landmark list.
 * After that, setRect fills the corners, addLandmarkPoint appends points in call order, and
 * setConfidence sets the score. ImageOpNative's face post-processing methods return arrays of this
 * type.
 */
package com.meituan.banma.matrix.imageop.imageop;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class Facedetret {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float confidence;
    public Rect rect;
    public ArrayList<Point> landmark;

    public class Point {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int x;
        public int y;

        public Point() {
        }
    }

    public Facedetret() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15243539)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15243539);
            return;
        }
        // Both corners of this rect stay null until setRect is called.
        this.rect = new Rect();
        this.landmark = new ArrayList<>();
    }

    public class Rect {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Point pt1;
        public Point pt2;

        public Rect() {
            Object[] objArr = {Facedetret.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8675617)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8675617);
            }
        }
    }

    /**
     * Each call builds two new Point objects and replaces both corners of the existing rect, so
     * Point references taken earlier keep their old values. For example, setRect(10, 20, 110, 140)
     * leaves pt1 at (10, 20) and pt2 at (110, 140).
     */
    public void setRect(int x1, int y1, int x2, int y2) {
        Object[] objArr = {Integer.valueOf(x1), Integer.valueOf(y1), Integer.valueOf(x2), Integer.valueOf(y2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3451030)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3451030);
            return;
        }
        Point pt1 = new Point();
        pt1.x = x1;
        pt1.y = y1;
        Point pt2 = new Point();
        pt2.x = x2;
        pt2.y = y2;
        Rect rect2 = this.rect;
        rect2.pt1 = pt1;
        rect2.pt2 = pt2;
    }

    /**
     * Points are only appended, never replaced, so the list order matches call order, and
     * repeating the same coordinates adds a duplicate.
     */
    public void addLandmarkPoint(int x, int y) {
        Object[] objArr = {Integer.valueOf(x), Integer.valueOf(y)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11585852)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11585852);
            return;
        }
        Point point = new Point();
        point.x = x;
        point.y = y;
        this.landmark.add(point);
    }

    public void setConfidence(float conf) {
        this.confidence = conf;
    }
}
