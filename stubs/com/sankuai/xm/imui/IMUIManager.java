// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: the UI manager: the open session
// (id, params, screen), sending messages through the IM client, opening the session screen.
package com.sankuai.xm.imui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.imui.session.entity.b;

import java.util.Collections;
import java.util.List;

public class IMUIManager {
    private static final IMUIManager INSTANCE = new IMUIManager();
    private Context context;
    private short clientType;
    private SessionId sessionId;
    private SessionParams sessionParams;
    private SessionProvider provider;
    private SessionFragment fragment;

    public static IMUIManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, short clientType) {
        this.context = context.getApplicationContext();
        this.clientType = clientType;
    }

    public boolean isInitialized() {
        return context != null;
    }

    /** Opens the session screen for sessionId (its messages count as read); 0 when it opens, -1 before init, -2 without a session id. */
    public int startSession(Context from, SessionId sessionId, SessionProvider provider, SessionParams params) {
        if (context == null) {
            return -1;
        }
        if (sessionId == null) {
            return -2;
        }
        this.sessionId = sessionId;
        this.sessionParams = params == null ? new SessionParams() : params;
        this.provider = provider;
        IMClient.getInstance().readSession(sessionId);
        Intent intent = new Intent(from, SessionActivity.class);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return 0;
    }

    public SessionProvider getSessionProvider() { return provider; }
    public void setSessionFragment(SessionFragment fragment) { this.fragment = fragment; }

    /** Leaves the session (screen closed). */
    public void closeSession() {
        sessionId = null;
        sessionParams = null;
        provider = null;
        fragment = null;
    }

    public SessionId getCurrentSessionId() { return sessionId; }
    public SessionId getCurrentSession() { return sessionId; }
    public SessionParams getSessionParams() { return sessionParams; }
    public long getChatId() { return sessionId == null ? 0 : sessionId.getChatId(); }
    public int getCategory() { return sessionId == null ? 0 : sessionId.getCategory(); }
    public short getClientType() { return clientType; }

    /** Whether read receipts are shown under sent messages (shrunk name; on in this stand-in). */
    public static boolean g() { return true; }

    /** Sends into the open session: the screen fills its params first, then the IM client keeps and delivers it. */
    public void sendMessage(IMMessage message, boolean resend) {
        sendMessages(Collections.singletonList(message), resend);
    }

    public void sendMessages(List<IMMessage> messages, boolean resend) {
        for (IMMessage message : messages) {
            if (sessionId != null) {
                message.setChatId(sessionId.getChatId());
                message.setCategory(sessionId.getCategory());
                message.setChannel(sessionId.getChannel());
            }
            if (fragment != null) {
                fragment.a(new b(message, 2));
            }
        }
        for (IMMessage message : messages) {
            IMClient.getInstance().sendMessage(message, null);
        }
        if (fragment != null) {
            for (IMMessage message : messages) {
                fragment.showMessage(new b(message, 2));
            }
        }
    }
}
