/*
 * Assigns a numeric code to each known event name when the class loads and looks codes up by name.
 * Each group of names has its own range: the static block numbers names in list order from a
 * per-group counter into one shared map, which codeOf reads.
 */
package com.meituan.banma.matrix.waybill.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EventCodes {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<String, Integer> codeByName = new HashMap();
    /**
     * Counters are incremented before use, so the first name of a group gets its base plus one.
     */
    public static final AtomicInteger lifecycleSeq = new AtomicInteger(10000);
    public static final List<String> lifecycleEvents = Arrays.asList("appStart", "loginSuccess", "logout", "riderStatusOn", "riderStatusOff", "configFetched",
            "locationSuccess"
    );
    public static final AtomicInteger orderSeq = new AtomicInteger(20000);
    public static final List<String> orderEvents = Arrays.asList("cAccept", "rAccept", "acceptSuc", "cArrive", "rArrive", "arriveSuc", "vArriveOOA", "cFetch", "rFetch",
            "fetchSuc", "vFetchOOA", "cDelivery", "rDelivery", "deliverySuc", "vDeliveryOOA", "cCancel", "rCancel", "cancelSuc", "userModifyAddress", "transferSuc"
    );
    public static final AtomicInteger listChangeSeq = new AtomicInteger(30000);
    public static final List<String> listChangeEvents = Arrays.asList("fetchWaybillListChanged", "deliveryWaybillListChanged");

    static {
        // Static fields are initialized in textual order before this block, so the lists and
        // counters already exist. Codes follow list position: appStart is 10001 and
        // locationSuccess 10007, cAccept 20001 and transferSuc 20020, and the two list-change
        // events 30001 and 30002; inserting a name mid-list shifts every later code in that group.
        for (String eventName : lifecycleEvents) {
            codeByName.put(eventName, Integer.valueOf(lifecycleSeq.incrementAndGet()));
        }
        for (String eventName : orderEvents) {
            codeByName.put(eventName, Integer.valueOf(orderSeq.incrementAndGet()));
        }
        for (String eventName : listChangeEvents) {
            codeByName.put(eventName, Integer.valueOf(listChangeSeq.incrementAndGet()));
        }
    }

    public static int codeOf(String eventName) {
        Object[] objArr = {eventName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9950624)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9950624)).intValue();
        }
        // Unknown names, including null, return 0, which no listed event uses.
        return codeByName != null && codeByName.containsKey(eventName) ? codeByName.get(eventName).intValue() : 0;
    }
}
