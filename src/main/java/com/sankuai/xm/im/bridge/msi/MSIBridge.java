/*
 * Adapts MSI API calls onto the IM bridge, so that each call turns into a call on IMProtocol or on
 * a bridge handler. Each request parameter goes through toJsonObject: Gson serializes it, org.json
 * parses the text back, and short keys are renamed. makeCallback wraps the caller's MsiCallback in
 * a ProtoResultCallback that uses Gson to turn the JSON result into the expected response class.
 * Calls that report ongoing events also get a publisher tied to an action name. Its events reach
 * MsiEventDispatcher through the listener that createBridgeContext installs. The static Gson,
 * JsonParser and alias map are shared by every instance.
 */
package com.sankuai.xm.im.bridge.msi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.MsiEventDispatcher;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dxsdk.base.AddDownloadParam;
import com.meituan.msi.dxsdk.base.DeleteSessionParam;
import com.meituan.msi.dxsdk.base.EnterSessionParam;
import com.meituan.msi.dxsdk.base.GetMessageByUUIDParam;
import com.meituan.msi.dxsdk.base.GetMessageByUUIDResponse;
import com.meituan.msi.dxsdk.base.GetMessagesParam;
import com.meituan.msi.dxsdk.base.GetMessagesResponse;
import com.meituan.msi.dxsdk.base.GetMyDXUidResponse;
import com.meituan.msi.dxsdk.base.GetSessionListParam;
import com.meituan.msi.dxsdk.base.GetSessionListResponse;
import com.meituan.msi.dxsdk.base.GetSessionListUnreadCountParam;
import com.meituan.msi.dxsdk.base.GetSessionListUnreadCountResponse;
import com.meituan.msi.dxsdk.base.GetVcardParam;
import com.meituan.msi.dxsdk.base.GetVcardResponse;
import com.meituan.msi.dxsdk.base.IBaseBizAdaptor;
import com.meituan.msi.dxsdk.base.IsDXSDKLoginResponse;
import com.meituan.msi.dxsdk.base.LeaveSessionParam;
import com.meituan.msi.dxsdk.base.LoginPassportParam;
import com.meituan.msi.dxsdk.base.OpenDXSDKEventParam;
import com.meituan.msi.dxsdk.base.OpenDXSDKEventResponse;
import com.meituan.msi.dxsdk.base.PlayVoiceParam;
import com.meituan.msi.dxsdk.base.ReadSessionParam;
import com.meituan.msi.dxsdk.base.RegisterDXSDKEventParam;
import com.meituan.msi.dxsdk.base.RegisterDXSDKEventResponse;
import com.meituan.msi.dxsdk.base.ResendMessageParam;
import com.meituan.msi.dxsdk.base.SendMessageParam;
import com.meituan.msi.dxsdk.base.SendMessageResponse;
import com.meituan.msi.dxsdk.base.UnregisterDXSDKEventParam;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.base.voicemail.AudioRecordListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultCallback;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;
import com.sankuai.xm.im.bridge.business.proto.im.IMProtocol;
import com.sankuai.xm.im.utils.IMLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MSIBridge extends IBaseBizAdaptor {

    /**
     * Shared by makeCallback to decode results, and by toJsonObject to encode parameters.
     */
    public static final Gson gson = new Gson();
    /**
     * Used by the bridge-context listener to turn org.json payloads into Gson trees for
     * MsiEventDispatcher.
     */
    public static final JsonParser jsonParser = new JsonParser();

    // Short JSON keys and the full names they are renamed to before being handed to the bridge
    public static final HashMap<String, String> keyAliases = new HashMap<>();

    static {
        // Only top-level keys are renamed, because toJsonObject checks the outer object alone. For
        // example, {"st":1} becomes {"start":1}, but a nested "st" stays as it is.
        keyAliases.put("st", "start");
        keyAliases.put("et", "end");
        keyAliases.put("ext", "extension");
    }


    public static Gson getGson() {
        return gson;
    }

    public static JsonParser getJsonParser() {
        return jsonParser;
    }

    /**
     * Builds the adapter through which every IMProtocol result reaches MSI. A null MsiCallback is
     * allowed: errors are still logged, and results are dropped.
     */
    private <T> ProtoResultCallback makeCallback(Class<T> cls, final MsiCallback<T> callback) {
        return new ProtoResultCallback() {

            @Override
            public void onResult(JSONObject jsonObject) {
                if (callback != null) {
                    Object res;
                    // EmptyResponse callers get the shared instance without parsing, so the result
                    // JSON is never read for them.
                    if (cls == EmptyResponse.class) {
                        res = EmptyResponse.INSTANCE;
                    } else {
                        // Goes through a JSON string, because Gson cannot read an org.json object
                        // directly. Fields missing from the result keep their Java defaults.
                        res = MSIBridge.getGson().fromJson(jsonObject.toString(), cls);
                    }
                    callback.onSuccess(cls.cast(res));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Logged before the null check, so failures show up even when no callback was
                // given.
                BridgeLog.error("methodCallback fail: cls: %s, code: %s, msg: %s", cls, code, msg);
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        };
    }

    /**
     * Never returns null. A null param becomes the Gson text "null", which org.json rejects with
     * JSONException, so the caller gets an empty object.
     */
    public static JSONObject toJsonObject(Object param) {
        try {
            JSONObject jsonObject = new JSONObject(getGson().toJson(param));
            for (String key : keyAliases.keySet()) {
                // Aliases whose short key is absent are skipped, so only keys present in the param
                // are renamed.
                if (!jsonObject.has(key)) {
                    continue;
                }
                String aliasKey = keyAliases.get(key);
                // An empty target name would leave the value under a blank key, so such entries
                // leave the original key in place.
                if (StringUtils.isEmpty(aliasKey)) {
                    continue;
                }
                // The value is copied before the remove, because opt would return null once the
                // key is gone. If the target key already exists, its value is overwritten. For
                // example, {"st":5,"et":9} becomes {"start":5,"end":9}.
                jsonObject.put(aliasKey, jsonObject.opt(key));
                jsonObject.remove(key);
            }
            return jsonObject;
        } catch (JSONException e) {
            // Logged and swallowed, so the protocol call still runs with an empty parameter
            // object.
            IMLog.exception(e);
            return new JSONObject();
        }
    }

    /**
     * The MsiContext here is unused. In every override the parameter named errorCallback receives
     * both the success result and the failure.
     */
    @Override
    public void addDownload(MsiContext bizContext, AddDownloadParam param, MsiCallback<EmptyResponse> errorCallback) {
        IMProtocol.addDownload(toJsonObject(param), makeCallback(EmptyResponse.class, errorCallback));
    }

    @Override
    public void deleteSession(MsiContext bizContext, DeleteSessionParam param, MsiCallback<EmptyResponse> errorCallback) {

        // The publisher is handed to the protocol as its session-change observer, so session list
        // updates reach the container as "dxsdk.sessionsChange" events.
        IMClient.SessionChangeListener observer = createPublisher(IMClient.SessionChangeListener.class, "dxsdk.sessionsChange", bizContext);
        IMProtocol.deleteSession(toJsonObject(param), makeCallback(EmptyResponse.class, errorCallback), observer);
    }

    @Override
    public void enterSession(MsiContext bizContext, EnterSessionParam param, MsiCallback<EmptyResponse> errorCallback) {
        IMProtocol.enterSession(toJsonObject(param), makeCallback(EmptyResponse.class, errorCallback));
    }

    @Override
    public void getSessionList(MsiContext bizContext, GetSessionListParam param, MsiCallback<GetSessionListResponse> errorCallback) {
        IMProtocol.getSessionList(toJsonObject(param), makeCallback(GetSessionListResponse.class, errorCallback));
    }

    @Override
    public void getSessionListUnreadCount(MsiContext bizContext, GetSessionListUnreadCountParam param, MsiCallback<GetSessionListUnreadCountResponse> errorCallback) {
        IMProtocol.getSessionListUnreadCount(toJsonObject(param), makeCallback(GetSessionListUnreadCountResponse.class, errorCallback));
    }

    @Override
    public void leaveSession(MsiContext bizContext, LeaveSessionParam param, MsiCallback<EmptyResponse> errorCallback) {
        IMProtocol.leaveSession(toJsonObject(param), makeCallback(EmptyResponse.class, errorCallback));
    }

    @Override
    public void playVoice(MsiContext bizContext, PlayVoiceParam param, MsiCallback<EmptyResponse> errorCallback) {
        // Playback progress from this call is published as "dxsdk.audioPlay" events to the calling
        // container.
        com.sankuai.xm.base.voicemail.AudioPlayListener observer = createPublisher(com.sankuai.xm.base.voicemail.AudioPlayListener.class, "dxsdk.audioPlay", bizContext);
        IMProtocol.playVoice(toJsonObject(param), makeCallback(EmptyResponse.class, errorCallback), observer);
    }

    @Override
    public void readSession(MsiContext bizContext, ReadSessionParam param, MsiCallback<EmptyResponse> errorCallback) {
        IMProtocol.readSession(toJsonObject(param), makeCallback(EmptyResponse.class, errorCallback));
    }

    @Override
    public void startAudioRecord(MsiContext bizContext, MsiCallback<com.meituan.msi.bean.EmptyResponse> errorCallback) {
        AudioRecordListener observer = createPublisher(AudioRecordListener.class, "dxsdk.audioRecord", bizContext);
        // Takes no parameters, so the protocol gets a null JSON object instead of an empty one.
        IMProtocol.startAudioRecord(null, makeCallback(EmptyResponse.class, errorCallback), observer);
    }

    @Override
    public void stopAudioRecord(MsiContext bizContext, MsiCallback<com.meituan.msi.bean.EmptyResponse> errorCallback) {
        // A fresh publisher is built here rather than the one from startAudioRecord being reused.
        // Both share the "dxsdk.audioRecord" action and the same container context.
        AudioRecordListener observer = createPublisher(AudioRecordListener.class, "dxsdk.audioRecord", bizContext);
        IMProtocol.stopAudioRecord(null, makeCallback(EmptyResponse.class, errorCallback), observer);
    }

    @Override
    public void stopPlayVoice(MsiContext bizContext, MsiCallback<com.meituan.msi.bean.EmptyResponse> errorCallback) {
        // No observer is passed, unlike playVoice, so stopping reports only through the callback.
        IMProtocol.stopPlayVoice(null, makeCallback(EmptyResponse.class, errorCallback));
    }

    @Override
    public void openDXSDKEvent(MsiContext bizContext, OpenDXSDKEventParam param, MsiCallback<OpenDXSDKEventResponse> errorCallback) {
        IMProtocol.openDXSDKEvent(toJsonObject(param), makeCallback(OpenDXSDKEventResponse.class, errorCallback));
    }

    @Override
    public void getVcard(MsiContext bizContext, GetVcardParam param, MsiCallback<GetVcardResponse> errorCallback) {
        IMProtocol.getVcard(toJsonObject(param), makeCallback(GetVcardResponse.class, errorCallback));
    }

    @Override
    public void getMyDXUid(MsiContext bizContext, MsiCallback<GetMyDXUidResponse> errorCallback) {
        IMProtocol.getMyDXUid(null, makeCallback(GetMyDXUidResponse.class, errorCallback));
    }

    @Override
    public void registerDXSDKEvent(MsiContext bizContext, RegisterDXSDKEventParam param, MsiCallback<RegisterDXSDKEventResponse> errorCallback) {
        // Registration goes through a handler instead of IMProtocol. The handler gets the
        // converted param, the bridge context and the wrapped callback, and execute() starts the
        // work.
        com.sankuai.xm.im.bridge.handler.RegisterEventHandler registerHandler = createHandler(com.sankuai.xm.im.bridge.handler.RegisterEventHandler.class, bizContext, param, makeCallback(RegisterDXSDKEventResponse.class, errorCallback));
        registerHandler.execute();
    }

    @Override
    public void unregisterDXSDKEvent(MsiContext bizContext, UnregisterDXSDKEventParam param, MsiCallback<EmptyResponse> errorCallback) {
        // The converted param and context are handled the same way as in registerDXSDKEvent.
        com.sankuai.xm.im.bridge.handler.UnregisterEventHandler unregisterHandler = createHandler(com.sankuai.xm.im.bridge.handler.UnregisterEventHandler.class, bizContext, param, makeCallback(EmptyResponse.class, errorCallback));
        unregisterHandler.execute();
    }

    @Override
    public void isDXSDKLogin(MsiContext bizContext, MsiCallback<IsDXSDKLoginResponse> errorCallback) {
        IMProtocol.isDXSDKLogin(null, makeCallback(IsDXSDKLoginResponse.class, errorCallback));
    }

    @Override
    public void loginPassport(MsiContext bizContext, LoginPassportParam param, MsiCallback<EmptyResponse> errorCallback) {
        IMProtocol.loginPassport(toJsonObject(param), makeCallback(EmptyResponse.class, errorCallback));
    }

    @Override
    public void getMessageByUUID(MsiContext bizContext, GetMessageByUUIDParam param, MsiCallback<GetMessageByUUIDResponse> errorCallback) {
        IMProtocol.getMessageByUUID(toJsonObject(param), makeCallback(GetMessageByUUIDResponse.class, errorCallback));
    }

    @Override
    public void resendMessage(MsiContext bizContext, ResendMessageParam param, MsiCallback<EmptyResponse> errorCallback) {
        // Status changes from the resend are published under the same "dxsdk.messagesStatusChange"
        // action that sendMessage uses.
        IMClient.MessageStatusListener observer = createPublisher(IMClient.MessageStatusListener.class, "dxsdk.messagesStatusChange", bizContext);
        IMProtocol.resendMessage(toJsonObject(param), makeCallback(EmptyResponse.class, errorCallback), observer);
    }

    @Override
    public void sendMessage(MsiContext bizContext, SendMessageParam param, MsiCallback<SendMessageResponse> errorCallback) {
        IMClient.MessageStatusListener observer = createPublisher(IMClient.MessageStatusListener.class, "dxsdk.messagesStatusChange", bizContext);
        IMProtocol.sendMessage(toJsonObject(param), makeCallback(SendMessageResponse.class, errorCallback), observer);
    }

    @Override
    public void getMessages(MsiContext bizContext, GetMessagesParam param, MsiCallback<GetMessagesResponse> errorCallback) {
        IMProtocol.getMessages(toJsonObject(param), makeCallback(GetMessagesResponse.class, errorCallback));
    }

    /**
     * Applies the same toJsonObject conversion as the direct protocol calls, so alias renaming
     * also covers handler parameters.
     */
    private static <T extends com.sankuai.xm.im.bridge.handler.BaseHandler> T createHandler(Class<T> handlerCls, MsiContext bizContext, Object params, ProtoResultCallback callback) {
        return com.sankuai.xm.im.bridge.handler.BaseHandler.create(handlerCls, createBridgeContext(bizContext), toJsonObject(params), callback);
    }

    /**
     * PublisherFactory returns an instance of publisherCls that reports events under the given
     * action for this container.
     */
    private static <T> T createPublisher(Class<T> publisherCls, String action, MsiContext bizContext) {
        return com.sankuai.xm.im.bridge.publish.PublisherFactory.create(publisherCls, action, createBridgeContext(bizContext));
    }

    /**
     * Names the bridge engine through MsiEngineMapper and builds the container id as
     * engineType_containerId. For example, engine "mrn" with container "c1" gives the engine name
     * "msi_mrn" and the id "mrn_c1". The listener is where every published event leaves the
     * bridge.
     */
    private static com.sankuai.xm.im.bridge.base.BridgeContext createBridgeContext(MsiContext bizContext) {
        // Events raised by the bridge are forwarded to MSI under the "dxsdk" namespace
        return com.sankuai.xm.im.bridge.base.BridgeContext.create(MsiEngineMapper.toMsiName(bizContext.getContainerInfo().engineType),
                String.format("%s_%s", bizContext.getContainerInfo().engineType, bizContext.getContainerInfo().containerId), bizContext.getContext(), new com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener() {
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        // The cast assumes that the payload text is a JSON object, which holds
                        // because the payload comes from an org.json JSONObject.
                        JsonObject jsonObjectValue = (JsonObject) MSIBridge.getJsonParser().parse(jsonObject.toString());
                        // The event name comes from the payload's "action" field. If that field is
                        // missing, optString returns an empty string.
                        MsiEventDispatcher.dispatch(jsonObject.optString("action"), "dxsdk", jsonObjectValue);
                    }
                });
    }
}
