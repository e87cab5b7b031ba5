/*
 * Groups two small event types that each carry a pair of strings; the outer class holds no state
 * apart from its static redirect field.
 */
package com.meituan.banma.csi.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigns the two strings in constructor order; a PatchProxy-handled call skips the assignment
     * and leaves both fields null.
     */
    public static class NamedValueEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String first;
        public String second;

        public NamedValueEvent(String first, String second) {
            Object[] objArr = {first, second};
            ChangeQuickRedirect changeQuickRedirect = NamedValueEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3454766)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3454766);
                return;
            }
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Same shape as NamedValueEvent, but as a separate class it is matched separately by anything
     * that dispatches on type, so the two cannot be swapped without changing which receivers see
     * the event.
     */
    public static class ValuePairEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String first;
        public String second;

        public ValuePairEvent(String first, String second) {
            Object[] objArr = {first, second};
            ChangeQuickRedirect changeQuickRedirect = ValuePairEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1342903)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1342903);
                return;
            }
            this.first = first;
            this.second = second;
        }
    }
}
