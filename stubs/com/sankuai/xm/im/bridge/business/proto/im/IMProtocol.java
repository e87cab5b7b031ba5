// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM bridge's calls ("dxsdk" APIs). With no IM
// server, this stand-in answers what the local IM client knows (sign-in state and uid) and takes session
// entry/exit/read as done; calls that need the server, a recorder or a player answer error 10004.
package com.sankuai.xm.im.bridge.business.proto.im;

import com.sankuai.xm.base.voicemail.AudioPlayListener;
import com.sankuai.xm.base.voicemail.AudioRecordListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultCallback;
import com.sankuai.xm.im.connection.ConnectStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class IMProtocol {
    static final int NOT_SUPPORTED = 10004;

    private static void notSupported(String call, ProtoResultCallback callback) {
        callback.onError(NOT_SUPPORTED, call + " is not supported without an IM server");
    }

    private static void done(ProtoResultCallback callback) {
        callback.onResult(new JSONObject());
    }

    public static void isDXSDKLogin(JSONObject params, ProtoResultCallback callback) {
        try {
            callback.onResult(new JSONObject().put("isLogin", IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED));
        } catch (JSONException e) {
            callback.onError(10001, e.toString());
        }
    }

    public static void getMyDXUid(JSONObject params, ProtoResultCallback callback) {
        long uid = IMClient.getInstance().getUid();
        if (uid == 0) {
            callback.onError(10005, "not logged in");
            return;
        }
        try {
            callback.onResult(new JSONObject().put("uid", String.valueOf(uid)));
        } catch (JSONException e) {
            callback.onError(10001, e.toString());
        }
    }

    public static void enterSession(JSONObject params, ProtoResultCallback callback) {
        done(callback);
    }

    public static void leaveSession(JSONObject params, ProtoResultCallback callback) {
        done(callback);
    }

    public static void readSession(JSONObject params, ProtoResultCallback callback) {
        done(callback);
    }

    public static void addDownload(JSONObject params, ProtoResultCallback callback) {
        notSupported("addDownload", callback);
    }

    public static void deleteSession(JSONObject params, ProtoResultCallback callback, IMClient.SessionChangeListener observer) {
        notSupported("deleteSession", callback);
    }

    public static void getSessionList(JSONObject params, ProtoResultCallback callback) {
        notSupported("getSessionList", callback);
    }

    public static void getSessionListUnreadCount(JSONObject params, ProtoResultCallback callback) {
        notSupported("getSessionListUnreadCount", callback);
    }

    public static void playVoice(JSONObject params, ProtoResultCallback callback, AudioPlayListener observer) {
        notSupported("playVoice", callback);
    }

    public static void stopPlayVoice(JSONObject params, ProtoResultCallback callback) {
        notSupported("stopPlayVoice", callback);
    }

    public static void startAudioRecord(JSONObject params, ProtoResultCallback callback, AudioRecordListener observer) {
        notSupported("startAudioRecord", callback);
    }

    public static void stopAudioRecord(JSONObject params, ProtoResultCallback callback, AudioRecordListener observer) {
        notSupported("stopAudioRecord", callback);
    }

    public static void openDXSDKEvent(JSONObject params, ProtoResultCallback callback) {
        notSupported("openDXSDKEvent", callback);
    }

    public static void getVcard(JSONObject params, ProtoResultCallback callback) {
        notSupported("getVcard", callback);
    }

    public static void loginPassport(JSONObject params, ProtoResultCallback callback) {
        notSupported("loginPassport", callback);
    }

    public static void getMessageByUUID(JSONObject params, ProtoResultCallback callback) {
        notSupported("getMessageByUUID", callback);
    }

    public static void getMessages(JSONObject params, ProtoResultCallback callback) {
        notSupported("getMessages", callback);
    }

    public static void sendMessage(JSONObject params, ProtoResultCallback callback, IMClient.MessageStatusListener observer) {
        notSupported("sendMessage", callback);
    }

    public static void resendMessage(JSONObject params, ProtoResultCallback callback, IMClient.MessageStatusListener observer) {
        notSupported("resendMessage", callback);
    }
}
