// Stand-in for the vendor locate SDK's cell tower record carried in a fix's extras.
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MTCellInfo implements Parcelable {
    public String radio_type;
    public int rss;
    public long mcc;
    public long mnc;
    public long lac;
    public long cid;
    public long bid;
    public long nid;
    public long sid;
    public long cgiage;

    public MTCellInfo() {
    }

    protected MTCellInfo(Parcel in) {
        radio_type = in.readString();
        rss = in.readInt();
        mcc = in.readLong();
        mnc = in.readLong();
        lac = in.readLong();
        cid = in.readLong();
        bid = in.readLong();
        nid = in.readLong();
        sid = in.readLong();
        cgiage = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(radio_type);
        dest.writeInt(rss);
        dest.writeLong(mcc);
        dest.writeLong(mnc);
        dest.writeLong(lac);
        dest.writeLong(cid);
        dest.writeLong(bid);
        dest.writeLong(nid);
        dest.writeLong(sid);
        dest.writeLong(cgiage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MTCellInfo> CREATOR = new Creator<MTCellInfo>() {
        @Override
        public MTCellInfo createFromParcel(Parcel in) {
            return new MTCellInfo(in);
        }

        @Override
        public MTCellInfo[] newArray(int size) {
            return new MTCellInfo[size];
        }
    };
}
