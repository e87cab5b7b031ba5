// Stand-in for the face-detection SDK's native liveness detector
// (com.meituan.android.facedetection.algo.FaceLivenessDet), written from the app's calls: the Yoda
// face screen's holder only creates one; no native detector runs here.
package com.meituan.android.facedetection.algo;

public class FaceLivenessDet {
}
