/*
 * Event with a string key and a tag map that can be passed as a Parcelable. The key and tags are
 * exposed through the BaseEvent accessors, and getEventCode maps the key to a number via
 * EventCodes. Parcelling writes the key then the tags, and the Parcel constructor reads them back
 * in that order; extra is not written, so it is null on the rebuilt copy.
 */
package com.meituan.banma.matrix.waybill.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.banma.matrix.base.event.BaseEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@Keep
public class MatrixAlgEvent extends BaseEvent implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lets Parcel rebuild instances; createFromParcel and newArray simply delegate to the two
     * helper methods above them.
     */
    public static final Parcelable.Creator<MatrixAlgEvent> CREATOR = new Parcelable.Creator<MatrixAlgEvent>() {

        public MatrixAlgEvent parseParcel(Parcel parcel) {
            return new MatrixAlgEvent(parcel);
        }

        public MatrixAlgEvent[] newEventArray(int i) {
            return new MatrixAlgEvent[i];
        }

        @Override
        public MatrixAlgEvent createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public MatrixAlgEvent[] newArray(int i) {
            return newEventArray(i);
        }
    };
    public String eventKey;
    /**
     * Set by neither constructor and not parcelled, so it stays null unless assigned directly.
     */
    public Object extra;
    public Map<String, Object> tags;

    public MatrixAlgEvent(String eventKey, Map<String, Object> tags) {
        Object[] objArr = {eventKey, tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15605996)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15605996);
            return;
        }
        this.eventKey = eventKey;
        this.tags = tags;
    }

    @Override
    public String eventKey() {
        return this.eventKey;
    }

    @Override
    public Map eventParams() {
        // Returns the tag map field itself, so changes a caller makes are visible in this event.
        return this.tags;
    }

    @Override
    public Object extra() {
        return this.extra;
    }

    public int getEventCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7724460)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7724460)).intValue();
        }
        // Returns 0 when the key is null or not a name registered in EventCodes.
        return EventCodes.codeOf(this.eventKey);
    }

    public MatrixAlgEvent(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3395658)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3395658);
            return;
        }
        this.eventKey = parcel.readString();
        // A fresh HashMap is filled from the parcel, so the rebuilt event never shares the
        // sender's map.
        this.tags = new HashMap();
        parcel.readMap(this.tags, Map.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8969625)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8969625);
            return;
        }
        // Write order must match the Parcel constructor: key first, then tags; changing one side
        // alone misreads the data.
        parcel.writeString(this.eventKey);
        parcel.writeMap(this.tags);
    }
}
