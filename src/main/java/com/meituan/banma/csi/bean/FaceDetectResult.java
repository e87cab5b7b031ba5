/*
 * Holds the faces found by one detection, each with a rectangle, a confidence score and landmark
 * points, plus an int field named remake. It has no logic, and the face list starts null.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FaceDetectResult extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Face extends BaseBean {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int[] rect;//人脸坐标，[left,top,right,bottom]
        public float confidence;//置信度
        public int[][] landmark;//关键点坐标[内眼角左，internal_eye,[x,y]]，[内眼角右，internal_eye,[x,y]]；[嘴角左,mouth_corner,[x,y]]，[嘴角右，mouth_corner,[x,y]]；[鼻尖，nose_tip,[x,y]]
    }

    public List<Face> faceDetect;
    public int remake;
}
