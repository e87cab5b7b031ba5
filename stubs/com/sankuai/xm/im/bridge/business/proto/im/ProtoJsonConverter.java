// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: turns IM objects into the JSON the IM bridge
// publishes to pages (the fields this stand-in's objects hold).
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
        if (message instanceof TextMessage) {
            json.put("text", ((TextMessage) message).getText());
        }
        return json;
    }

    public static JSONArray messagesToJson(List<IMMessage> messages) throws JSONException {
        JSONArray array = new JSONArray();
        for (IMMessage message : messages) {
            array.put(messageToJson(message));
        }
        return array;
    }

    public static JSONArray sessionsToJson(List<Session> sessions) {
        JSONArray array = new JSONArray();
        if (sessions != null) {
            for (Session ignored : sessions) {
                array.put(new JSONObject());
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
        json.put("chatId", sessionId.getChatId());
        json.put("peerUid", sessionId.getPeerUid());
        json.put("category", sessionId.getCategory());
        json.put("peerAppId", sessionId.getAppId());
        json.put("channel", sessionId.getChannel());
        return json;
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
