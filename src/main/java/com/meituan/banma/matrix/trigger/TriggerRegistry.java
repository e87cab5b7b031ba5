/*
 * Collects Trigger objects in an ordered list that ignores repeated additions of an equal trigger.
 * addTrigger reads the list that the constructor creates. Both methods first offer the call to
 * PatchProxy and run their own body only when isSupport returns false.
 */
package com.meituan.banma.matrix.trigger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TriggerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list keeps insertion order. It is public and mutable, so code that adds to it directly
     * bypasses the duplicate check in addTrigger.
     */
    public List<Trigger> triggers;

    public TriggerRegistry() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 821003)) {
            PatchProxy.accessDispatch(args, this, redirect, 821003);
        } else {
            this.triggers = new ArrayList<>();
        }
    }

    public void addTrigger(Trigger trigger) {
        Object[] args = {trigger};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7311849)) {
            PatchProxy.accessDispatch(args, this, redirect, 7311849);
        } else if (!this.triggers.contains(trigger)) {
            this.triggers.add(trigger);
        }
    }
}
