/*
 * Process-wide singleton over StorageBoard that reads, writes and observes typed values by key and
 * can mirror changes across processes. init prepares config and storage and, when cross-process
 * use is allowed, attaches a notifier whose listener routes each incoming change back to the
 * singleton. put works out whether the value differs before storing it and hands that flag with
 * the value to the notifier; putLocal, remove and the getters stay local. An incoming change is
 * re-read locally by its reported type name and pushed to the key's observe stream, and to
 * observeChanges when flagged as changed.
 */
package com.meituan.banma.databoard;

import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.databoard.crossprocess.CrossProcessBridge;
import com.meituan.banma.databoard.crossprocess.CrossProcessListener;
import com.meituan.banma.databoard.crossprocess.CrossProcessNotifier;
import com.meituan.banma.databoard.storage.StorageBoard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.Subject;

public class DataBoardCore {
    /**
     * Consulted by PatchProxy at the start of each method; when a call is supported, the
     * dispatched result is used instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by init; until then it is false and put sends no notifications.
     */
    public static boolean crossProcessEnabled;
    /**
     * No code in this class assigns it, so getChangeListener returns null unless it is set from
     * outside.
     */
    public static DataChangeListener changeListener;
    /**
     * Used both to attach the listener in init and to send notifications from put.
     */
    public static CrossProcessBridge crossProcessNotifier = new CrossProcessNotifier();
    /**
     * Forwards each change reported by another process to the singleton's handler.
     */
    public static CrossProcessListener crossProcessListener = new CrossProcessListener() {
        @Override
        public void onDataChanged(String key, String className, boolean isDataChanged) {
            DataBoardCore.forwardToInstance(DataBoardCore.getInstance(), key, className, isDataChanged);
        }
    };

    /**
     * Calls the private onCrossProcessChange on the given instance, letting the static listener
     * reach it.
     */
    public static void forwardToInstance(DataBoardCore dataBoardCore, String key, String className, boolean isDataChanged) {
        dataBoardCore.onCrossProcessChange(key, className, isDataChanged);
    }

    /**
     * The instance is built when SingletonHolder is first initialized, which the JVM does once and
     * thread-safely on first use.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DataBoardCore instance = new DataBoardCore();

        public static DataBoardCore getInstance() {
            return instance;
        }
    }

    /**
     * Private, so only code in this class can create instances.
     */
    private DataBoardCore() {
    }

