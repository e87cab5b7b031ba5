/*
 * Holds a time-stamped history of values for one feature key and answers queries over it by count,
 * by recent duration or by time range. Writes go through store or onEvent, which first trim old
 * entries with expire and then append an Entry stamped with the current time, so the list stays in
 * insertion order. Reads through compute trim again when a positive expiry window is configured,
 * cut a sub-range of the list and convert it with toTypedArray. The result's shape depends on the
 * type recorded from the first non-null value. The list is guarded by its own monitor, and the
 * volatile lastTime tracks the first expire call and the last trim.
 */
package com.meituan.banma.matrix.feature.pool;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 存储浮点、向量、矩阵三种方式的数据。
 */
public class PooledFeature extends ObjectFeature {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 唯一标识
     */
    public String key;
    /**
     * Type name from FeatureUtils.getTypeName, set only while empty, and it picks the conversion
     * branch in toTypedArray.
     */
    public String type;
    /**
     * getTimestamp is the expiry window in seconds. A null config or a negative window turns
     * trimming off, and compute trims only when the window is above zero.
     */
    public Timestamped config;
    /**
     * 0 means expire has not run yet; otherwise it holds the time of the first expire call or of
     * the last trim that removed entries.
     */
    public volatile int lastTime = 0;  //单位s

    /**
     * Entries in insertion order; every add, removal and clear happens under synchronized(list).
     */
    public ArrayList<Entry> list = new ArrayList<>();

