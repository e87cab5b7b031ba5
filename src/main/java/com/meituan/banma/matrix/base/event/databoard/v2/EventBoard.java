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
    public static DataChangeListener relay = new DataChangeListener() {
        @Override // com.meituan.banma.matrix.base.event.databoard.DataChangeListener
        public void onDataChanged(String key, String className, Object value, boolean changed) {
            EventBoard.forward(EventBoard.getInstance(), key, className, value, changed);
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

    public static void forward(EventBoard eventBoard, String key, String className, Object value, boolean changed) {
        eventBoard.dispatchSerialized(key, className, value, changed);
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

    public static void setCrossProcessEnabled(Context context, boolean enabled) {
        Object[] objArr = {context, new Byte(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6616437)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6616437);
            return;
        }
        crossProcessEnabled = enabled;
        if (crossProcessEnabled) {
            broadcaster.init(context, relay);
        } else {
            Logger2.error("MatrixEventBus", "CrossProcess is not allowed, will not notify cross processes");
        }
    }

    /**
     * The name the matrix event bus turns cross-process posting on or off by.
     */
    public static void init(Context context, boolean enabled) {
        setCrossProcessEnabled(context, enabled);
    }

    public <T extends BaseEvent> Observable<T> observe(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7645227)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7645227);
        }
        if (this.subjects.containsKey(key)) {
            return this.subjects.get(key);
        }
        PublishSubject subject = PublishSubject.create();
        subject.onBackpressureBuffer(100L);
        Subject existing = this.subjects.putIfAbsent(key, subject);
        return existing != null ? existing : subject;
    }

    public <T extends BaseEvent> Observable<T> observeSticky(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 180599)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 180599);
        }
        if (this.stickySubjects.containsKey(key)) {
            return this.stickySubjects.get(key);
        }
        PublishSubject subject = PublishSubject.create();
        subject.onBackpressureBuffer(100L);
        Subject existing = this.stickySubjects.putIfAbsent(key, subject);
        return existing != null ? existing : subject;
    }

    public void post(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 57503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 57503);
            return;
        }
        boolean isChanged = isChanged(key, value);
        dispatch(key, value);
        if (crossProcessEnabled) {
            broadcaster.notifyDataChange(key, value, isChanged);
        }
    }

    public void dispatch(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4383290)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4383290);
            return;
        }
        if (isChanged(key, value)) {
            this.lastValues.put(key, value);
            if (this.stickySubjects.containsKey(key) && this.stickySubjects.get(key) != null) {
                try {
                    this.stickySubjects.get(key).onNext(value);
                } catch (Throwable e) {
                    Logger2.error("MatrixEventBus", e);
                }
            }
        }
        if (this.subjects.containsKey(key) && this.subjects.get(key) != null) {
            try {
                this.subjects.get(key).onNext(value);
            } catch (Throwable e) {
                Logger2.error("MatrixEventBus", e);
            }
        }
    }

    public boolean isChanged(String key, @NonNull Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1973253)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1973253)).booleanValue();
        }
        if (this.lastValues.containsKey(key)) {
            Object lastValue = this.lastValues.get(key);
            if (lastValue == null) {
                return false;
            }
            return lastValue.equals(value) ? false : true;
        }
        return true;
    }

    private void dispatchSerialized(String key, String className, Object value, boolean changed) {
        Object[] objArr = {key, className, value, new Byte(changed ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7914001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7914001);
            return;
        }
        try {
            Object event = com.meituan.banma.matrix.base.event.MatrixEventBus.getInstance().isTracked(key) ? JsonUtils.fromJsonCustom(String.valueOf(value), Class.forName(className)) : JsonUtils.fromJson3(String.valueOf(value), Class.forName(className));
            ((Subject) observe(key)).onNext(event);
            if (changed) {
                ((Subject) observeSticky(key)).onNext(event);
            }
        } catch (Throwable e) {
            Logger2.error("MatrixEventBus", e);
        }
    }
}
