/*
 * Relay-delivery data for a waybill: its shuttle status, times and distance, plus the line and the
 * station it runs through as nested beans. getShuttleAddress joins the line and station names into
 * one label, and ShuttleStationView converts its stored long coordinates to doubles.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShuttleWaybillBean extends BaseBean {
    /**
     * Codes for shuttleStatus; in numeric order they are 10, 15, 20, 30, 40, which is not the
     * order of declaration.
     */
    public static final int ALREADY_STATION_COLLECT = 40;
    public static final int WAIT_BUS_ARRIVE = 20;
    public static final int WAIT_BUS_COLLECT = 10;
    public static final int WAIT_BUS_SEND = 15;
    public static final int WAIT_STATION_COLLECT = 30;
    public static ChangeQuickRedirect changeQuickRedirect;
    public long deliverToBeginStationTime;
    public long recieveTime;
    public long shuttleDeliveryDistance;
    public ShuttleLineView shuttleLineView;
    public ShuttleStationView shuttleStationView;
    public int shuttleStatus;
    public long waybillShuttleId;

    public static class ShuttleLineView extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long shuttleLineId;
        public String shuttleLineName;
    }

    public static class ShuttleStationView extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long shuttleStationId;
        public String shuttleStationName;
        /**
         * Coordinates are stored as whole numbers scaled by one million; read them through the
         * getters below.
         */
        public long shuttleStationlat;
        public long shuttleStationlng;

        /**
         * Divides by 1,000,000.0, so a stored 39904200 gives 39.9042. The division is done in
         * double, so the fraction is not lost to integer division.
         */
        public double getFormatStationlat() {
            return ((double) this.shuttleStationlat) / 1000000.0d;
        }

        public double getFormatStationlng() {
            return ((double) this.shuttleStationlng) / 1000000.0d;
        }
    }

    /**
     * Starts from the fixed prefix "[接力送]", adds the line name if shuttleLineView is set, then "-"
     * and the station name if shuttleStationView is set. Line "L1" and station "S2" give
     * "[接力送]L1-S2", a missing line gives "[接力送]-S2", and both missing give the prefix alone. A set
     * view with a null name adds the text "null", as StringBuilder does.
     */
    public String getShuttleAddress() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11564047)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11564047);
        }
        StringBuilder sb = new StringBuilder("[接力送]");
        if (this.shuttleLineView != null) {
            sb.append(this.shuttleLineView.shuttleLineName);
        }
        if (this.shuttleStationView != null) {
            sb.append("-");
            sb.append(this.shuttleStationView.shuttleStationName);
        }
        return sb.toString();
    }
}
