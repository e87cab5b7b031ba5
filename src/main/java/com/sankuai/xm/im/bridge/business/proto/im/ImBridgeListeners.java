/*
 * Turns IM SDK callbacks into JSON payloads and publishes each one on a ProtoResult. The callbacks
 * cover message send status, connection state, session changes, incoming messages, data messages
 * and notices, audio playback and recording, media downloads, the three opposite controllers,
 * message additions and session extensions. Each public factory takes a ProtoResult and returns an
 * anonymous listener that captures it. Each callback builds a Map or JSONObject, converts SDK
 * beans through ProtoJsonConverter, and calls result.publish. Exceptions inside a callback are
 * caught and logged with BridgeLog, so a conversion or publish failure is not thrown back into the
 * SDK. The class holds no fields, so listeners share nothing except the ProtoResult they were
 * built with.
 */
package com.sankuai.xm.im.bridge.business.proto.im;

import android.media.MediaPlayer;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.EventListener;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.voicemail.AudioPlayListener;
import com.sankuai.xm.base.voicemail.AudioRecordListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResult;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.api.MsgAdditionApi;
import com.sankuai.xm.im.message.bean.DataMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.TransferTask;
import com.sankuai.xm.im.message.opposite.GroupOppositeController;
import com.sankuai.xm.im.message.opposite.OppositeController;
import com.sankuai.xm.im.message.opposite.PubOppositeController;
import com.sankuai.xm.im.notice.bean.Notice;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.session.listener.SessionExtensionEvent;
import com.sankuai.xm.im.transfer.download.DownloadListener;
import com.sankuai.xm.login.LoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImBridgeListeners {

    /**
     * 不过滤重复消息
     */
    public static void publishMessageStatus(ProtoResult result, IMMessage message) {
        // Wraps the single message into a one-element "messages" array, so a status update has the
        // same shape as a batch of received messages.
        publishMessageStatusChange(result, message);
    }

    /**
     * The raw List goes to a List<IMMessage> parameter without a check, so callers must pass
     * IMMessage elements. An element of another type fails only during conversion, where the error
     * is caught and logged.
     */
    public static void forwardReceivedMessages(ProtoResult result, List messages) {/*不过滤重复消息*/
        publishReceivedMessages(result, messages);
    }

    /**
     * Elements must be DataMessage instances, because publishDataMessages copies them into a
     * List<IMMessage> before they are converted.
     */
    public static void forwardDataMessages(ProtoResult result,List list) {/*不过滤重复消息*/
        publishDataMessages(result, list);
    }

    /**
     * Shared publish path for most callbacks. It copies the map into a JSONObject and publishes
     * it, so {"status": 1} goes out as {"status":1}. A failure while converting or publishing is
     * logged and swallowed.
     */
    public static void publishParams(ProtoResult result, Map<String, Object> params) {
        try {
            // A null or empty map publishes nothing. Every caller in this class puts at least one
            // key, so their payloads always reach publish.
            if (params == null || params.size() <= 0) {
                return;
            }

            result.publish(new JSONObject(params));
        } catch (Throwable e) {
            BridgeLog.error("publish exception" + ":" + e);
        }
    }

    /**
     * Success, failure and status-change callbacks all publish the same payload, built from the
     * message alone. The failure code and the status int are not added, so receivers read the
     * state from the message JSON.
     */
    public static IMClient.SendMessageCallback messageStatusListener(final ProtoResult result) {
        return new IMClient.SendMessageCallback() {

            @Override
            public void onSuccess(IMMessage message) {
                try {
                    publishMessageStatus(result, message);
                } catch (Throwable e) {
                    BridgeLog.error("messagesStatusChange::onSuccess exception:" + e);
                }
            }

            @Override
            public void onFailure(IMMessage message, int code) {
                try {
                    publishMessageStatus(result, message);
                } catch (Throwable e) {
                    BridgeLog.error("messagesStatusChange::onFailure exception:" + e);
                }
            }

            // Transfer-task errors and progress produce no event on this result.
            @Override
            public void onError(TransferTask task, int code) {
            }

            @Override
            public void onProgress(TransferTask task, double progress, double allSize) {
            }

            @Override
            public void onStatusChanged(IMMessage message, int status) {
                try {
                    publishMessageStatus(result, message);
                } catch (Throwable e) {
                    BridgeLog.error("messagesStatusChange::onStatusChanged exception:" + e);
                }
            }

            @Override
            public void onStatusCallback(IMMessage message, Callback<IMMessage> callback) {
                // Hands the message to the callback unchanged and publishes nothing.
                callback.onSuccess(message);
            }
        };
    }

    private static void publishMessageStatusChange(ProtoResult result, IMMessage message) {
        try {
            // Produces {"messages":[<message json>]}. The array form matches
            // publishReceivedMessages, so one receiver can parse both.
            JSONObject response = new JSONObject();

            JSONObject messageJson = ProtoJsonConverter.messageToJson(message);
            JSONArray messageArray = new JSONArray();
            messageArray.put(messageJson);

            response.put("messages", messageArray);

            result.publish(response);

        } catch (Throwable e) {
            BridgeLog.error("publishMessageStatusChange exception:" + e);
        }
    }

    /**
     * 生成登录状态监听
     */
    public static IMClient.ConnectListener loginStatusListener(final ProtoResult result) {

        // Every branch reports a "loginStatus" value from ProtoJsonConverter.convertLoginStatus.
        // Branches differ only in the extra fields they attach.
        return new IMClient.ConnectListener() {

            @Override
            public void onStatusChanged(ConnectStatus status) {
                try {
                    // Only the no-network, connecting and disconnected states pass this filter.
                    // Any other status arriving here is dropped, so CONNECTED, AUTH_FAILURE,
                    // LOGOFF and KICKOFF reach the receiver only through their own callbacks
                    // below.
                    if (status == ConnectStatus.NONE_NET || status == ConnectStatus.CONNECTING
                            || status == ConnectStatus.DISCONNECTED) {
                        /*如果是失败，通知给业务层。如果是非连接态时，通知给业务层*/
                        Map<String, Object> params = new HashMap<>();

                        params.put("loginStatus", ProtoJsonConverter.convertLoginStatus(status));

                        publishParams(result, params);
                    }
                } catch (Throwable e) {
                    BridgeLog.error("loginStatus::onStatusChanged exception:" + e);
                }
            }

            @Override
            public void onConnected(long uid, String xmToken, String alToken, String businessInfo) {
                try {
                    Map<String, Object> params = new HashMap<>();

                    params.put("loginStatus",
                            ProtoJsonConverter.convertLoginStatus(ConnectStatus.CONNECTED));
                    // resCode 0 marks a successful connection, in the same field that onAuthError
                    // fills with the failure code.
                    params.put("resCode", 0);
                    // The uid is concatenated into its decimal text, so a uid of 123456789012 is
                    // published as the string "123456789012" rather than a JSON number.
                    params.put("uid", uid + "");
                    params.put("xmToken", xmToken);
                    params.put("alToken", alToken);
                    params.put("businessInfo", businessInfo);
                    // Reads the device-change flag from the LoginManager singleton at the moment
                    // of connection, not from the callback arguments.
                    params.put("isDeviceChange", LoginManager.getInstance().isDeviceChanged());

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("loginStatus::onConnected exception:" + e);
                }

            }

            @Override
            public void onAuthError(int resCode) {
                try {
                    Map<String, Object> params = new HashMap<>();

                    params.put("loginStatus",
                            ProtoJsonConverter.convertLoginStatus(ConnectStatus.AUTH_FAILURE));
                    params.put("resCode", resCode);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("loginStatus::onAuthError exception:" + e);
                }
            }

            @Override
            public void onLogoff(boolean force) {
                try {
                    Map<String, Object> params = new HashMap<>();

                    params.put("loginStatus", ProtoJsonConverter.convertLoginStatus(ConnectStatus.LOGOFF));

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("loginStatus::onLogoff exception:" + e);
                }
            }

            @Override
            public void onKickedOut(long timestamp, int reason) {
                try {
                    Map<String, Object> params = new HashMap<>();

                    params.put("loginStatus", ProtoJsonConverter.convertLoginStatus(ConnectStatus.KICKOFF));

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("loginStatus::onKickedOut exception:" + e);
                }
            }
        };
    }


    public static IMClient.SessionChangeListener sessionsChangeListener(final ProtoResult result) {
        // Changes and deletions both go through onSessionChangedEvent and differ only in the
        // isDeleted flag.
        return new IMClient.SessionChangeListener() {

            @Override
            public void onSessionChanged(List<Session> list) {
                try {
                    onSessionChangedEvent(result, list, false);

                } catch (Throwable e) {
                    BridgeLog.error("sessionsChange::onSessionChanged exception:" + e);
                }
            }

            @Override
            public void onSessionDeleted(List<Session> list) {
                try {

                    onSessionChangedEvent(result, list, true);

                } catch (Throwable e) {
                    BridgeLog.error("sessionsChange::onSessionDeleted exception:" + e);
                }
            }
        };
    }

    /**
     * Public, so other code can publish a session event directly with the same {"sessions": [...],
     * "isDeleted": bool} shape. Unlike the message paths, it does not skip an empty list, so an
     * empty session list is still passed to the converter and published.
     */
    public static void onSessionChangedEvent(ProtoResult result, List<Session> list, boolean isDeleted) {
        JSONObject response = new JSONObject();
        try {
            response.put("sessions", ProtoJsonConverter.sessionsToJson(list));
            response.put("isDeleted", isDeleted);

            result.publish(response);

        } catch (Throwable e) {
            BridgeLog.error("onSessionChangedEvent exception:" + e);
        }
    }

    /**
     * 接收消息监听
     */
    public static IMClient.ReceiveMessageListener receiveMessageListener(final ProtoResult result) {

        return new IMClient.ReceiveMessageListener() {

            @Override
            public void onReceived(List<IMMessage> list, boolean hasNew) {
                try {
                    forwardReceivedMessages(result, list);

                } catch (Throwable e) {
                    BridgeLog.error("receiveMessage::onReceived exception:" + e);
                }
            }
        };
    }

    /**
     * 接收透传消息监听
     */
    public static IMClient.ReceiveDataMessageListener receiveDataMessageListener(final ProtoResult result) {
        return new IMClient.ReceiveDataMessageListener() {
            @Override
            public void onReceived(List<DataMessage> messages, boolean hasNew) {
                try {
                    forwardDataMessages(result, messages);

                } catch (Throwable e) {
                    BridgeLog.error("receiveDataMessage::onReceived exception:" + e);
                }
            }
        };
    }

    // 发送该收到的消息
    private static void publishReceivedMessages(ProtoResult result, List<IMMessage> list) {
        // Shared sink for ordinary and data messages. Both are published under the same "messages"
        // key with no marker of which kind they are.
        try {

            // A null or empty batch is logged and skipped, so receivers never get an empty
            // "messages" array from this path.
            if (CollectionUtils.isEmpty(list)) {
                BridgeLog.info("onReceiveMessages, messages is null");
                return;
            }

            JSONObject response = new JSONObject();

            // Copies the batch into a new ArrayList before conversion, so the converter works on a
            // snapshot rather than the list the SDK passed in.
            response.put("messages", ProtoJsonConverter.messagesToJson(new ArrayList<>(list)));

            BridgeLog.info("onReceiveMessages, messages: %d", CollectionUtils.size(list));

            // Times only the publish call, in milliseconds. Conversion time is not included.
            long startTime = System.currentTimeMillis();
            result.publish(response);
            BridgeLog.info("onReceiveMessages, messages publish time cost: %s ", System.currentTimeMillis() - startTime);

        } catch (Throwable e) {
            BridgeLog.error("onReceiveMessages exception:" + e);
        }
    }

    private static void publishDataMessages(ProtoResult result, List<DataMessage> list) {
        // Returns before copying when there is nothing to send. publishReceivedMessages would also
        // skip an empty list.
        if(CollectionUtils.isEmpty(list)){
            return ;
        }
        List<IMMessage> messageList = new ArrayList<>();
        // addAll compiles because DataMessage is a subtype of IMMessage. That lets data messages
        // reuse the ordinary message publishing path.
        messageList.addAll(list);

        publishReceivedMessages(result, messageList);
    }

    /**
     * 注册收到系统消息的监听
     */
    public static IMClient.ReceiveNoticeListener receiveNoticeListener(final ProtoResult result) {
        return new IMClient.ReceiveNoticeListener() {
            @Override
            public void onReceived(List<Notice> notices) {
                try {

                    // An empty or null notice list publishes nothing.
                    if (CollectionUtils.isEmpty(notices)) {

                        return;
                    }

                    JSONObject response = new JSONObject();

                    // Notices are published under the "messages" key, the same key used for chat
                    // messages.
                    response.put("messages", ProtoJsonConverter.noticesToJson(notices));
                    result.publish(response);

                } catch (Throwable e) {
                    BridgeLog.error("receiveNotice::onReceived exception:" + e);
                }
            }
        };
    }

    /***
     * 音频播放的监听
     */
    public static AudioPlayListener audioPlayListener(final ProtoResult result) {
        // Status codes for playback: 1 when prepared, 2 when completed, 3 on error. The
        // MediaPlayer argument is not used.
        return new AudioPlayListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 1);

                    publishParams(result, params);

                } catch (Throwable e) {
                    BridgeLog.error("audioPlay::onPrepared exception:" + e);
                }
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 2);

                    publishParams(result, params);

                } catch (Throwable e) {
                    BridgeLog.error("audioPlay::onCompletion exception:" + e);
                }
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 3);

                    publishParams(result, params);

                } catch (Throwable e) {
                    BridgeLog.error("audioPlay::onError exception:" + e);
                }
                // Returns false whether or not the publish succeeded. The what and extra codes are
                // not included in the payload.
                return false;
            }
        };
    }

    /***
     * 注册录音监听statusListener
     */
    public static AudioRecordListener audioRecordListener(final ProtoResult result) {
        // Status codes for recording: 1 on start, 2 when finished with a file, 4 when finished
        // without a file, 3 on error.
        return new AudioRecordListener() {
            @Override
            public void onStart(String filePath) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 1);
                    params.put("filePath", filePath);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("audioRecord::onStart exception:" + e);
                }
            }

            @Override
            public void onFinish(long duration, long size, File file) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    // The file decides the status. A finish with file == null, duration 0 and size
                    // 0 publishes status 4, filePath "", duration 0 and size 0.
                    params.put("status", file != null ? 2 : 4);
                    // When a file exists, the File object itself is put under "filePath". When it
                    // is null, "" is put so the key is still present.
                    params.put("filePath", file == null ? "" : file);
                    params.put("duration", duration);
                    params.put("size", size);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("audioRecord::onFinish exception:" + e);
                }
            }

            @Override
            public void onError(String filePath) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 3);
                    params.put("filePath", filePath);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("audioRecord::onError exception:" + e);
                }
            }
        };
    }

    /***
     * 群反向红娘监听
     */
    public static GroupOppositeController.OnGroupOppositeChangeListener groupOppositeListener(final ProtoResult result) {
        // Both info callbacks publish status 2 with a "data" array, and a config change publishes
        // status 1 with no data. This matches the person and public-account listeners below.
        return new GroupOppositeController.OnGroupOppositeChangeListener() {
            @Override
            public void onReceiveOppositeInfo(List<GroupOppositeController.OppositeInfo> list) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    // Received opposite info is converted as a whole and published without an
                    // emptiness check.
                    params.put("status", 2);
                    params.put("data", ProtoJsonConverter.groupOppositeInfosToJson(list));

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("groupOpposite::onReceiveOppositeInfo exception:" + e);
                }
            }

            @Override
            public void onSendOppositeRes(int status, List<Long> messageIds) {
                try {

                    // A result with no message ids publishes nothing.
                    if (CollectionUtils.isEmpty(messageIds)) {
                        return;
                    }

                    List<GroupOppositeController.OppositeInfo> list = new ArrayList<>();

                    // Builds one OppositeInfo per id, each with the same status. For example,
                    // status 1 with ids [10, 11] gives two entries {msgId 10, status 1} and {msgId
                    // 11, status 1}.
                    for (Long messageId : messageIds) {
                        GroupOppositeController.OppositeInfo tmp = new GroupOppositeController.OppositeInfo();

                        tmp.setMsgId(messageId);
                        tmp.setStatus(status);

                        list.add(tmp);
                    }
                    Map<String, Object> params = new HashMap<>();

                    // The outer status stays 2 whatever the per-message status is. The send
                    // outcome travels inside each entry of "data".
                    params.put("status", 2);
                    params.put("data", ProtoJsonConverter.groupOppositeInfosToJson(list));

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("groupOpposite::onSendOppositeRes exception:" + e);
                }
            }

            @Override
            public void onOppositeConfigChanged() {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 1);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("groupOpposite::onOppositeConfigChanged exception:" + e);
                }
            }
        };
    }

    /***
     * 文件下载监听
     */
    public static DownloadListener mediaDownloadListener(final ProtoResult result) {
        // Status codes for downloads: 1 on progress, 2 on success, 3 on failure. onStart publishes
        // nothing, so the first event a receiver sees is progress or a final result.
        return new DownloadListener() {
            @Override
            public void onStart(String url, String storagePath, int status) {

            }

            @Override
            public void onSuccess(String url, String storagePath) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 2);
                    params.put("url", url);
                    params.put("localPath", storagePath);
                    // Success always reports percent 100, whatever the last progress value was.
                    params.put("percent", 100);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("mediaDownload::onSuccess exception:" + e);
                }
            }

            @Override
            public void onFailure(String url, String storagePath, int code, String message) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 3);
                    params.put("url", url);
                    params.put("localPath", storagePath);
                    // The SDK error code is converted before publishing. The message text is
                    // passed through as given.
                    params.put("code", ProtoJsonConverter.convertErrorCode(code));
                    params.put("message", message);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("mediaDownload::onFailure exception:" + e);
                }
            }

            @Override
            public void onProgress(String url, String storagePath, int percent) {

                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 1);
                    params.put("url", url);
                    params.put("localPath", storagePath);
                    params.put("percent", percent);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("mediaDownload::onProgress exception:" + e);
                }
            }
        };
    }

    /***
     * 人员反向红娘监听
     */
    public static OppositeController.OnOppositeChangeListener personOppositeListener(final ProtoResult result) {
        // A change publishes status 2 with separate unread and read id arrays. A config change
        // publishes status 1 alone.
        return new OppositeController.OnOppositeChangeListener() {
            @Override
            public void onOppositeChanged(List<Long> unreadMsgIds, List<Long> readMsgIds) {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 2);
                    params.put("unreadMsgIds",
                            ProtoJsonConverter.idsToJson(unreadMsgIds));
                    params.put("readMsgIds",
                            ProtoJsonConverter.idsToJson(readMsgIds));

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("personOpposite::onOppositeChanged exception:" + e);
                }
            }

            @Override
            public void onOppositeConfigChanged() {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 1);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("personOpposite::onOppositeConfigChanged exception:" + e);
                }
            }
        };
    }


    /***
     * 公共号反向红娘监听
     */
    public static PubOppositeController.PubOppositeChangeListener pubOppositeListener(final ProtoResult result) {
        return new PubOppositeController.PubOppositeChangeListener() {
            @Override
            public void onOppositeChanged(SessionId sessionId, long gmtLast, long gmtOpposite) {
                try {

                    // The payload starts from the session id JSON, and the fields below are added
                    // to that same object.
                    JSONObject params = ProtoJsonConverter.sessionIdToJson(sessionId);

                    // If the session id cannot be turned into JSON, nothing is published for this
                    // change.
                    if (params == null) {
                        return;
                    }

                    params.put("status", 2);
                    // Only gmtOpposite is sent. gmtLast is not included in the payload.
                    params.put("receiveOppositeTime", gmtOpposite);

                    // Published directly rather than through publishParams, because the payload is
                    // already a JSONObject.
                    result.publish(params);
                } catch (Throwable e) {
                    BridgeLog.error("pubOpposite::onOppositeChanged exception:" + e);
                }
            }

            @Override
            public void onOppositeConfigChanged() {
                try {

                    Map<String, Object> params = new HashMap<>();

                    params.put("status", 1);

                    publishParams(result, params);
                } catch (Throwable e) {
                    BridgeLog.error("pubOpposite::onOppositeConfigChanged exception:" + e);
                }
            }
        };
    }

    /***
     * 消息属性变更监听
     */
    public static MsgAdditionApi.AdditionChangeListener msgAdditionListener(final ProtoResult result) {
        return new MsgAdditionApi.AdditionChangeListener() {
            @Override
            public void onAdditionChange(int source, List<MsgAddition> list) {
                try {

                    // Publishes the converted additions together with the source int exactly as
                    // received, with no empty-list check.
                    JSONObject params = new JSONObject();

                    params.put("additions",
                            ProtoJsonConverter.additionsToJson(list));
                    params.put("source", source);

                    result.publish(params);
                } catch (Throwable e) {
                    BridgeLog.error("msgAddition::onAdditionChange exception:" + e);
                }
            }
        };
    }

    /***
     * 会话扩展属性变更监听
     */
    public static EventListener<SessionExtensionEvent> sessionsExtensionListener(final ProtoResult result) {
        return new EventListener<SessionExtensionEvent>() {
            @Override
            public boolean onEvent(SessionExtensionEvent data) {
                try {

                    JSONObject params = new JSONObject();

                    // The extensions map from the event is converted as a whole. A null event
                    // fails here and is logged rather than thrown.
                    params.put("sessionExts",
                            ProtoJsonConverter.mapToJson(data.getSessionExtensions()));

                    result.publish(params);
                } catch (Throwable e) {
                    BridgeLog.error("sessionsExtension::onSessionsExtensionChange exception:" + e);
                }
                // Returns false to the event source whether or not the publish succeeded.
                return false;
            }
        };
    }
}