    public static DataBoardCore getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5762620)) {
            return (DataBoardCore) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5762620);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * DataBoardConfig and StorageBoard are set up before the cross-process flag and attach, so a
     * notification delivered after attach finds storage already initialized. The boolean is boxed
     * as a Byte 1 or 0 only for the PatchProxy argument array.
     */
    public static void init(Context context, boolean allowCrossProcess) {
        Object[] objArr = {context, Byte.valueOf(allowCrossProcess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11671244)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11671244);
            return;
        }
        DataBoardConfig.init(context);
        StorageBoard.getInstance().init(context);
        crossProcessEnabled = allowCrossProcess;
        if (crossProcessEnabled) {
            crossProcessNotifier.attach(context, crossProcessListener);
        } else {
            Logger2.verbose("DataBoard", "CrossProcess is not allowed, will not notify cross processes");
        }
    }

    /**
     * Returns StorageBoard's stream for the key; onCrossProcessChange casts it to an rx Subject,
     * so a result of another type ends in the logged failure there.
     */
    public Observable observe(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8636196)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8636196);
        }
        return StorageBoard.getInstance().observe(key);
    }

    /**
     * Backed by StorageBoard.observeCip; onCrossProcessChange feeds it only for changes the
     * sending process flagged, and also casts it to Subject.
     */
    public Observable observeChanges(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6351537)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6351537);
        }
        return StorageBoard.getInstance().observeCip(key);
    }

    /**
     * The typed getters all delegate to StorageBoard with the caller's default; DataBoard and
     * onCrossProcessChange choose which one to call from a class or a type name.
     */
    public String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15475938)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15475938);
        }
        return StorageBoard.getInstance().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        Object[] objArr = {key, Integer.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8322086)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8322086)).intValue();
        }
        return StorageBoard.getInstance().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        Object[] objArr = {key, Long.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14593284)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14593284)).longValue();
        }
        return StorageBoard.getInstance().getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        Object[] objArr = {key, Float.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5450656)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5450656)).floatValue();
        }
        return StorageBoard.getInstance().getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object[] objArr = {key, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9267068)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9267068)).booleanValue();
        }
        return StorageBoard.getInstance().getBoolean(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        Object[] objArr = {key, Double.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3839526)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3839526)).doubleValue();
        }
        return StorageBoard.getInstance().getDouble(key, defaultValue);
    }

    /**
     * hasChanged is evaluated before the write so it compares against what was stored before this
     * call; the local write happens whether or not the value changed.
     */
    public void put(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4243203)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4243203);
            return;
        }
        boolean isDataChanged = StorageBoard.getInstance().hasChanged(key, value);
        StorageBoard.getInstance().put(key, value);
        // Only when init allowed cross-process use; the flag travels with the value so receivers
        // can skip observeChanges for unchanged writes.
        if (crossProcessEnabled) {
            crossProcessNotifier.notifyDataChange(key, value, isDataChanged);
        }
    }

    /**
     * Stores without notifying other processes; DataBoard, SecureDataBoard and SharedPrefsDelegate
     * all write through this, so none of their writes reach other processes through the notifier.
     */
    public void putLocal(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1005943)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1005943);
        } else {
            StorageBoard.getInstance().put(key, value);
        }
    }

    /**
     * Removes locally only; no cross-process notification is sent.
     */
    public void remove(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14671459)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14671459);
        } else {
            StorageBoard.getInstance().remove(key);
        }
    }

    /**
     * DataBoard uses this to decide between the encrypted and the plain entry.
     */
    public boolean contains(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15197221)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15197221)).booleanValue();
        }
        return StorageBoard.getInstance().contains(key);
    }

    /**
     * Handles a change reported by another process. Example: className "Float" maps to type 4,
     * getFloat(key, 0.0f) reads the local copy, and the Float goes to observe(key), and also to
     * observeChanges(key) when isDataChanged is true.
     */
    private void onCrossProcessChange(String key, String className, boolean isDataChanged) {
        // Starts at 3 because the "Long" case assigns nothing and relies on this value to select
        // getLong.
        int type = 3;
        Object[] objArr = {key, className, Byte.valueOf(isDataChanged ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9936195)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9936195);
            return;
        }
        try {
            // A null className makes the string switch throw NullPointerException, which the catch
            // below logs without emitting anything.
            switch (className) {
                case "String":
                    type = 0;
                    break;
                case "Integer":
                    type = 2;
                    break;
                case "Long":
                    break;
                case "Float":
                    type = 4;
                    break;
                case "Boolean":
                    type = 5;
                    break;
                case "Double":
                    type = 6;
                    break;
                default:
                    type = -1;
                    break;
            }
            Object value;
            // The value comes from this process's own storage, since the notification carries only
            // the key, type name and flag.
            switch (type) {
                case 2:
                    value = Integer.valueOf(getInt(key, 0));
                    break;
                case 3:
                    value = Long.valueOf(getLong(key, 0));
                    break;
                case 4:
                    value = Float.valueOf(getFloat(key, 0.0f));
                    break;
                case 5:
                    value = Boolean.valueOf(getBoolean(key, false));
                    break;
                case 6:
                    value = Double.valueOf(getDouble(key, 0.0d));
                    break;
                default:
                    // strings and unknown type names are read back as strings
                    value = getString(key, "");
                    break;
            }
            ((Subject) observe(key)).onNext(value);
            // observe receives every reported write; observeChanges only those the sender flagged
            // as changing the value.
            if (isDataChanged) {
                ((Subject) observeChanges(key)).onNext(value);
            }
        } catch (Throwable throwable) {
            // Any throwable, such as a null type name, a failed Subject cast or a failing read, is
            // logged with the key, type name and flag; streams not yet fed at that point receive
            // nothing.
            Logger2.error("DataBoard", new RuntimeException("empty type: " + key + " " + className + " " + isDataChanged));
        }
    }

    public static DataChangeListener getChangeListener() {
        return changeListener;
    }
}