    public PooledFeature(String key, Timestamped config) {
        if (PatchProxy.isSupport(new Object[]{key, config}, this, changeQuickRedirect, 10424881)) {
            PatchProxy.accessDispatch(new Object[]{key, config}, this, changeQuickRedirect, 10424881);
            return;
        }
        this.key = key;
        this.config = config;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void store(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 15621914)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 15621914);
            return;
        }
        // Stamps the entry with the current time via onEvent, which ignores its time argument
        // anyway.
        long currentTimeSec = FeatureUtils.getCurrentTimeSeconds();
        onEvent(value, currentTimeSec);
    }

    // 记录时间取当前时间，不使用传入的time
    @Override
    public void onEvent(Object data, long time) {
        if (PatchProxy.isSupport(new Object[]{data, new Long(time)}, this, changeQuickRedirect, 14359065)) {
            PatchProxy.accessDispatch(new Object[]{data, new Long(time)}, this, changeQuickRedirect, 14359065);
            return;
        }
        // Trimming happens before the append, so the new entry is never removed by the same call.
        expire();
        //入库
        synchronized (list) {
            if (data != null) {
                // The first non-null value fixes type. Later values of another class are still
                // stored, but toTypedArray's casts to the first type's class can then fail with
                // ClassCastException.
                if (TextUtils.isEmpty(type)) {
                    type = FeatureUtils.getTypeName(data);
                }
                Entry entry;
                // Array values pass through FeatureUtils.copyArray before being stored; other
                // values are stored as given.
                if (data.getClass().isArray()) {
                    entry = new Entry(FeatureUtils.copyArray(data), FeatureUtils.getCurrentTimeSeconds());
                } else {
                    entry = new Entry(data, FeatureUtils.getCurrentTimeSeconds());
                }
                list.add(entry);
            } else {
                Logger2.verbose("Feature", "put data is null");
            }
        }
        // super.store is called for null data as well, after the local append.
        super.store(data);
    }

    //淘汰
    private void expire() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2173988)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2173988);
            return;
        }
        // The first call only records the start time, so nothing is trimmed until a later call
        // finds that more than the window has passed since lastTime.
        if (lastTime == 0) {
            lastTime = FeatureUtils.getCurrentTimeSeconds();
        } else {
            // Returns before locking when there is nothing to trim or no window. The size is
            // checked again under the lock because another thread may have changed the list in
            // between.
            if (list.size() <= 0 || config == null || config.getTimestamp() < 0) return;
            synchronized (list) {
                if (list.size() <= 0) return;
                int timeSeconds = FeatureUtils.getCurrentTimeSeconds();

                long sec = config.getTimestamp();// 仅支持时间过期
                // Example: with window 75, lastTime 100 and now 200, 100 seconds have passed,
                // which is more than 75, so removeOlderThan gets the cutoff 125.
                if ((timeSeconds - lastTime) > sec) {
                    removeOlderThan(timeSeconds - sec);
                }
            }
        }
    }

    private void removeOlderThan(long value) {
        if (PatchProxy.isSupport(new Object[]{new Long(value)}, this, changeQuickRedirect, 4118955)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 4118955);
            return;
        }
        // The cutoff must be positive and not in the future. The backward scan finds the newest
        // entry whose time is at or below the cutoff, and removeFirst(index) drops the entries
        // before that index. Example: times 100, 110, 120, 130 with cutoff 125 give index 2, so
        // 100 and 110 go and 120 and 130 remain.
        if (value > 0 && value <= FeatureUtils.getCurrentTimeSeconds()) {   // 只支持时间过期
            int index = -1;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).time <= value) {
                    index = i;
                    break;
                }
            }

            removeFirst(index);
        }
    }

    private void removeFirst(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, 1264289)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, 1264289);
            return;
        }
        // A count of 0 or less, which includes the -1 from no match, does nothing, and a count
        // reaching the list size is refused, so a trim never empties the list. lastTime moves only
        // when entries are removed.
        if (count <= 0 || count >= list.size()) return;
        lastTime = FeatureUtils.getCurrentTimeSeconds();
        // subList(0, count).clear() removes indices 0 to count-1 in one step.
        list.subList(0, count).clear();
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4921120)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4921120);
            return;
        }
        super.reset();

        if (list != null) {
            // The list is cleared in place under its own lock; type and lastTime keep
            // their values.
            synchronized (list) {
                list.clear();
            }
        }
    }

    @Override
    /**
     *
     * @param functionCode  1 按时长取；其他按数量向前取
     * @param size  时长（秒）或数量
     * @return
     */
    public Object compute(int functionCode, int size) {
        if (PatchProxy.isSupport(new Object[]{functionCode, size}, this, changeQuickRedirect, 12594879)) {
            return PatchProxy.accessDispatch(new Object[]{functionCode, size}, this, changeQuickRedirect, 12594879);
        }
        // Returns null on an empty list before any trimming; trimming runs only when a positive
        // window is configured.
        if (list == null || list.size() == 0) return null;

        if (config != null && config.getTimestamp() > 0) {
            expire();
        }
        synchronized (list) {
            List<Entry> selected = null;
            // Count mode returns the newest size entries; for example, 5 entries with size 3 give
            // indices 2 to 4. A size of 0 or less leaves selected null, so the result is null.
            if (functionCode != 1) {
                if (size > 0) {
                    selected = list.subList(Math.max(0, list.size() - size), list.size());
                }
            } else {
                // Duration mode: the backward scan stops at the newest entry older than now minus
                // size and starts the selection after it; if no entry is older, every entry is
                // taken. Example: times 100, 110, 120, 130 with now 135 and size 20 give start
                // 115. The first older entry found is 110 at index 1, so indices 2 and 3 are
                // returned.
                long end = FeatureUtils.getCurrentTimeSeconds();
                long start = end - size;
                int fromIndex = 0;
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).time < start) {
                        fromIndex = i + 1;
                        break;
                    }
                }
                selected = list.subList(fromIndex, list.size());
            }

            // toTypedArray turns a null or empty selection into null.
            return toTypedArray(selected);
        }
    }

    @Override
    public Object compute(long start, long end) {
        if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, 4537583)) {
            return PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, 4537583);
        }
        // Null when the list is empty or when start is after end.
        if (list == null || list.size() == 0 || start > end) return null;


        if (config != null && config.getTimestamp() > 0) {
            expire();
        }
        synchronized (list) {
            int startFromIndex = -1, endFromIndex = -1;
            // One forward pass records the last index with time before start and the last index
            // with time at most end. After 1 is added to each, the sub-list of the
            // insertion-ordered list covers start to end inclusive. Example: times 100, 110, 120,
            // 130 with start 105 and end 120 give indices 0 and 2, then 1 and 3, which returns 110
            // and 120.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).time < start) {
                    startFromIndex = i;
                }
                if (list.get(i).time <= end) {
                    endFromIndex = i;
                }
            }
            // Without a match an index stays -1 and becomes 0, so an end earlier than every entry
            // gives an empty range and a null result.
            startFromIndex = Math.min(startFromIndex + 1, list.size());
            endFromIndex = Math.min(endFromIndex + 1, list.size());

            return toTypedArray(list.subList(startFromIndex, endFromIndex));

        }
    }


    //向量模式支持 float[]和int[]及其各类型的List, 以及复杂对象
    private Object toTypedArray(List<Entry> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 15132126)) {
            return PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 15132126);
        }
        // Null for an empty selection; the shape of the result follows type, not each element's
        // own class.
        if (data == null || data.size() <= 0) return null;

        if (TextUtils.isEmpty(type)) {
            type = FeatureUtils.getTypeName(data.get(0));
        }

        if (TextUtils.isEmpty(type)) return null;

        // Scalar types become primitive or String arrays, array types become a List holding the
        // stored arrays themselves, and any other type becomes an Object array of the raw values.
        switch (type) {
            case "Integer":
            case "int": {

                int[] arr = new int[data.size()];
                for (int i = 0; (i < arr.length); i++) {
                    arr[i] = ((Integer) (data.get(i).value));
                }
                return arr;
            }

            case "float":
            case "Float": {
                float[] arr = new float[data.size()];
                for (int i = 0; (i < arr.length); i++) {
                    arr[i] = ((Float) (data.get(i).value));
                }
                return arr;
            }

            case "String": {
                String[] arr = new String[data.size()];
                for (int i = 0; (i < arr.length); i++) {
                    // String.valueOf turns values that are not Strings into their text.
                    arr[i] = String.valueOf(data.get(i).value);
                }
                return arr;
            }
            case "String[]": {
                List<String[]> objs = new ArrayList<>(data.size());
                for (int i = 0; i < data.size(); i++) {
                    objs.add((String[]) (data.get(i).value));
                }
                return (objs);
            }

            case "int[]": {
                List<int[]> objs = new ArrayList<>(data.size());
                for (int i = 0; i < data.size(); i++) {
                    // Entries that are neither int[] nor List are skipped, so the returned list
                    // can be shorter than the selection. List elements are unboxed one by one into
                    // a new int[].
                    if (data.get(i).value instanceof int[]) {
                        objs.add((int[]) (data.get(i).value));
                    } else if (data.get(i).value instanceof List) {
                        List<Integer> subList = (List<Integer>) (data.get(i).value);
                        int[] tmp = new int[subList.size()];
                        for (int j = 0; j < subList.size(); j++) {
                            tmp[j] = subList.get(j);
                        }
                        objs.add(tmp);
                    }
                }
                return (objs);
            }

            case "float[]": {
                List<float[]> objs = new ArrayList<>(data.size());
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).value instanceof float[]) {
                        objs.add((float[]) (data.get(i).value));
                    } else if (data.get(i).value instanceof List) {
                        List<Float> subList = (List<Float>) (data.get(i).value);
                        float[] tmp = new float[subList.size()];
                        for (int j = 0; j < subList.size(); j++) {
                            tmp[j] = subList.get(j);
                        }
                        objs.add(tmp);
                    }
                }
                return (objs);
            }

            case "int[][]": {
                List<int[][]> objs = new ArrayList<>(data.size());
                for (int i = 0; i < data.size(); i++) {
                    objs.add((int[][]) (data.get(i).value));
                }
                return (objs);
            }

            case "float[][]": {
                List<float[][]> objs = new ArrayList<>(data.size());
                for (int i = 0; i < data.size(); i++) {
                    objs.add((float[][]) (data.get(i).value));
                }
                return (objs);
            }

            case "String[][]": {
                List<String[][]> objs = new ArrayList<>(data.size());
                for (int i = 0; i < data.size(); i++) {
                    objs.add((String[][]) (data.get(i).value));
                }
                return (objs);
            }
            case "Object[]": {
                List<Object[]> objs = new ArrayList<>(data.size());
                for (int i = 0; i < data.size(); i++) {
                    objs.add((Object[]) (data.get(i).value));
                }
                return (objs);
            }

            case "Object[][]": {
                List<Object[][]> objs = new ArrayList<>(data.size());
                for (int i = 0; i < data.size(); i++) {
                    objs.add((Object[][]) (data.get(i).value));
                }
                return (objs);
            }

            default: {
                // Fallback for unrecognised type names: values are returned uncast, so mixed
                // classes cannot fail here.
                Object[] objects = new Object[data.size()];
                for (int i = 0; i < objects.length; i++) {
                    objects[i] = data.get(i).value;
                }
                return objects;
            }
        }
    }


    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14011538)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14011538);
        }
        return "Feature{" +
                "key='" + key + '\'' +
                ", type='" + type + '\'' +
                ", config=" + config +
                ", list=" + list +
                '}';
    }

    /**
     * One stored value together with the time in seconds at which it was appended.
     */
    public static class Entry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Object value;
        public long time;   // 单位s

        public Entry(Object value, long time) {
            if (PatchProxy.isSupport(new Object[]{value, new Long(time)}, this, changeQuickRedirect, 6036689)) {
                PatchProxy.accessDispatch(new Object[]{value, new Long(time)}, this, changeQuickRedirect, 6036689);
                return;
            }
            this.value = value;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 9383260)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 9383260)).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                Entry entry = (Entry) o;
                // Equal only with the same time and Objects.equals values; for array values that
                // means the same array object.
                if (this.time != entry.time || !Objects.equals(this.value, entry.value)) {
                    equal = false;
                }
                return equal;
            }
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3235736)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3235736)).intValue();
            }
            // Hashes the same value and time that equals compares, so equal entries hash alike.
            return Objects.hash(this.value, Long.valueOf(this.time));
        }
    }

}
