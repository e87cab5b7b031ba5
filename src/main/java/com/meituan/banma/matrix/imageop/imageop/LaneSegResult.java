/*
 * Collects lane segmentation output: an integer cw_area plus a list of lanes, each pairing an
 * integer class with a coordinate array. addLaneSeg appends one lane per call, and
 * native_LaneSegPostProcess returns this type.
 */
package com.meituan.banma.matrix.imageop.imageop;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class LaneSegResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int cw_area;
    public ArrayList<LanesInfo> lanes_info;

    public class LanesInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double[] coordinates;
        public int lane_class;

        public LanesInfo() {
        }
    }

    public LaneSegResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9172386)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9172386);
        } else {
            this.lanes_info = new ArrayList<>();
        }
    }

    /**
     * The array reference is stored as is, so later writes to the caller's array show up in the
     * stored lane, and a null array is accepted.
     */
    public void addLaneSeg(int lane_class_id, double[] coordinates_) {
        Object[] objArr = {Integer.valueOf(lane_class_id), coordinates_};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16772551)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16772551);
            return;
        }
        LanesInfo lane_info = new LanesInfo();
        lane_info.lane_class = lane_class_id;
        lane_info.coordinates = coordinates_;
        this.lanes_info.add(lane_info);
    }
}
