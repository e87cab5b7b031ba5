/*
 * Singleton board that republishes values received from other processes onto StorageBoard streams.
 * init() prepares StorageBoard and, when cross-process delivery is allowed, plugs
 * broadcastListener into the BroadcastDataBoard notifier. Each received change goes through
 * dispatch() to emit(), which pushes the value to the key's stream and, when the change is
 * flagged, also to its latest-value stream.
 */
package com.meituan.banma.matrix.base.event.databoard;

import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.databoard.storage.StorageBoard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.Subject;

public class DataBoard {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init; when false the notifier is not initialised, so no broadcasts reach this board.
     */
    public static boolean crossProcessAllowed;
    public static DataBoardNotifier notifier = new BroadcastDataBoard();
    public static DataChangeListener broadcastListener = new DataChangeListener() {
        @Override // com.meituan.banma.matrix.base.event.databoard.DataChangeListener
        public void onDataChanged(String key, String typeName, Object value, boolean changed) {
            DataBoard.dispatch(DataBoard.getInstance(), key, typeName, value, changed);
        }
    };

    /**
     * Static bridge that lets the anonymous listener reach the private emit().
     */
    public static void dispatch(DataBoard dataBoard, String key, String typeName, Object value, boolean changed) {
        dataBoard.emit(key, typeName, value, changed);
    }

    private DataBoard() {
    }

    public static DataBoard getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The holder class defers creating the board until the first call, and the JVM's class
        // initialisation ensures a single instance.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12979364) ? (DataBoard) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12979364) : InstanceHolder.getInstance();
    }

    public static void init(Context context, boolean crossProcess) {
        Object[] objArr = {context, new Byte(crossProcess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14105272)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14105272);
            return;
        }
        // StorageBoard is initialised whether or not cross-process delivery is allowed.
        StorageBoard.getInstance().init(context);
        crossProcessAllowed = crossProcess;
        if (crossProcessAllowed) {
            // Changes received from other processes flow back into this board through
            // broadcastListener.
            notifier.init(context, broadcastListener);
        } else {
            Logger2.error("MatrixDataBoard", "CrossProcess is not allowed, will not notify cross processes");
        }
    }

    public Observable observe(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7069542)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7069542);
        }
        return StorageBoard.getInstance().observe(key);
    }

    public Observable observeLatest(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15385414)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15385414);
        }
        // Streams from StorageBoard.observeCip back observeLatest; emit writes to them only for
        // changed values.
        return StorageBoard.getInstance().observeCip(key);
    }

    private void emit(String key, String typeName, Object value, boolean changed) {
        Object[] objArr = {key, typeName, value, new Byte(changed ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6161528)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6161528);
            return;
        }
        ((Subject) observe(key)).onNext(value);
        // Example: changed=false reaches observe(key) subscribers only; changed=true reaches both
        // observe and observeLatest subscribers.
        if (changed) {
            ((Subject) observeLatest(key)).onNext(value);
        }
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DataBoard instance = new DataBoard();

        public static DataBoard getInstance() {
            return instance;
        }
    }
}
