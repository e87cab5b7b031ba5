/*
 * Adapts a CIPStorageCenter channel to the Storage interface so callers can store and read typed
 * key-value pairs. initChannel sets up the CIPS environment, registers a listener that logs one
 * kind of callback, and then opens the channel into storageCenter. Every other method reads or
 * writes through that field, so init or initChannel has to run first. put picks the typed setter
 * from the runtime class of the value, and the getters pass their default straight to the store.
 * Each public method first offers the call to PatchProxy and skips its own body when the call is
 * dispatched there.
 */
package com.meituan.banma.databoard.storage;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.am;
import com.meituan.android.cipstorage.j;
import com.meituan.android.cipstorage.o;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CipsStorage implements Storage {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class and shared by all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initChannel assigns it, so any read or write made before init ends in a
     * NullPointerException.
     */
    public CIPStorageCenter storageCenter;

    @Override
    public void init(Context context) {
        // When PatchProxy reports support for this method id, accessDispatch handles the call and
        // the method returns without running its own body. Each method below opens with the same
        // guard under its own id.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10277569)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10277569);
            return;
        }
        // 接入方名字...
        initChannel(context, "banma");
    }

    public void initChannel(Context context, String channelName) {
        if (PatchProxy.isSupport(new Object[]{context, channelName}, this, changeQuickRedirect, 4811328)) {
            PatchProxy.accessDispatch(new Object[]{context, channelName}, this, changeQuickRedirect, 4811328);
            return;
        }
        // Global CIPS setup runs here, before the channel is opened further down.
        CIPStorageCenter.setCIPSEnvironment(new j.a().a());
        CIPStorageCenter.initWithEnvironment(context, null);
        // cips监控接入
        o cipsMetrics = new o.a().a(new am() {
            @Override
            public void a(String method, String propertyName, long code, Map<String, Object> info) {
                // Only this callback does anything. It logs the method name under mmkvLogTag and
                // drops propertyName, code and info. The three other callbacks are empty.
                Logger2.info("mmkvLogTag", method);
            }

            @Override
            public void a(String method, String propertyName, long duration, Map<String, Object> customTag, boolean isChecked, String dataType, String error) {
            }

            @Override
            public void a(String method, String propertyName, double size, Map<String, Object> customTag, boolean isChecked, String dataType, String error) {
            }

            @Override
            public void a(String dataType, String error, long code, Map<String, Object> customTag, boolean isChecked) {
            }


        }).a();

        cipsMetrics.a(context);
        // A second call to initChannel replaces storageCenter with a new instance for the given
        // name. Earlier reads and writes went to whichever channel was current at the time.
        storageCenter = CIPStorageCenter.instance(context, channelName, 2);
        Logger2.debug("databoard cips inited in channel " + channelName);
        // Outside the main process initFallback runs after the channel is already open, so an
        // override sees a ready storageCenter.
        if (!ProcessUtils2.isMainProcess(context)) {
            initFallback();
        }
    }

    // Empty by default; called when the process check in initChannel fails.
    public void initFallback() {
    }

    @Override
    public void put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15452955)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15452955);
            return;
        }
        // Dispatch is by runtime type. put("k", 5) boxes to Integer and reaches setInteger, and
        // put("k", 5L) reaches setLong. A null value, or any other type such as Short, matches no
        // branch, so nothing is written, no error is raised and the old value stays.
        if (value instanceof String) {
            // Only string writes keep the setter's result. It is logged just for keys that
            // StorageBoard reports through isCipKey, and the results of the other setters are
            // dropped.
            boolean result = storageCenter.setString(key, String.valueOf(value));
            if (StorageBoard.getInstance().isCipKey(key))  // log writes of watched keys
                Logger2.info("StorageBoard", "set key :" + key + " value:" + value + " result:" + result);
        } else if (value instanceof Integer) {
            storageCenter.setInteger(key, (Integer) value);
        } else if (value instanceof Long) {
            storageCenter.setLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            storageCenter.setBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            storageCenter.setFloat(key, (Float) value);
        } else if (value instanceof Double) {
            storageCenter.setDouble(key, (Double) value);
        }
    }

    @Override
    public boolean contains(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 1698106)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 1698106);
        }
        return storageCenter.isExist(key);
    }

    @Override
    public String getString(String key, String default_value) {
        if (PatchProxy.isSupport(new Object[]{key, default_value}, this, changeQuickRedirect, 14711861)) {
            return (java.lang.String) PatchProxy.accessDispatch(new Object[]{key, default_value}, this, changeQuickRedirect, 14711861);
        }
        return storageCenter.getString(key, default_value);
    }

    @Override
    public int getInt(String key, int default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(default_value)}, this, changeQuickRedirect, 4764272)) {
            return (int) PatchProxy.accessDispatch(new Object[]{key, new Integer(default_value)}, this, changeQuickRedirect, 4764272);
        }
        return storageCenter.getInteger(key, default_value);
    }

    @Override
    public boolean getBoolean(String key, boolean default_value) {
        // The boolean default is boxed as a Byte of 1 or 0 only for the dispatch arguments. The
        // real read below uses the plain boolean.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(default_value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 373174)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(default_value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 373174);
        }
        return storageCenter.getBoolean(key, default_value);
    }

    @Override
    public long getLong(String key, long default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(default_value)}, this, changeQuickRedirect, 15006582)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, new Long(default_value)}, this, changeQuickRedirect, 15006582);
        }
        return storageCenter.getLong(key, default_value);
    }

    @Override
    public float getFloat(String key, float default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(default_value)}, this, changeQuickRedirect, 3440282)) {
            return (float) PatchProxy.accessDispatch(new Object[]{key, new Float(default_value)}, this, changeQuickRedirect, 3440282);
        }
        return storageCenter.getFloat(key, default_value);
    }

    @Override
    public double getDouble(String key, double default_value) {
        if (PatchProxy.isSupport(new Object[]{key, new Double(default_value)}, this, changeQuickRedirect, 5725177)) {
            return (double) PatchProxy.accessDispatch(new Object[]{key, new Double(default_value)}, this, changeQuickRedirect, 5725177);
        }
        return storageCenter.getDouble(key, default_value);
    }

    @Override
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 1769747)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 1769747);
            return;
        }
        storageCenter.remove(key);
    }

    @Override
    public Map<String, ?> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5672599)) {
            return (java.util.Map<String, ?>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5672599);
        }
        // Returns whatever map the store builds for the whole channel.
        return storageCenter.getAll();
    }
}
