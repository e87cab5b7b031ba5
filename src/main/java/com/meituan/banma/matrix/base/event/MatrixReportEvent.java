/*
 * Report event that carries a scene key, a time and an extra map, and uses the scene key to route
 * itself on the bus.
 */
package com.meituan.banma.matrix.base.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MatrixReportEvent extends BaseEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sceneKey;
    public long time;
    public Map<String, Object> ext;

    public MatrixReportEvent(String sceneKey, long time, Map<String, Object> ext) {
        Object[] objArr = {sceneKey, new Long(time), ext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2024054)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2024054);
            return;
        }
        this.sceneKey = sceneKey;
        this.ext = ext;
        this.time = time;
    }

    @Override // com.meituan.banma.matrix.base.event.BaseEvent
    public String eventKey() {
        // The scene key becomes the bus suffix, so sceneKey "s" is posted under "class
        // ...MatrixReportEvent@s"; a null or empty sceneKey leaves only the bare class key.
        return this.sceneKey;
    }

    @Override // com.meituan.banma.matrix.base.event.BaseEvent
    public Map eventParams() {
        // ext is the map that BaseEvent compares in equals and hashes in hashCode.
        return this.ext;
    }
}
