// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM bridge's calls ("dxsdk" APIs).
// With no IM server, the local IM client (IMClient) is the source: messages sent here are kept and delivered as the
// order chat's send does; messages, sessions, unread counts and read state are read from what it keeps; a user's
// card from what it knows of the user. Voice plays and records through MediaPlayer / MediaRecorder, downloads go
// over OkHttp, and loginPassport connects the IM client as the passport user signed in on this device (the
// passport stand-in's UserCenter checks the token). The SDK's own errors: 10001 invalid param, 10002 event not
// supported, 10005 not logged in, 10006 not found, 10007 device (player, recorder, download) failed, 10008 passport
// token refused. Nothing here needs the server.
package com.sankuai.xm.im.bridge.business.proto.im;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.meituan.passport.UserCenter;
import com.sankuai.xm.base.voicemail.AudioPlayListener;
import com.sankuai.xm.base.voicemail.AudioRecordListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultCallback;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class IMProtocol {
    static final int INVALID_PARAM = 10001;
    static final int NOT_LOGGED_IN = 10005;
    static final int NOT_FOUND = 10006;
    static final int DEVICE_FAILED = 10007;
    static final int TOKEN_REFUSED = 10008;

    private static MediaPlayer player;
    private static MediaRecorder recorder;
    private static File recordFile;
    private static long recordStart;
    private static OkHttpClient httpClient;

    private static void done(ProtoResultCallback callback) {
        callback.onResult(new JSONObject());
    }

    /** Answers one key; a JSON failure answers INVALID_PARAM. */
    private static void answer(ProtoResultCallback callback, String key, Object value) {
        try {
            callback.onResult(new JSONObject().put(key, value));
        } catch (JSONException e) {
            callback.onError(INVALID_PARAM, e.toString());
        }
    }

    /** The session the params name, or null after answering INVALID_PARAM. */
    private static SessionId sessionOf(JSONObject params, ProtoResultCallback callback) {
        SessionId sessionId = ProtoJsonConverter.sessionIdFromJson(params);
        if (sessionId == null) {
            callback.onError(INVALID_PARAM, "invalid sid: " + params.optString("sid"));
        }
        return sessionId;
    }

    public static void isDXSDKLogin(JSONObject params, ProtoResultCallback callback) {
        answer(callback, "isLogin", IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED);
    }

    public static void getMyDXUid(JSONObject params, ProtoResultCallback callback) {
        long uid = IMClient.getInstance().getUid();
        if (uid == 0) {
            callback.onError(NOT_LOGGED_IN, "not logged in");
            return;
        }
        answer(callback, "uid", String.valueOf(uid));
    }

    public static void enterSession(JSONObject params, ProtoResultCallback callback) {
        done(callback);
    }

    public static void leaveSession(JSONObject params, ProtoResultCallback callback) {
        done(callback);
    }

    /** Marks the session's received messages read. */
    public static void readSession(JSONObject params, ProtoResultCallback callback) {
        SessionId sessionId = sessionOf(params, callback);
        if (sessionId != null) {
            IMClient.getInstance().readSession(sessionId);
            done(callback);
        }
    }

    /** Downloads url over OkHttp into the folder dir (file named by the url's last path segment), then answers. */
    public static void addDownload(final JSONObject params, final ProtoResultCallback callback) {
        final String url = params.optString("url");
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError(INVALID_PARAM, "invalid url: " + url);
            return;
        }
        List<String> segments = request.url().pathSegments();
        String name = segments.get(segments.size() - 1);
        final File file = new File(params.optString("dir"), name.isEmpty() ? "download" : name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (IMProtocol.class) {
                    if (httpClient == null) {
                        httpClient = new OkHttpClient();
                    }
                }
                try (Response response = httpClient.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        callback.onError(DEVICE_FAILED, "download failed: HTTP " + response.code());
                        return;
                    }
                    file.getParentFile().mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(response.body().source());
                    }
                    done(callback);
                } catch (IOException e) {
                    callback.onError(DEVICE_FAILED, "download failed: " + e);
                }
            }
        }, "dxsdk-download").start();
    }

    /** Deletes the session's messages; the observer hears of the deleted session. */
    public static void deleteSession(JSONObject params, ProtoResultCallback callback, IMClient.SessionChangeListener observer) {
        SessionId sessionId = sessionOf(params, callback);
        if (sessionId == null) {
            return;
        }
        Session deleted = IMClient.getInstance().deleteSession(sessionId);
        if (deleted == null) {
            callback.onError(NOT_FOUND, "no session " + sessionId.getChatId());
            return;
        }
        if (observer != null) {
            observer.onSessionDeleted(Collections.singletonList(deleted));
        }
        done(callback);
    }

    public static void getSessionList(JSONObject params, ProtoResultCallback callback) {
        try {
            answer(callback, "sessions", ProtoJsonConverter.sessionsToJson(IMClient.getInstance().getSessions()));
        } catch (JSONException e) {
            callback.onError(INVALID_PARAM, e.toString());
        }
    }

    /** The received messages of all sessions not read yet. */
    public static void getSessionListUnreadCount(JSONObject params, ProtoResultCallback callback) {
        int count = 0;
        for (Session session : IMClient.getInstance().getSessions()) {
            count += session.getUnreadCount();
        }
        answer(callback, "unreadCount", count);
    }

    /** Plays the voice file at path; the observer hears it prepared, completed or failed. */
    public static void playVoice(JSONObject params, ProtoResultCallback callback, final AudioPlayListener observer) {
        stopPlayer();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                observer.onPrepared(mp);
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                observer.onCompletion(mp);
                stopPlayer();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return observer.onError(mp, what, extra);
            }
        });
        try {
            mediaPlayer.setDataSource(params.optString("path"));
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            callback.onError(DEVICE_FAILED, "cannot play " + params.optString("path") + ": " + e);
            return;
        }
        synchronized (IMProtocol.class) {
            player = mediaPlayer;
        }
        done(callback);
    }

    private static synchronized void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void stopPlayVoice(JSONObject params, ProtoResultCallback callback) {
        stopPlayer();
        done(callback);
    }

    /** Records from the microphone into a new file of the cache folder; the observer hears it started. */
    public static synchronized void startAudioRecord(JSONObject params, ProtoResultCallback callback, AudioRecordListener observer) {
        if (recorder != null) {
            callback.onError(DEVICE_FAILED, "already recording");
            return;
        }
        File file = null;
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            file = File.createTempFile("dxsdk_voice", ".amr");
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            String path = file == null ? "" : file.getAbsolutePath();
            observer.onError(path);
            callback.onError(DEVICE_FAILED, "cannot record: " + e);
            return;
        }
        recorder = mediaRecorder;
        recordFile = file;
        recordStart = SystemClock.elapsedRealtime();
        observer.onStart(file.getAbsolutePath());
        done(callback);
    }

    /** Stops the recording; the observer hears its duration, size and file (no file when nothing was recorded). */
    public static synchronized void stopAudioRecord(JSONObject params, ProtoResultCallback callback, AudioRecordListener observer) {
        if (recorder == null) {
            callback.onError(NOT_FOUND, "not recording");
            return;
        }
        long duration = SystemClock.elapsedRealtime() - recordStart;
        File file = recordFile;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            file.delete();
            file = null;
        }
        recorder.release();
        recorder = null;
        recordFile = null;
        observer.onFinish(duration, file == null ? 0 : file.length(), file);
        done(callback);
    }

    /**
     * A page hands the client an event to deliver. "dxsdk.messages": data {messages: [...]} in the keys
     * ProtoJsonConverter.messageToJson writes (text messages) is received as from the server: kept, unread, and
     * delivered to every registered listener (the app's, and pages' registerDXSDKEvent); result: those messages.
     */
    public static void openDXSDKEvent(JSONObject params, ProtoResultCallback callback) {
        String type = params.optString("type");
        if (!"dxsdk.messages".equals(type)) {
            callback.onError(10002, "event not supported: " + type);
            return;
        }
        JSONObject data = params.optJSONObject("data");
        JSONArray array = data == null ? null : data.optJSONArray("messages");
        if (array == null) {
            callback.onError(INVALID_PARAM, "no messages in data");
            return;
        }
        List<IMMessage> messages = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            IMMessage message = json == null ? null : ProtoJsonConverter.messageFromJson(json);
            if (message == null) {
                callback.onError(INVALID_PARAM, "not a text message: " + array.opt(i));
                return;
            }
            message.setMsgStatus(IMClient.STATUS_UNREAD);
            messages.add(message);
        }
        IMClient.getInstance().deliverMessages(messages);
        try {
            answer(callback, "result", ProtoJsonConverter.messagesToJson(messages));
        } catch (JSONException e) {
            callback.onError(INVALID_PARAM, e.toString());
        }
    }

    /** The user's card: the signed-in user's own name, or the name a kept message of that sender carries. */
    public static void getVcard(JSONObject params, ProtoResultCallback callback) {
        String uid = params.optString("uid");
        IMClient client = IMClient.getInstance();
        String name = null;
        if (client.getUid() != 0 && uid.equals(String.valueOf(client.getUid()))) {
            name = client.getName();
        }
        for (IMMessage message : client.getMessages()) {
            if (name == null && message.getFromName() != null && uid.equals(String.valueOf(message.getFromUid()))) {
                name = message.getFromName();
            }
        }
        if (name == null) {
            callback.onError(NOT_FOUND, "no user " + uid);
            return;
        }
        try {
            callback.onResult(new JSONObject().put("uid", uid).put("name", name));
        } catch (JSONException e) {
            callback.onError(INVALID_PARAM, e.toString());
        }
    }

    /**
     * Connects the IM client as the app's login does (IMClient.connect), as the passport user signed in on this
     * device whose token the page gives; the passport is the name.
     */
    public static void loginPassport(JSONObject params, ProtoResultCallback callback) {
        UserCenter userCenter = UserCenter.getInstance(null);
        String token = params.optString("token");
        if (!userCenter.isLogin() || !token.equals(userCenter.getToken())) {
            callback.onError(TOKEN_REFUSED, "passport token refused");
            return;
        }
        IMClient.getInstance().connect(userCenter.getUserId(), params.optString("passport"));
        done(callback);
    }

    public static void getMessageByUUID(JSONObject params, ProtoResultCallback callback) {
        IMMessage message = IMClient.getInstance().getMessage(params.optString("uuid"));
        if (message == null) {
            callback.onError(NOT_FOUND, "no message " + params.optString("uuid"));
            return;
        }
        try {
            answer(callback, "message", ProtoJsonConverter.messageToJson(message));
        } catch (JSONException e) {
            callback.onError(INVALID_PARAM, e.toString());
        }
    }

    /** The session's messages, oldest first, within start..end (0: no bound), the last limit of them (0: all). */
    public static void getMessages(JSONObject params, ProtoResultCallback callback) {
        SessionId sessionId = sessionOf(params, callback);
        if (sessionId == null) {
            return;
        }
        long start = params.optLong("start");
        long end = params.optLong("end");
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : IMClient.getInstance().getMessages()) {
            if (IMClient.sessionIdOf(message).equals(sessionId) && message.getSts() >= start
                    && (end == 0 || message.getSts() <= end)) {
                list.add(message);
            }
        }
        int limit = params.optInt("limit");
        if (limit > 0 && list.size() > limit) {
            list = list.subList(list.size() - limit, list.size());
        }
        try {
            answer(callback, "messages", ProtoJsonConverter.messagesToJson(list));
        } catch (JSONException e) {
            callback.onError(INVALID_PARAM, e.toString());
        }
    }

    /** Sends a text message into the session; the observer hears its status. */
    public static void sendMessage(JSONObject params, ProtoResultCallback callback, IMClient.MessageStatusListener observer) {
        if (IMClient.getInstance().getUid() == 0) {
            callback.onError(NOT_LOGGED_IN, "not logged in");
            return;
        }
        SessionId sessionId = sessionOf(params, callback);
        if (sessionId == null) {
            return;
        }
        IMMessage message = ProtoJsonConverter.messageFromJson(params);
        if (message == null) {
            callback.onError(INVALID_PARAM, "only text messages (msgType 1) are sent here");
            return;
        }
        message.setChatId(sessionId.getChatId());
        message.setCategory(sessionId.getCategory());
        message.setChannel(sessionId.getChannel());
        IMClient.getInstance().sendMessage(message, observer);
        try {
            answer(callback, "message", ProtoJsonConverter.messageToJson(message));
        } catch (JSONException e) {
            callback.onError(INVALID_PARAM, e.toString());
        }
    }

    /** Sends a kept message again. */
    public static void resendMessage(JSONObject params, ProtoResultCallback callback, IMClient.MessageStatusListener observer) {
        IMMessage message = IMClient.getInstance().getMessage(params.optString("uuid"));
        if (message == null) {
            callback.onError(NOT_FOUND, "no message " + params.optString("uuid"));
            return;
        }
        if (IMClient.getInstance().getUid() == 0) {
            callback.onError(NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMClient.getInstance().sendMessage(message, observer);
        done(callback);
    }
}
