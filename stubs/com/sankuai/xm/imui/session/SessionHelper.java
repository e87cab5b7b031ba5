// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: finds the session screen around a view or context.
package com.sankuai.xm.imui.session;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.session.entity.SessionParams;

public class SessionHelper {
    private final SessionFragment fragment;

    private SessionHelper(SessionFragment fragment) {
        this.fragment = fragment;
    }

    public static SessionFragment getSessionFragment(View view) {
        return view == null ? null : getSessionFragment(view.getContext());
    }

    public static SessionFragment getSessionFragment(Context context) {
        return context instanceof SessionActivity ? ((SessionActivity) context).getSessionFragment() : null;
    }

    /** The message-status adapter of the session the view is shown in, or null. */
    public static com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter b(View view) {
        SessionFragment fragment = getSessionFragment(view);
        Object adapter = fragment == null || fragment.b() == null ? null : fragment.b().getCommonAdapter();
        return adapter instanceof com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter
                ? (com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter) adapter : null;
    }

    /** The session shown in that context, or null. */
    public static SessionHelper b(Context context) {
        SessionFragment fragment = getSessionFragment(context);
        return fragment == null ? null : new SessionHelper(fragment);
    }

    /** The params the session opened with. */
    public SessionParams c() {
        return IMUIManager.getInstance().getSessionParams();
    }
}
