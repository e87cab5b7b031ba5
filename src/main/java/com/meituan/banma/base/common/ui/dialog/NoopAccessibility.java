/*
 * Supplies a View.AccessibilityDelegate that silences a view for accessibility services. Events
 * the host would send are dropped, actions are reported as handled without being carried out, and
 * node info is left unfilled. A caller sets the returned delegate on a view to keep its content
 * from being announced.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用空代理屏蔽无障碍播报内容
 */
final public class NoopAccessibility {

    public  static ChangeQuickRedirect changeQuickRedirect;

    public static final View.AccessibilityDelegate getNoopAccessibilityDelegate() {
        Object[]  objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch redirect supports this method, the delegate it returns is used instead of the
        // one built below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10740891)) {
            return (View.AccessibilityDelegate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10740891);
        }
        // A new anonymous delegate is built on every unpatched call, so views that receive it
        // share no state.
        return new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args)
            {
                // Returning true reports the action as performed even though the host never
                // receives it, so a click requested by an accessibility service does nothing.
                return true;
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType)
            {
              //直接吞噬
            }

            @Override
            public boolean onRequestSendAccessibilityEvent(
                    ViewGroup host,
                    View child,
                    AccessibilityEvent event)
            {
                return true;
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event)
            {
                // Returning true without populating ends population, so neither the host nor its
                // children add text to the event.
                return true;
            }

            @Override
            public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event)
            {
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event)
            {
            }

            // Leaving the node info untouched means the host's text, description and actions are
            // not filled in for services.
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host,
                    AccessibilityNodeInfo info)
            {
            }

            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event)
            {
            }

            @Override
            public AccessibilityNodeProvider getAccessibilityNodeProvider(View host)
            {
                // Returning null exposes no virtual view hierarchy for the host.
                return null;
            }
        };
    }
}
