// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: turns IM objects into the JSON the IM bridge
// publishes to pages (the fields this stand-in's objects hold), and reads the sessions and text messages pages name.
package com.sankuai.xm.im.bridge.business.proto.im;

import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.opposite.GroupOppositeController;
import com.sankuai.xm.im.notice.bean.Notice;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class ProtoJsonConverter {
    public static JSONObject messageToJson(IMMessage message) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msgUuid", message.getMsgUuid());
        json.put("chatId", message.getChatId());
        json.put("channel", message.getChannel());
        json.put("msgType", message.getMsgType());
        json.put("msgStatus", message.getMsgStatus());
        json.put("extension", message.getExtension());
        json.put("fromUid", String.valueOf(message.getFromUid()));
        json.put("fromName", message.getFromName());
        json.put("sts", message.getSts());
        if (message instanceof TextMessage) {
            json.put("text", ((TextMessage) message).getText());
        }
        return json;
    }

    /** A text message a page hands over, in the keys messageToJson writes (null for another type). */
    public static IMMessage messageFromJson(JSONObject json) {
        if (json.optInt("msgType", 1) != 1) {
            return null;
        }
        TextMessage message = new TextMessage();
        message.setText(json.optString("text"));
        message.setChatId(json.optLong("chatId"));
        message.setCategory(json.optInt("category"));
        message.setChannel((short) json.optInt("channel"));
        message.setFromUid(json.optLong("fromUid"));
        message.setFromName(json.optString("fromName", null));
        message.setExtension(json.optString("extension", null));
        message.setMsgStatus(json.optInt("msgStatus"));
        return message;
    }

    public static JSONArray messagesToJson(List<IMMessage> messages) throws JSONException {
        JSONArray array = new JSONArray();
        for (IMMessage message : messages) {
            array.put(messageToJson(message));
        }
        return array;
    }

    public static JSONArray sessionsToJson(List<Session> sessions) throws JSONException {
        JSONArray array = new JSONArray();
        if (sessions != null) {
            for (Session session : sessions) {
                JSONObject json = sessionIdToJson(session.getSessionId());
                json.put("unreadCount", session.getUnreadCount());
                json.put("lastMessage", messageToJson(session.getLastMessage()));
                array.put(json);
            }
        }
        return array;
    }

    public static JSONArray noticesToJson(List<Notice> notices) {
        JSONArray array = new JSONArray();
        for (Notice ignored : notices) {
            array.put(new JSONObject());
        }
        return array;
    }

    public static JSONObject sessionIdToJson(SessionId sessionId) throws JSONException {
        if (sessionId == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("sid", String.valueOf(sessionId.getChatId()));
        json.put("peerUid", String.valueOf(sessionId.getPeerUid()));
        json.put("sessionType", SESSION_TYPES[sessionId.getCategory() < SESSION_TYPES.length ? sessionId.getCategory() : 0]);
        json.put("peerAppId", sessionId.getAppId());
        json.put("channelId", sessionId.getChannel());
        return json;
    }

    /** The session types as pages name them, by category (1 one-to-one, 2 group, 3 public account). */
    private static final String[] SESSION_TYPES = {"", "chat", "groupchat", "pubchat"};

    /**
     * The session a page names in the keys sessionIdToJson writes (sid the chat id; sessionType by name or
     * category number); null when sid is no number.
     */
    public static SessionId sessionIdFromJson(JSONObject json) {
        String type = json.optString("sessionType");
        int category = java.util.Arrays.asList(SESSION_TYPES).indexOf(type);
        if (category <= 0) {
            category = type.matches("\\d+") ? Integer.parseInt(type) : 0;
        }
        try {
            long peerUid = json.optString("peerUid").isEmpty() ? 0 : Long.parseLong(json.optString("peerUid"));
            return SessionId.a(Long.parseLong(json.optString("sid")), peerUid, category,
                    (short) json.optInt("peerAppId"), (short) json.optInt("channelId"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static JSONArray groupOppositeInfosToJson(List<GroupOppositeController.OppositeInfo> infos) throws JSONException {
        JSONArray array = new JSONArray();
        if (infos != null) {
            for (GroupOppositeController.OppositeInfo info : infos) {
                array.put(new JSONObject().put("msgId", info.getMsgId()).put("status", info.getStatus()));
            }
        }
        return array;
    }

    public static JSONArray idsToJson(List<Long> ids) {
        return ids == null ? new JSONArray() : new JSONArray(ids);
    }

    public static JSONArray additionsToJson(List<MsgAddition> additions) {
        JSONArray array = new JSONArray();
        if (additions != null) {
            for (MsgAddition ignored : additions) {
                array.put(new JSONObject());
            }
        }
        return array;
    }

    public static JSONObject mapToJson(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /** The login state as the pages name it. */
    public static String convertLoginStatus(ConnectStatus status) {
        return status.name();
    }

    /** The SDK's error codes are handed on as they are. */
    public static int convertErrorCode(int code) {
        return code;
    }
}
