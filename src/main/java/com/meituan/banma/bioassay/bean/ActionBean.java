/*
 * Describes one step of the liveness check and carries it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must read and write the same seven fields
 * in the same order. Android uses CREATOR to rebuild single instances and arrays.
 */
package com.meituan.banma.bioassay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionBean extends BaseBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Creator<ActionBean> CREATOR = new Creator<ActionBean>() {
        @Override
        public ActionBean createFromParcel(Parcel source) {
            return new ActionBean(source);
        }

        @Override
        public ActionBean[] newArray(int size) {
            return new ActionBean[size];
        }
    };
    public static final int COLOR_CYAN = 103;
    public static final int COLOR_FACE = 100;
    public static final int COLOR_RED = 102;
    public static final int COLOR_YELLOW = 101;
    public static final int TYPE_BLINK = 1;
    public static final int TYPE_FACE = 0;
    public static final int TYPE_OPEN_MOUTH = 2;
    public static final int TYPE_SHAKE_HEAD = 3;
    public static final int TYPE_TRANSITION = 10;
    public int[] actionDetail;
    public String attachment;
    public String desc;
    public int duration;
    public String name;
    public int order;
    public int type;

    /**
     * Leaves every field at its default: ints are 0, and the strings and actionDetail are null.
     */
    public ActionBean() {
    }

    public ActionBean(Parcel in) {
        Object[] objArr = new Object[]{in};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12997582)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12997582);
            return;
        }
        // Read order is order, type, name, desc, duration, actionDetail, attachment. Changing it
        // without changing writeToParcel shifts every later field.
        this.order = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.desc = in.readString();
        this.duration = in.readInt();
        // createIntArray returns null when writeIntArray was given a null array, so a missing
        // actionDetail survives the round trip.
        this.actionDetail = in.createIntArray();
        this.attachment = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = new Object[]{dest, new Integer(flags)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15713286)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15713286);
            return;
        }
        // Must stay in step with the Parcel constructor above, field for field.
        dest.writeInt(this.order);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeInt(this.duration);
        dest.writeIntArray(this.actionDetail);
        dest.writeString(this.attachment);
    }
}
