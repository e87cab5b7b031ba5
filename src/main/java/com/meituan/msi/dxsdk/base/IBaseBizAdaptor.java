/*
 * Bridges MSI API calls in the "dxsdk" scope to an abstract adaptor that subclasses implement.
 * Each public msi-prefixed entry point is tagged with MsiApiMethod, which names its request and
 * response classes, and first asks PatchProxy whether to divert the call. If the call is not
 * diverted, the entry point calls the abstract method of the same base name, reordering the
 * arguments to context, param, callback. The callback it passes forwards onSuccess and onFail
 * straight to the MsiContext, so the subclass's result becomes the API result unchanged. The only
 * shared state is the static changeQuickRedirect, which every entry point reads.
 */
package com.meituan.msi.dxsdk.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements IMsiCustomApi and stays abstract, so a concrete subclass must supply every abstract
 * DX SDK method below before instances can be created.
 */
public abstract class IBaseBizAdaptor implements IMsiCustomApi {
    /**
     * Static and shared by every instance; nothing in this class assigns it, and each entry point
     * copies it into a local before consulting PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * "dxsdk.getMyDXUid"
     */
    @MsiApiMethod(name = "getMyDXUid", response = GetMyDXUidResponse.class, scope = "dxsdk")
    public void msiGetMyDXUid(final MsiContext context) {
        // Packs the arguments in the entry point's own order; PatchProxy receives this array, not
        // the individual parameters.
        Object[] args = {context};
        // Reads the static field once so the support check and the dispatch below see the same
        // value even if another thread reassigns it in between.
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        // When isSupport returns true, accessDispatch handles the call with the same array,
        // instance, field and constant, and the return skips the abstract method; no callback is
        // built, and the context is answered only if the dispatched code does so.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10029524)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10029524);
            return;
        }
        // Otherwise delegates to the subclass; context is final so the anonymous callback can
        // capture it and answer this same request later.
        getMyDXUid(context, new MsiCallback<GetMyDXUidResponse>() {
            @Override
            public void onSuccess(GetMyDXUidResponse response) {
                // Passes the subclass's response object straight through; nothing here checks it
                // for null or copies it.
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                // Forwards code and message unchanged, so the error codes callers see are whatever
                // the implementation chooses.
                context.onFail(code, message);
            }
        });
    }

    /**
     * Takes no request param; a subclass reports the uid by calling onSuccess with a
     * GetMyDXUidResponse or by calling onFail, and the request stays unanswered if it calls
     * neither.
     */
    public abstract void getMyDXUid(MsiContext context,
                                    MsiCallback<GetMyDXUidResponse> callback);

    /**
     * "dxsdk.registerDXSDKEvent"
     */
    @MsiApiMethod(name = "registerDXSDKEvent", request = RegisterDXSDKEventParam.class, response = RegisterDXSDKEventResponse.class, scope = "dxsdk")
    public void msiRegisterDXSDKEvent(final RegisterDXSDKEventParam param, final MsiContext context) {
        // Param precedes context here, mirroring the entry point's signature, which differs from
        // the abstract method's context-first order.
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        // Uses its own constant for both PatchProxy calls; each entry point pairs isSupport and
        // accessDispatch with a matching value.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2278274)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2278274);
            return;
        }
        // Hands over context first, then param, then the forwarding callback.
        registerDXSDKEvent(context, param, new MsiCallback<RegisterDXSDKEventResponse>() {
            @Override
            public void onSuccess(RegisterDXSDKEventResponse response) {
                // Delivers the response, including the idIMEvent the implementation set, to the
                // caller.
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure no idIMEvent reaches the caller; code and message are relayed as
                // given.
                context.onFail(code, message);
            }
        });
    }

    /**
     * The param's annotations declare action as required and drawn from a fixed list of dxsdk
     * event names, and channelId as required with minimum -1; no checks happen in this class.
     */
    public abstract void registerDXSDKEvent(MsiContext context, RegisterDXSDKEventParam param,
                                            MsiCallback<RegisterDXSDKEventResponse> callback);

    /**
     * "dxsdk.unregisterDXSDKEvent"
     */
    @MsiApiMethod(name = "unregisterDXSDKEvent", request = UnregisterDXSDKEventParam.class, scope = "dxsdk")
    public void msiUnregisterDXSDKEvent(final UnregisterDXSDKEventParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11672984)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11672984);
            return;
        }
        // No response class is named in the annotation, so the callback is typed to EmptyResponse
        // and success carries no data.
        unregisterDXSDKEvent(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                // Relays the EmptyResponse, signalling only that unregistration succeeded.
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * UnregisterDXSDKEventParam is passed through without being read here.
     */
    public abstract void unregisterDXSDKEvent(MsiContext context, UnregisterDXSDKEventParam param,
                                              MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.isDXSDKLogin"
     */
    @MsiApiMethod(name = "isDXSDKLogin", response = IsDXSDKLoginResponse.class, scope = "dxsdk")
    public void msiIsDXSDKLogin(final MsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        // Context-only entry points put just the context in the array, so a dispatched handler
        // sees one element instead of two.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6211000)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6211000);
            return;
        }
        isDXSDKLogin(context, new MsiCallback<IsDXSDKLoginResponse>() {
            @Override
            public void onSuccess(IsDXSDKLoginResponse response) {
                // The isLogin flag set by the implementation reaches the caller through this
                // response.
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                // A failure here is distinct from a successful answer with isLogin false; callers
                // receive onFail instead of a response.
                context.onFail(code, message);
            }
        });
    }

    /**
     * A subclass answers with IsDXSDKLoginResponse; isLogin defaults to false if left unset.
     */
    public abstract void isDXSDKLogin(MsiContext context,
                                      MsiCallback<IsDXSDKLoginResponse> callback);

    /**
     * "dxsdk.loginPassport"
     */
    @MsiApiMethod(name = "loginPassport", request = LoginPassportParam.class, scope = "dxsdk")
    public void msiLoginPassport(final LoginPassportParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7247083)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7247083);
            return;
        }
        // Success yields only an EmptyResponse, so nothing beyond success or failure is carried in
        // the result.
        loginPassport(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                // Relays the failure code and message verbatim to the context.
                context.onFail(code, message);
            }
        });
    }

    /**
     * Receives token and passport strings, both declared required by LoginPassportParam.
     */
    public abstract void loginPassport(MsiContext context, LoginPassportParam param,
                                       MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.getMessageByUUID"
     */
    @MsiApiMethod(name = "getMessageByUUID", request = GetMessageByUUIDParam.class, response = GetMessageByUUIDResponse.class, scope = "dxsdk")
    public void msiGetMessageByUUID(final GetMessageByUUIDParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7431340)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7431340);
            return;
        }
        // Typed to GetMessageByUUIDResponse, matching the response class in the annotation so the
        // callback and declared result agree.
        getMessageByUUID(context, param, new MsiCallback<GetMessageByUUIDResponse>() {
            @Override
            public void onSuccess(GetMessageByUUIDResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * Receives GetMessageByUUIDParam unread by this class and answers with
     * GetMessageByUUIDResponse.
     */
    public abstract void getMessageByUUID(MsiContext context, GetMessageByUUIDParam param,
                                          MsiCallback<GetMessageByUUIDResponse> callback);

    /**
     * "dxsdk.resendMessage"
     */
    @MsiApiMethod(name = "resendMessage", request = ResendMessageParam.class, scope = "dxsdk")
    public void msiResendMessage(final ResendMessageParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4691304)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4691304);
            return;
        }
        // Resending reports no data on success; only the EmptyResponse or a failure code comes
        // back.
        resendMessage(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                // The failure code comes straight from the implementation; this class adds no
                // retry.
                context.onFail(code, message);
            }
        });
    }

    /**
     * Receives ResendMessageParam unread here.
     */
    public abstract void resendMessage(MsiContext context, ResendMessageParam param,
                                       MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.addDownload"
     */
    @MsiApiMethod(name = "addDownload", request = AddDownloadParam.class, scope = "dxsdk")
    public void msiAddDownload(final AddDownloadParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10879164)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10879164);
            return;
        }
        // The request is answered once the implementation calls back, with an EmptyResponse on
        // success.
        addDownload(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * AddDownloadParam goes to the implementation unread here.
     */
    public abstract void addDownload(MsiContext context, AddDownloadParam param,
                                     MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.startAudioRecord"
     */
    @MsiApiMethod(name = "startAudioRecord", scope = "dxsdk")
    public void msiStartAudioRecord(final MsiContext context) {
        // Holds only the context, as startAudioRecord has no request class.
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1410875)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1410875);
            return;
        }
        // Takes no request param; success carries an EmptyResponse.
        startAudioRecord(context, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * Start and stop are separate API calls and this class keeps no state between them, so any
     * pairing between them is left to the implementation.
     */
    public abstract void startAudioRecord(MsiContext context,
                                          MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.stopAudioRecord"
     */
    @MsiApiMethod(name = "stopAudioRecord", scope = "dxsdk")
    public void msiStopAudioRecord(final MsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1396958)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1396958);
            return;
        }
        // Like startAudioRecord, passes only the context and an EmptyResponse callback.
        stopAudioRecord(context, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * Success carries only an EmptyResponse, so no recording result is returned by this call.
     */
    public abstract void stopAudioRecord(MsiContext context,
                                         MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.stopPlayVoice"
     */
    @MsiApiMethod(name = "stopPlayVoice", scope = "dxsdk")
    public void msiStopPlayVoice(final MsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16325960)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16325960);
            return;
        }
        // Carries no param, so nothing in the request says which playback to stop.
        stopPlayVoice(context, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * Counterpart of playVoice at the end of this class; no field here links the two calls.
     */
    public abstract void stopPlayVoice(MsiContext context,
                                       MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.deleteSession"
     */
    @MsiApiMethod(name = "deleteSession", request = DeleteSessionParam.class, scope = "dxsdk")
    public void msiDeleteSession(final DeleteSessionParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        // As in every entry point, the dispatched path replaces the abstract call entirely rather
        // than running alongside it.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6840843)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6840843);
            return;
        }
        // Success returns an EmptyResponse; the caller gets no record of what was removed.
        deleteSession(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * DeleteSessionParam is passed through unread.
     */
    public abstract void deleteSession(MsiContext context, DeleteSessionParam param,
                                       MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.enterSession"
     */
    @MsiApiMethod(name = "enterSession", request = EnterSessionParam.class, scope = "dxsdk")
    public void msiEnterSession(final EnterSessionParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5529352)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5529352);
            return;
        }
        // Forwards the result of entering; the matching leaveSession is a separate request with
        // its own param type.
        enterSession(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * EnterSessionParam reaches the implementation unread by this class.
     */
    public abstract void enterSession(MsiContext context, EnterSessionParam param,
                                      MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.leaveSession"
     */
    @MsiApiMethod(name = "leaveSession", request = LeaveSessionParam.class, scope = "dxsdk")
    public void msiLeaveSession(final LeaveSessionParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14348786)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14348786);
            return;
        }
        // Same forwarding as the other session calls; LeaveSessionParam's optional sid, peerUid
        // and peerAppId reach the implementation even when unset.
        leaveSession(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * LeaveSessionParam carries uid, channelId and sessionType plus optional peer fields.
     */
    public abstract void leaveSession(MsiContext context, LeaveSessionParam param,
                                      MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.readSession"
     */
    @MsiApiMethod(name = "readSession", request = ReadSessionParam.class, scope = "dxsdk")
    public void msiReadSession(final ReadSessionParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5846074)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5846074);
            return;
        }
        // ReadSessionParam shares LeaveSessionParam's field set, yet the two stay distinct request
        // classes with their own API names.
        readSession(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * Receives ReadSessionParam; success carries only an EmptyResponse.
     */
    public abstract void readSession(MsiContext context, ReadSessionParam param,
                                     MsiCallback<EmptyResponse> callback);

    /**
     * "dxsdk.getSessionList"
     */
    @MsiApiMethod(name = "getSessionList", request = GetSessionListParam.class, response = GetSessionListResponse.class, scope = "dxsdk")
    public void msiGetSessionList(final GetSessionListParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13149899)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13149899);
            return;
        }
        // Typed to GetSessionListResponse, the class named as the response in the annotation.
        getSessionList(context, param, new MsiCallback<GetSessionListResponse>() {
            @Override
            public void onSuccess(GetSessionListResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                // A failure delivers no partial list; only code and message reach the caller.
                context.onFail(code, message);
            }
        });
    }

    /**
     * Receives GetSessionListParam and answers with the list in GetSessionListResponse.
     */
    public abstract void getSessionList(MsiContext context, GetSessionListParam param,
                                        MsiCallback<GetSessionListResponse> callback);

    /**
     * "dxsdk.getMessages"
     */
    @MsiApiMethod(name = "getMessages", request = GetMessagesParam.class, response = GetMessagesResponse.class, scope = "dxsdk")
    public void msiGetMessages(final GetMessagesParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9750520)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9750520);
            return;
        }
        getMessages(context, param, new MsiCallback<GetMessagesResponse>() {
            @Override
            public void onSuccess(GetMessagesResponse response) {
                // The implementation's GetMessagesResponse is delivered as is.
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the caller gets no GetMessagesResponse at all.
                context.onFail(code, message);
            }
        });
    }

    /**
     * Answers with GetMessagesResponse; the param is not read here.
     */
    public abstract void getMessages(MsiContext context, GetMessagesParam param,
                                     MsiCallback<GetMessagesResponse> callback);

    /**
     * "dxsdk.openDXSDKEvent"
     */
    @MsiApiMethod(name = "openDXSDKEvent", request = OpenDXSDKEventParam.class, response = OpenDXSDKEventResponse.class, scope = "dxsdk")
    public void msiOpenDXSDKEvent(final OpenDXSDKEventParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2592021)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2592021);
            return;
        }
        // Both param.data and the response's result are typed Object, so any shape passes through
        // this class untouched.
        openDXSDKEvent(context, param, new MsiCallback<OpenDXSDKEventResponse>() {
            @Override
            public void onSuccess(OpenDXSDKEventResponse response) {
                // Whatever result the implementation put in the response reaches the caller
                // unchanged.
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * OpenDXSDKEventParam declares type and data required; the response class wraps a single
     * Object result.
     */
    public abstract void openDXSDKEvent(MsiContext context, OpenDXSDKEventParam param,
                                        MsiCallback<OpenDXSDKEventResponse> callback);

    /**
     * "dxsdk.sendMessage"
     */
    @MsiApiMethod(name = "sendMessage", request = SendMessageParam.class, response = SendMessageResponse.class, scope = "dxsdk")
    public void msiSendMessage(final SendMessageParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4172545)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4172545);
            return;
        }
        // Unlike resendMessage, this call names a response class, so success carries a
        // SendMessageResponse rather than an EmptyResponse.
        sendMessage(context, param, new MsiCallback<SendMessageResponse>() {
            @Override
            public void onSuccess(SendMessageResponse response) {
                // Delivers the SendMessageResponse built by the implementation.
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                // A send failure reports only code and message; no SendMessageResponse is
                // delivered.
                context.onFail(code, message);
            }
        });
    }

    /**
     * Receives SendMessageParam as passed in and answers through the callback.
     */
    public abstract void sendMessage(MsiContext context, SendMessageParam param,
                                     MsiCallback<SendMessageResponse> callback);

    /**
     * "dxsdk.getVcard"
     */
    @MsiApiMethod(name = "getVcard", request = GetVcardParam.class, response = GetVcardResponse.class, scope = "dxsdk")
    public void msiGetVcard(final GetVcardParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9041770)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9041770);
            return;
        }
        // Passes the GetVcardResponse through as received.
        getVcard(context, param, new MsiCallback<GetVcardResponse>() {
            @Override
            public void onSuccess(GetVcardResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * Receives GetVcardParam and answers with GetVcardResponse or a failure code.
     */
    public abstract void getVcard(MsiContext context, GetVcardParam param,
                                  MsiCallback<GetVcardResponse> callback);

    /**
     * "dxsdk.getSessionListUnreadCount"
     */
    @MsiApiMethod(name = "getSessionListUnreadCount", request = GetSessionListUnreadCountParam.class, response = GetSessionListUnreadCountResponse.class, scope = "dxsdk")
    public void msiGetSessionListUnreadCount(final GetSessionListUnreadCountParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8284986)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8284986);
            return;
        }
        // Typed to GetSessionListUnreadCountResponse; the count reaches the caller only through
        // onSuccess.
        getSessionListUnreadCount(context, param, new MsiCallback<GetSessionListUnreadCountResponse>() {
            @Override
            public void onSuccess(GetSessionListUnreadCountResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * Receives GetSessionListUnreadCountParam and answers with the matching response class.
     */
    public abstract void getSessionListUnreadCount(MsiContext context,
                                                   GetSessionListUnreadCountParam param, MsiCallback<GetSessionListUnreadCountResponse> callback);

    /**
     * "dxsdk.playVoice"
     */
    @MsiApiMethod(name = "playVoice", request = PlayVoiceParam.class, scope = "dxsdk")
    public void msiPlayVoice(final PlayVoiceParam param, final MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect changeQuickRedirect = IBaseBizAdaptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10767263)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10767263);
            return;
        }
        // PlayVoiceParam declares sessionType, uuid and path as required; this entry point
        // forwards it without reading them.
        playVoice(context, param, new MsiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                context.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                context.onFail(code, message);
            }
        });
    }

    /**
     * Starting playback is answered through this callback; stopping it is the separate
     * stopPlayVoice request.
     */
    public abstract void playVoice(MsiContext context, PlayVoiceParam param,
                                   MsiCallback<EmptyResponse> callback);
}
