/*
 * Defines the contract for turning one latitude/longitude pair into another, plus the mutable
 * Coordinate value that carries the pair in and out. Implementations receive a Context and a
 * Coordinate and return a Coordinate. The two-argument constructor and both setters first ask
 * PatchProxy whether a redirect is installed for them; if one is, they hand the call over and skip
 * their own assignment.
 */
package com.meituan.banma.terminator.locate.convert;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface LocationConverter {

    /**
     * 转换坐标
     *
     * @param context    上下文
     * @param coordinate 原始坐标
     * @return 转换后的坐标
     */
    Coordinate convert(Context context, Coordinate coordinate);

    class Coordinate {

        /**
         * Static, so one redirect slot is shared by every Coordinate; while no redirect is
         * installed, the PatchProxy checks fall through to the plain assignments.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;

        public double longitude;

        /**
         * Leaves both fields at 0.0. WgsToGcjConverter starts from this and fills the fields
         * through the setters.
         */
        public Coordinate() {
        }

        public Coordinate(double latitude, double longitude) {
            if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, 9350478)) {
                PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, 9350478);
                return;
            }
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * The getters read the fields directly with no redirect check, unlike the setters.
         */
        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            if (PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, changeQuickRedirect, 9327843)) {
                PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, changeQuickRedirect, 9327843);
                return;
            }
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            if (PatchProxy.isSupport(new Object[]{new Double(longitude)}, this, changeQuickRedirect, 5793488)) {
                PatchProxy.accessDispatch(new Object[]{new Double(longitude)}, this, changeQuickRedirect, 5793488);
                return;
            }
            this.longitude = longitude;
        }
    }
}
