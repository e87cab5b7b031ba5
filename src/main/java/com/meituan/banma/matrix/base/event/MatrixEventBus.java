/*
 * Process-wide event bus over EventBoard: events are posted under string keys built from their
 * class and scene key, and callers subscribe with the same key scheme. init() sets up EventBoard
 * and DataBoard once, and getInstance() supplies the single shared bus. post() publishes under
 * both the bare class key and the scene key, postLocal() publishes only under the scene key, and
 * observeAndTrack() records the keys it hands out so that isTracked() can answer later.
 */
package com.meituan.banma.matrix.base.event;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.event.databoard.DataBoard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import rx.Observable;
import rx.subjects.PublishSubject;

public class MatrixEventBus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards init so EventBoard and DataBoard are set up once; volatile so other threads see the
     * flag.
     */
    public static volatile boolean initialized;
    public static volatile MatrixEventBus instance;
    /**
     * Keys registered through observeAndTrack; a concurrent sorted set, so isTracked can read it
     * from any thread, but it rejects null keys.
     */
    public ConcurrentSkipListSet<String> subjectKeys;
    public HashMap<String, PublishSubject> subjects;

    public MatrixEventBus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5702585)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5702585);
            return;
        }
        SceneBinder.bind(this);
        this.subjects = new HashMap<>();
        this.subjectKeys = new ConcurrentSkipListSet<>();
    }

    public static MatrixEventBus getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5142418)) {
            return (MatrixEventBus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5142418);
        }
        // Double-checked locking: instance is volatile, so a thread that sees it non-null sees a
        // fully built bus, and the lock is only taken while it is still null.
        if (instance == null) {
            synchronized (MatrixEventBus.class) {
                if (instance == null) {
                    instance = new MatrixEventBus();
                }
            }
        }
        return instance;
    }

    public void init(Context context, boolean crossProcess) {
        Object[] objArr = {context, new Byte(crossProcess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9401866)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9401866);
        } else if (!initialized) {
            // Both boards get the same crossProcess flag.
            com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.init(context, crossProcess);
            DataBoard.init(context, crossProcess);
            initialized = true;
        }
    }

    /**
     * Null events are ignored. The caller's own instance is changed, because processName is
     * overwritten on it.
     */
    public void post(BaseEvent baseEvent) {
        Object[] objArr = {baseEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4591773)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4591773);
        } else if (baseEvent != null) {
            // Stamps the sender's process so that receivers can use IPCEvent() to tell whether the
            // event came from another process.
            baseEvent.processName = ProcessUtils2.getProcessName();
            // The first post goes under getKey(), by default the class string, so
            // observe(Foo.class) with an empty scene key sees every Foo; the second goes under
            // class@eventKey. When eventKey() is empty both keys are the same string, e.g. "class
            // com.x.Foo", and that key receives the event twice.
            com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.getInstance().post(baseEvent.getKey(), baseEvent.getEvent());
            com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.getInstance().post(buildKey(baseEvent.getClass(), baseEvent.eventKey()), baseEvent.getEvent());
        }
    }

    public void postLocal(BaseEvent baseEvent) {
        Object[] objArr = {baseEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6133115)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6133115);
        } else if (baseEvent != null) {
            baseEvent.processName = ProcessUtils2.getProcessName();
            // Only the class@eventKey key is used here, so subscribers on the bare class key do
            // not receive this event.
            com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.getInstance().post(buildKey(baseEvent.getClass(), baseEvent.eventKey()), baseEvent.getEvent());
        }
    }

    public void unpost(BaseEvent baseEvent) {
        Object[] objArr = {baseEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6857679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6857679);
        } else if (baseEvent != null) {
            // Mirrors post(): calls EventBoard.dispatch with the same two keys and the event.
            com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.getInstance().dispatch(baseEvent.getKey(), baseEvent.getEvent());
            com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.getInstance().dispatch(buildKey(baseEvent.getClass(), baseEvent.eventKey()), baseEvent.getEvent());
        }
    }

    @Deprecated
    public <T extends BaseEvent> Observable<T> observe(Class<T> eventClass) {
        Object[] objArr = {eventClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13009158)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13009158);
        }
        // An empty scene key makes buildKey return the bare class string, which is the key post()
        // uses through the default getKey().
        return observe(eventClass, "");
    }

    public <T extends BaseEvent> Observable<T> observeLatest(Class<T> eventClass, String sceneKey) {
        Object[] objArr = {eventClass, sceneKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10789998)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10789998);
        }
        // Goes to EventBoard.observeSticky instead of observe, under the same class@scene key that
        // post and postLocal use.
        return com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.getInstance().observeSticky(buildKey(eventClass, sceneKey));
    }

    public <T extends BaseEvent> Observable<T> observe(Class<T> eventClass, String sceneKey) {
        Object[] objArr = {eventClass, sceneKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13402000)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13402000);
        }
        return com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.getInstance().observe(buildKey(eventClass, sceneKey));
    }

    public <T extends BaseEvent> Observable<T> observeAndTrack(Class<T> eventClass, String sceneKey) {
        Object[] objArr = {eventClass, sceneKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11525595)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11525595);
        }
        // The key is recorded before subscribing, so isTracked returns true as soon as this method
        // returns; a null key from buildKey throws NullPointerException in the set.
        trackKey(eventClass, sceneKey);
        return com.meituan.banma.matrix.base.event.databoard.v2.EventBoard.getInstance().observe(buildKey(eventClass, sceneKey));
    }

    private <T extends BaseEvent> String buildKey(Class<T> eventClass, String sceneKey) {
        Object[] objArr = {eventClass, sceneKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14235956)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14235956);
        }
        // Key format is eventClass.toString() followed by "@" and the scene key when that is non-empty,
        // e.g. "class com.x.Foo@s". A null class gives "null@s", or null when the scene key is
        // also empty.
        String classString = null;
        if (eventClass != null) {
            classString = eventClass.toString();
        }
        if (TextUtils.isEmpty(sceneKey)) {
            return classString;
        }
        return classString + "@" + sceneKey;
    }

    private <T extends BaseEvent> void trackKey(Class<T> eventClass, String sceneKey) {
        Object[] objArr = {eventClass, sceneKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12175395)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12175395);
        } else {
            this.subjectKeys.add(buildKey(eventClass, sceneKey));
        }
    }

    public boolean isTracked(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16487474)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16487474)).booleanValue();
        }
        // Needs the exact key string that buildKey builds, e.g. "class com.x.Foo@s"; a null key
        // throws NullPointerException.
        return this.subjectKeys.contains(key);
    }
}
