package com.meituan.msi.dxsdk.base;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.bean.ApiRequest;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dxsdk entry methods hand the implementation's answer to the caller's context: success as the response body, failure with its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IBaseBizAdaptorTest {

    static class Adaptor extends IBaseBizAdaptor {
        @Override
        public void isDXSDKLogin(MsiContext context, MsiCallback<IsDXSDKLoginResponse> callback) {
            IsDXSDKLoginResponse response = new IsDXSDKLoginResponse();
            response.isLogin = true;
            callback.onSuccess(response);
        }

        @Override
        public void leaveSession(MsiContext context, LeaveSessionParam param, MsiCallback<EmptyResponse> callback) {
            callback.onFail(10001, "no session " + param.sid);
        }

        @Override
        public void getMyDXUid(MsiContext context, MsiCallback<GetMyDXUidResponse> callback) {
        }

        @Override
        public void registerDXSDKEvent(MsiContext context, RegisterDXSDKEventParam param, MsiCallback<RegisterDXSDKEventResponse> callback) {
        }

        @Override
        public void unregisterDXSDKEvent(MsiContext context, UnregisterDXSDKEventParam param, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void loginPassport(MsiContext context, LoginPassportParam param, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void getMessageByUUID(MsiContext context, GetMessageByUUIDParam param, MsiCallback<GetMessageByUUIDResponse> callback) {
        }

        @Override
        public void resendMessage(MsiContext context, ResendMessageParam param, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void addDownload(MsiContext context, AddDownloadParam param, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void startAudioRecord(MsiContext context, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void stopAudioRecord(MsiContext context, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void stopPlayVoice(MsiContext context, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void deleteSession(MsiContext context, DeleteSessionParam param, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void enterSession(MsiContext context, EnterSessionParam param, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void readSession(MsiContext context, ReadSessionParam param, MsiCallback<EmptyResponse> callback) {
        }

        @Override
        public void getSessionList(MsiContext context, GetSessionListParam param, MsiCallback<GetSessionListResponse> callback) {
        }

        @Override
        public void getMessages(MsiContext context, GetMessagesParam param, MsiCallback<GetMessagesResponse> callback) {
        }

        @Override
        public void openDXSDKEvent(MsiContext context, OpenDXSDKEventParam param, MsiCallback<OpenDXSDKEventResponse> callback) {
        }

        @Override
        public void sendMessage(MsiContext context, SendMessageParam param, MsiCallback<SendMessageResponse> callback) {
        }

        @Override
        public void getVcard(MsiContext context, GetVcardParam param, MsiCallback<GetVcardResponse> callback) {
        }

        @Override
        public void getSessionListUnreadCount(MsiContext context, GetSessionListUnreadCountParam param, MsiCallback<GetSessionListUnreadCountResponse> callback) {
        }

        @Override
        public void playVoice(MsiContext context, PlayVoiceParam param, MsiCallback<EmptyResponse> callback) {
        }
    }

    private static MsiContext context(final String[] answer) {
        return new MsiContext(new ApiRequest.Builder().requestData("{\"scope\":\"dxsdk\"}").build(), null, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = "ok " + data;
            }

            @Override
            public void onFail(Object error) {
                answer[0] = "fail " + error;
            }
        });
    }

    @Test
    public void successReachesTheCallerAsTheResponseBody() {
        String[] answer = new String[1];
        new Adaptor().msiIsDXSDKLogin(context(answer));
        assertTrue(answer[0], answer[0].startsWith("ok ") && answer[0].contains("\"statusCode\":200")
                && answer[0].contains("\"isLogin\":true"));
    }

    @Test
    public void failureKeepsItsCodeAndMessage() {
        LeaveSessionParam param = new LeaveSessionParam();
        param.sid = "s1";
        String[] answer = new String[1];
        new Adaptor().msiLeaveSession(param, context(answer));
        assertTrue(answer[0], answer[0].startsWith("fail ") && answer[0].contains("\"statusCode\":10001")
                && answer[0].contains("no session s1"));
    }
}
