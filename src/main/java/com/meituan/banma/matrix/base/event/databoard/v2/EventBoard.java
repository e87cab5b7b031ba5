package com.meituan.banma.matrix.base.event.databoard.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.event.BaseEvent;
import com.meituan.banma.matrix.base.event.databoard.DataBoardNotifier;
import com.meituan.banma.matrix.base.event.databoard.DataChangeListener;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class EventBoard {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static DataBoardNotifier broadcaster = new BroadcastDataBoard();
    public static boolean crossProcessEnabled;
    public static DataChangeListener relay = new DataChangeListener() { // from class: com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.1
        @Override // com.meituan.banma.matrix.base.event.databoard.DataChangeListener
        public void onDataChanged(String str, String str2, Object obj, boolean z) {
            EventBoard.forward(EventBoard.getInstance(), str, str2, obj, z);
        }
    };
    public ConcurrentHashMap<String, Object> lastValues;
    public ConcurrentHashMap<String, Subject> stickySubjects;
    public ConcurrentHashMap<String, Subject> subjects;

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static EventBoard instance = new EventBoard();

        public static EventBoard get() {
            return instance;
        }
    }

    public static void forward(EventBoard matrixEventBus, String str, String str2, Object obj, boolean z) {
        matrixEventBus.dispatchSerialized(str, str2, obj, z);
    }

    private EventBoard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3170671)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3170671);
            return;
        }
        this.subjects = new ConcurrentHashMap<>();
        this.stickySubjects = new ConcurrentHashMap<>();
        this.lastValues = new ConcurrentHashMap<>();
    }

    public static EventBoard getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14713579) ? (EventBoard) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14713579) : SingletonHolder.get();
    }

    public static void setCrossProcessEnabled(Context context, boolean z) {
        Object[] objArr = {context, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6616437)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6616437);
            return;
        }
        crossProcessEnabled = z;
        if (crossProcessEnabled) {
            broadcaster.init(context, relay);
        } else {
            Logger2.error("MatrixEventBus", "CrossProcess is not allowed, will not notify cross processes");
        }
    }

    /**
     * The name the matrix event bus turns cross-process posting on or off by.
     */
    public static void init(Context context, boolean z) {
        setCrossProcessEnabled(context, z);
    }

    public <T extends BaseEvent> Observable<T> observe(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7645227)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7645227);
        }
        if (this.subjects.containsKey(str)) {
            return this.subjects.get(str);
        }
        PublishSubject create = PublishSubject.create();
        create.onBackpressureBuffer(100L);
        Subject existing = this.subjects.putIfAbsent(str, create);
        return existing != null ? existing : create;
    }

    public <T extends BaseEvent> Observable<T> observeSticky(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 180599)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 180599);
        }
        if (this.stickySubjects.containsKey(str)) {
            return this.stickySubjects.get(str);
        }
        PublishSubject create = PublishSubject.create();
        create.onBackpressureBuffer(100L);
        Subject existing = this.stickySubjects.putIfAbsent(str, create);
        return existing != null ? existing : create;
    }

    public void post(String str, Object obj) {
        Object[] objArr = {str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 57503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 57503);
            return;
        }
        boolean isChanged = isChanged(str, obj);
        dispatch(str, obj);
        if (crossProcessEnabled) {
            broadcaster.notifyDataChange(str, obj, isChanged);
        }
    }

    public void dispatch(String str, Object obj) {
        Object[] objArr = {str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4383290)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4383290);
            return;
        }
        if (isChanged(str, obj)) {
            this.lastValues.put(str, obj);
            if (this.stickySubjects.containsKey(str) && this.stickySubjects.get(str) != null) {
                try {
                    this.stickySubjects.get(str).onNext(obj);
                } catch (Throwable th) {
                    Logger2.error("MatrixEventBus", th);
                }
            }
        }
        if (this.subjects.containsKey(str) && this.subjects.get(str) != null) {
            try {
                this.subjects.get(str).onNext(obj);
            } catch (Throwable th2) {
                Logger2.error("MatrixEventBus", th2);
            }
        }
    }

    public boolean isChanged(String str, @NonNull Object obj) {
        Object[] objArr = {str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1973253)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1973253)).booleanValue();
        }
        if (this.lastValues.containsKey(str)) {
            Object obj2 = this.lastValues.get(str);
            if (obj2 == null) {
                return false;
            }
            return obj2.equals(obj) ? false : true;
        }
        return true;
    }

    private void dispatchSerialized(String str, String str2, Object obj, boolean z) {
        Object[] objArr = {str, str2, obj, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7914001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7914001);
            return;
        }
        try {
            Object fromJsonCustom = com.meituan.banma.matrix.base.event.MatrixEventBus.getInstance().isTracked(str) ? JsonUtils.fromJsonCustom(String.valueOf(obj), Class.forName(str2)) : JsonUtils.fromJson3(String.valueOf(obj), Class.forName(str2));
            ((Subject) observe(str)).onNext(fromJsonCustom);
            if (z) {
                ((Subject) observeSticky(str)).onNext(fromJsonCustom);
            }
        } catch (Throwable th) {
            Logger2.error("MatrixEventBus", th);
        }
    }
}
