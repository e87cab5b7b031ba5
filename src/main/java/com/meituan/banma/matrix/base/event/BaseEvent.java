/*
 * Base for events on the event bus: subclasses supply eventKey() and may supply extra() and
 * eventParams(), and the bus stamps processName when posting. Equality uses the process name, both
 * keys, the parameters and a JSON form, and IPCEvent() compares the stamped name with the current
 * process.
 */
package com.meituan.banma.matrix.base.event;

import android.text.TextUtils;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Objects;

public abstract class BaseEvent {
    /**
     * When set, PatchProxy may redirect any method below; each body first checks isSupport and, if
     * it is supported, returns the dispatched result instead of running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by MatrixEventBus.post and postLocal to the sender's process; null or empty makes
     * IPCEvent() return false.
     */
    public String processName;

    public abstract String eventKey();

    public Object extra() {
        return null;
    }

    public Map eventParams() {
        return null;
    }

    public String getKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7111865)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7111865);
        }
        // Runtime class string, e.g. "class com.x.Foo", which is the same string buildKey(class,
        // "") builds on the bus.
        return getClass().toString();
    }

    public boolean IPCEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11317746)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11317746)).booleanValue();
        }
        // True only when processName is set and differs from this process, e.g. a stamp of
        // "app:remote" read inside "app".
        return (TextUtils.isEmpty(this.processName) || ProcessUtils2.getProcessName().equals(this.processName)) ? false : true;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6072115)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6072115)).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseEvent)) {
            return false;
        }
        BaseEvent baseEvent = (BaseEvent) obj;
        // The last check compares JSON forms. hashCode leaves JSON out, but it only uses values
        // that are also compared here, so equal events still hash equally.
        return Objects.equals(this.processName, baseEvent.processName) && Objects.equals(eventKey(), baseEvent.eventKey()) && Objects.equals(getKey(), baseEvent.getKey()) && Objects.equals(eventParams(), baseEvent.eventParams()) && Objects.equals(JsonUtils.toJson2(this), JsonUtils.toJson2(baseEvent));
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4611343)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4611343)).intValue();
        }
        return Objects.hash(this.processName, eventKey(), getKey(), eventParams());
    }

    public Object getEvent() {
        return this;
    }
}
