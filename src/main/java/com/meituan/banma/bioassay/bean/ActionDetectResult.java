/*
 * Records how one action of the liveness check went: the ActionBean itself, a success flag, the
 * attempt count and timings. It is Parcelable and nests the ActionBean through readParcelable and
 * writeParcelable. Its Parcel constructor must mirror writeToParcel field for field.
 */
package com.meituan.banma.bioassay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionDetectResult extends BaseBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Creator<ActionDetectResult> CREATOR = new Creator<ActionDetectResult>() {
        @Override
        public ActionDetectResult createFromParcel(Parcel source) {
            return new ActionDetectResult(source);
        }

        @Override
        public ActionDetectResult[] newArray(int size) {
            return new ActionDetectResult[size];
        }
    };
    /**
     * ERROR and SUCCESS name 0 and 1. isSuccess is a plain int, so nothing here stops it holding
     * other values.
     */
    public static final int ERROR = 0;
    public static final int SUCCESS = 1;
    public ActionBean bmOcrActionVO;
    public int attempts;
    public int isSuccess;
    public int frameDetectTime;
    public int spentTime;

    public ActionDetectResult() {
    }

    public ActionDetectResult(Parcel in) {
        Object[] objArr = new Object[]{in};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11197143)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11197143);
            return;
        }
        // ActionBean's class loader lets readParcelable find ActionBean's CREATOR. A null written
        // by writeParcelable comes back as null.
        this.bmOcrActionVO = (ActionBean) in.readParcelable(ActionBean.class.getClassLoader());
        // Parcel order differs from field declaration order: isSuccess, attempts, spentTime,
        // frameDetectTime must stay matched with writeToParcel below.
        this.isSuccess = in.readInt();
        this.attempts = in.readInt();
        this.spentTime = in.readInt();
        this.frameDetectTime = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = new Object[]{dest, new Integer(flags)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8384935)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8384935);
            return;
        }
        // flags is passed through so the nested ActionBean is written under the same conditions as
        // this object.
        dest.writeParcelable(this.bmOcrActionVO, flags);
        dest.writeInt(this.isSuccess);
        dest.writeInt(this.attempts);
        dest.writeInt(this.spentTime);
        dest.writeInt(this.frameDetectTime);
    }
}
