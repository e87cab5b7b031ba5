/*
 * Hosts the order chat screen on top of the IM UI library's SessionFragment. onCreate reads the
 * serialized permission, startup, waybill, support and auto-send objects from the session params
 * bundle. It then resolves the channel's layout detail and a flat code-to-function map, and
 * finishes the activity if a required object is missing. The title bar, send panel and banner
 * adapters, and the message view adapter, are all built from those fields, so they rely on
 * onCreate having loaded them first. Later lifecycle callbacks show a waybill status tip, reload
 * quick phrases and run the auto-fill and auto-send steps.
 */
package com.meituan.banma.im_bz.chat.order.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.IMSendImageInfo;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatAutoParams;
import com.meituan.banma.im_bz.chat.order.model.QuickPhraseModel;
import com.meituan.banma.im_bz.chat.order.model.ShortcutAtModel;
import com.meituan.banma.im_bz.chat.order.ui.banner.ImBzSessionBannerAdapter;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.ImBzSendPanelAdapter;
import com.meituan.banma.im_bz.chat.order.ui.titlebar.ImBzTitleBarAdapter;
import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.banma.im_bz.imdelegate.ImSdkDelegate;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.utils.ImBzHelper;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.util.ActivityResultUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.util.MessageUtils;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IM业务会话UI容器Fragment
 */
public class ImBzOrderSessionFragment extends SessionFragment {
    /**
     * Static hook checked at the top of most of this class's methods. When it is non-null and
     * PatchProxy.isSupport agrees for the given method id, the call goes to
     * PatchProxy.accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Channel taken from supportInfo. It selects the detail entry, the remind-member prefetch and
     * the quick phrase load.
     */
    public int channel;
    /**
     * Optional auto-fill and auto-send content. When null, a(boolean) does nothing beyond the
     * superclass call.
     */
    public StartOrderChatAutoParams autoSendParams;
    /**
     * 权限响应结构体
     */
    public ImPermissionList.Permission permission;
    /**
     * 启动响应结构体
     */
    public ImStartupConfig startupConfig;
    /**
     * 运单响应结构体
     */
    public ImWaybillInfo.WaybillData waybillData;
    /**
     * im支持 响应结构体
     */
    public ImSupportInfo supportInfo;
    /**
     * 二层会话结构体
     */
    public ImStartupConfig.Detail detail;
    /**
     * 平铺的线下会话功能标识集合
     */
    public Map<Integer, ImPermissionList.Function> functionMap;

    /**
     * Each adapter below is created on first request and then reused, so it keeps the field values
     * present at that moment.
     */
    public ImBzTitleBarAdapter titleBarAdapter;
    public ImBzSendPanelAdapter sendPanelAdapter;
    public ImBzSessionBannerAdapter bannerAdapter;

    public ImBzOrderSessionFragment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5349797)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5349797);
            return;
        }
        // Minus one marks the channel as not yet loaded, and checkAndLoadParams rejects any value
        // below zero.
        this.channel = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4173142)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4173142);
            return;
        }
        // The superclass runs first. If parameter loading fails, the activity is already
        // finishing, and the unread clear and IM enable steps are skipped.
        super.onCreate(savedInstanceState);
        if (!checkAndLoadParams()) {
            Logger2.debug("ImBzOrderSessionFragment", "initData failed.");
            return;
        }
        // Reaching here means waybillData and its compatibleData passed the null check, so the
        // three order ids can be read directly to clear this order's unread count.
        ImBzPresenter.getInstance().clearOrderChatUnreadCount(new ImBzWaybillId(waybillData.compatibleData.logisticsOrderId, waybillData.compatibleData.platformOrderId, waybillData.compatibleData.platformId));

        // IM is enabled only when isTargetPlatform finds session channel, client type and platform
        // id all matching; any other combination disables it.
        ImSdkDelegate.getInstance().setImEnabled(isTargetPlatform());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 4366478)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 4366478);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The watermark is attached to the message list wrapper only when the superclass produced
        // a view.
        if (view != null) {
            ViewGroup waterMarkContainer = view.findViewById(ImBzResources.Id.xm_sdk_msg_list_wrapper);
            ImBzWaterMarkView.attachWatermark(waterMarkContainer, getContext());
        }

        return view;
    }

    /**
     * 处理各入参，并做防御性处理，确保入参合法性。
     */
    private boolean checkAndLoadParams() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6324225)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6324225);
        }
        // Each failure path below logs, finishes the host activity and returns false, so onCreate
        // stops early.
        SessionParams sessionParams = IMUIManager.getInstance().getSessionParams();
        if (sessionParams == null) {
            Logger2.error("ImBzOrderSessionFragment", "start order chat error, sessionParams is null");
            getActivity().finish();
            return false;
        }

        // The bundle returned by sessionParams.j() carries every serialized object read below.
        Bundle orderChatParams = sessionParams.j();
        if (orderChatParams == null) {
            Logger2.error("ImBzOrderSessionFragment", "start order chat error, orderChatParams is null");
            getActivity().finish();
            return false;
        }
        // An exception from any read or cast aborts the load, though fields assigned before it
        // keep their values.
        try {
            this.autoSendParams = (StartOrderChatAutoParams) orderChatParams.getSerializable("key_auto_send_config");
            this.permission = (ImPermissionList.Permission) orderChatParams.getSerializable("key_permission_config");
            this.startupConfig = (ImStartupConfig) orderChatParams.getSerializable("key_startup_config");
            this.waybillData = (ImWaybillInfo.WaybillData) orderChatParams.getSerializable("key_waybill_data");
            this.supportInfo = (ImSupportInfo) orderChatParams.getSerializable("key_support_info");
        } catch (Exception e) {
            Logger2.error("ImBzOrderSessionFragment", "start order chat error, getSerializable oder chat params exception. " + e.getMessage());
            getActivity().finish();
            return false;
        }
        // autoSendParams is the only loaded object allowed to be null.
        if (permission == null || startupConfig == null || waybillData == null || waybillData.compatibleData == null || supportInfo == null) {
            Logger2.error("ImBzOrderSessionFragment", "start order chat error, some oder chat params is null. ");
            getActivity().finish();
            return false;
        }
        // channel must be set before findChannelDetail, which matches detail entries against it.
        channel = supportInfo.channel;
        findChannelDetail();
        // Built before the channel check, and permission is known to be non-null at this point.
        functionMap = buildFunctionMap();
        // A negative channel, or no detail entry for it, ends the load. For example, channel 3
        // with layout details for channels 1 and 2 leaves detail null.
        if (channel < 0 || detail == null) {
            Logger2.error("ImBzOrderSessionFragment", "start order chat error, channel or detail check illegal. ");
            getActivity().finish();
            return false;
        }

        // Remind members are prefetched only when IM is available, keyed by channel and the
        // current chat id.
        if (ImBzHelper.isImAvailable()) {
            ShortcutAtModel.getInstance().prefetchRemindMembers(channel, IMUIManager.getInstance().getChatId());
        }
        return true;
    }

    @NonNull
    private Map<Integer, ImPermissionList.Function> buildFunctionMap() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11084430)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11084430);
        }
        // Flattens the four participant areas into one map keyed by function code. The areas are
        // read in the order chatCommonArea, sendArea, extendArea, msgHandleArea. A code present in
        // several areas keeps the entry from the last area read.
        Map<Integer, ImPermissionList.Function> functionMap = new HashMap<>();
        // With no participant the map stays empty, so every functionMap lookup in the menu builder
        // fails.
        if (permission.participant == null) return functionMap;
        if (permission.participant.chatCommonArea != null) {
            for (ImPermissionList.Function function : permission.participant.chatCommonArea) {
                functionMap.put(function.code, function);
            }
        }
        if (permission.participant.sendArea != null) {
            for (ImPermissionList.Function function : permission.participant.sendArea) {
                functionMap.put(function.code, function);
            }
        }
        if (permission.participant.extendArea != null) {
            for (ImPermissionList.Function function : permission.participant.extendArea) {
                functionMap.put(function.code, function);
            }
        }
        if (permission.participant.msgHandleArea != null) {
            for (ImPermissionList.Function function : permission.participant.msgHandleArea) {
                functionMap.put(function.code, function);
            }
        }
        return functionMap;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 8792775)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 8792775);
            return;
        }
        // Divider and avatar steps run after the superclass call, when getView() already returns
        // the created view.
        super.onViewCreated(view, savedInstanceState);
        hideTopDivider();
        setTitleBarAvatar();
    }

    @Override
    public void onStart() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11429761)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11429761);
        } else {
            // The tip is recomputed on every start, so a waybill that passes its deadline while
            // the screen is stopped shows the finished tip on return.
            super.onStart();
            showWaybillStatusTip();
        }
    }

    private void showWaybillStatusTip() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 115232)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 115232);
            return;
        }
        // supportInfo and startupConfig are checked for null before the status-50 branch reads
        // them.
        if (waybillData != null && waybillData.compatibleData != null) {
            // An empty tip means nothing is shown. Only status 99, or status 50 with chatState 2
            // or past its window, produces text.
            String tip = "";
            if (waybillData.compatibleData.status == 99) {
                tip = getString(ImBzResources.ImBzStrings.im_waybill_canceled);
            } else if (waybillData.compatibleData.status == 50 && supportInfo != null && startupConfig != null) {
                // chatState 2 shows the finished tip at once, without the time check.
                if (supportInfo.chatState == 2) {
                    tip = getString(ImBzResources.ImBzStrings.im_waybill_finished);
                } else {
                    // The window after finishing is paotuiContinueTime when isPaotuiBusiness
                    // holds, otherwise defaultContinueTime.
                    int continueTimeSecond = isPaotuiBusiness() ? startupConfig.paotuiContinueTime : startupConfig.defaultContinueTime;
                    // Current time is divided by 1000 before comparing. For example, finishTime
                    // 1000 and window 600 against 1,700,000 gives 1600 < 1700, so the finished tip
                    // shows.
                    if (waybillData.compatibleData.finishTime + continueTimeSecond < TimeManager.currentTime() / 1000L) {
                        tip = getString(ImBzResources.ImBzStrings.im_waybill_finished);
                    }
                }
            }

            if (!TextUtils.isEmpty(tip)) {
                a(false, tip);
            }
            return;
        }
    }

    private boolean isPaotuiBusiness() {
        // Reads compatibleData without a null check, so callers must already have verified
        // waybillData and compatibleData. Business types 1 and 2 select the paotui window.
        int businessType = waybillData.compatibleData.businessType;
        return businessType == 1 || businessType == 2;
    }


    private void findChannelDetail() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 785601)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 785601);
            return;
        }
        // Leaves detail unchanged when the startup layout has no detail list.
        if (startupConfig == null || startupConfig.layout == null || startupConfig.layout.detail == null || startupConfig.layout.detail.isEmpty()) {
            return;
        }

        // The first entry whose channel equals the current channel wins, and later duplicates are
        // ignored.
        for (ImStartupConfig.Detail d : startupConfig.layout.detail) {
            if (d.channel == channel) {
                detail = d;
                break;
            }
        }
    }

    private void hideTopDivider() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9366686)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9366686);
            return;
        }
        // getView() is null before a view exists, so the divider is hidden only after onCreateView
        // has produced one.
        View containerView = getView();
        if (containerView != null) {
            View divider = containerView.findViewById(ImBzResources.Id.xm_sdk_msg_list_top_divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    private void setTitleBarAvatar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11685637)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11685637);
            return;
        }
        // Only logs; no avatar is set here.
        Logger2.debug("ImBzOrderSessionFragment", "setTitleBarAvatar.");
    }

    @Override
    public void a(boolean showInput) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(showInput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16587426)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showInput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16587426);
            return;
        }
        // The superclass step runs first. Then fill, text send and image send run in that order,
        // each skipping its own empty input.
        super.a(showInput);
        if (autoSendParams == null) {
            return;
        }
        // 填充文本框输入内容
        fillInputText(autoSendParams.fillingMessage);
        // 自动发送文本消息
        sendAutoText(autoSendParams.autoSendText);
        // 自动发送图片消息
        sendAutoImages(autoSendParams.autoSendImages);
    }

    private void fillInputText(String message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 13841950)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 13841950);
            return;
        }
        // The text reaches the input only when c() has already created the send panel adapter;
        // otherwise it is dropped.
        if (sendPanelAdapter != null) {
            sendPanelAdapter.setInputText(message);
        }
    }

    private void sendAutoText(String initText) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{initText}, this, changeQuickRedirect, 1173049)) {
            PatchProxy.accessDispatch(new Object[]{initText}, this, changeQuickRedirect, 1173049);
            return;
        }
        // Null or empty text sends nothing. Otherwise exactly one text message goes out through
        // IMUIManager.
        if (!TextUtils.isEmpty(initText)) {
            TextMessage msg = MessageUtils.createTextMessage(initText);
            IMUIManager.getInstance().sendMessage(msg, false);
        }
    }

    private void sendAutoImages(List<IMSendImageInfo> imageList) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{imageList}, this, changeQuickRedirect, 11363484)) {
            PatchProxy.accessDispatch(new Object[]{imageList}, this, changeQuickRedirect, 11363484);
            return;
        }
        // Images with an empty localUrl are logged and skipped, and the rest go out together in
        // one sendMessages call. Nothing is sent if every item is skipped. For example, three
        // items with one empty URL send a batch of two.
        if (imageList != null && !imageList.isEmpty()) {
            List<IMMessage> listMsg = new ArrayList<>();
            for (IMSendImageInfo item : imageList) {
                if (TextUtils.isEmpty(item.localUrl)) {
                    Logger2.debug("ImBzOrderSessionFragment", "send image message fail, because image url is empty");
                    continue;
                }

                IMMessage imageMessage = MessageUtils.createImageMessage(item.localUrl, true);
                listMsg.add(imageMessage);
            }
            if (!listMsg.isEmpty()) {
                IMUIManager.getInstance().sendMessages(listMsg, false);
            }
        }
    }

    @Override
    public boolean a(com.sankuai.xm.imui.session.entity.b sessionEntity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{sessionEntity}, this, changeQuickRedirect, 15350696)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{sessionEntity}, this, changeQuickRedirect, 15350696);
        }
        // userId stays 0 when startupConfig or its rider info is missing, and is still passed on.
        long userId = 0;
        if (startupConfig != null && startupConfig.riderInfo != null) {
            userId = startupConfig.riderInfo.id;
        }
        if (sessionEntity == null || waybillData == null || waybillData.compatibleData == null) {
            return false;
        }
        // Passes the rider id, the message from sessionEntity.a() and the waybill data to
        // ImBzHelper.fillMessageParams. This override returns false on every path.
        ImBzHelper.fillMessageParams(userId, sessionEntity.a(), waybillData, null);
        return false;
    }

    @Override
    public TitleBarAdapter a() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10139137)) {
            return (TitleBarAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10139137);
        }
        // Built from permission, waybillData and detail as they stand on the first call.
        if (titleBarAdapter == null) {
            titleBarAdapter = new ImBzTitleBarAdapter(permission, waybillData, detail);
        }
        return titleBarAdapter;
    }

    @Override
    public IMsgViewAdapter b() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2644718)) {
            return (IMsgViewAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2644718);
        }
        // A new IMsgViewAdapter is returned on each call, and a new CommonAdapter on each
        // getCommonAdapter call. Both read permission and functionMap at the time each callback
        // runs.
        return new IMsgViewAdapter() {
            @Override
            public ICommonAdapter getCommonAdapter() {
                return new CommonAdapter() {

                    @Override
                    public int getBottomSideLayout(Context context, com.sankuai.xm.imui.session.entity.b sessionEntity) {
                        // Returns the side layout only when chatCommonArea holds a function with
                        // code 405, otherwise 0. It scans that raw list rather than functionMap,
                        // so code 405 in another area does not count.
                        boolean hasLocationButton = false;
                        if (permission.participant != null
                                && permission.participant.chatCommonArea != null
                                && !permission.participant.chatCommonArea.isEmpty()) {
                            for (ImPermissionList.Function function : permission.participant.chatCommonArea) {
                                if (function.code == 405) {
                                    hasLocationButton = true;
                                    break;
                                }
                            }
                        }
                        if (hasLocationButton) {
                            return ImBzResources.BannerIds.imbz_bottom_msg_side_view;
                        }
                        return 0;
                    }

                    @Override
                    public int getInnerSideLayout(Context context, com.sankuai.xm.imui.session.entity.b sessionEntity) {
                        return 0;
                    }

                    @Override
                    public boolean onLongClick(View v, com.sankuai.xm.imui.session.entity.b sessionEntity) {
                        // Hands the view and entity to the fragment's a(View, entity) and reports
                        // the long click as handled on every call.
                        ImBzOrderSessionFragment.this.a(v, sessionEntity);
                        return true;
                    }

                    @Override
                    public int getBackgroundResource(com.sankuai.xm.imui.session.entity.b sessionEntity) {
                        // g() of 1 picks the left bubble background and 2 the right; any other
                        // value returns 0.
                        if (sessionEntity.g() == 1) {
                            return ImBzResources.Drawable2.bg_imbz_chat_msg_bg_left;
                        } else if (sessionEntity.g() == 2) {
                            return ImBzResources.Drawable2.bg_imbz_chat_msg_bg_right;
                        }
                        return 0;
                    }

                    @Override
                    public boolean onTextLinkClick(View v, String url) {
                        // A link is routed internally only if ActivityResultUtil.isPeisongUrl
                        // accepts it and it has a non-empty target query parameter; it is then
                        // consumed with true. Parse exceptions are logged and, like all other
                        // links, fall through to the superclass.
                        if (ActivityResultUtil.isPeisongUrl(url)) {
                            try {
                                Uri uri = Uri.parse(url);
                                String target = uri.getQueryParameter("target");
                                if (!TextUtils.isEmpty(target)) {
                                    BanmaRouter.jumpByUrl(url, new JumpCallback() {
                                        @Override
                                        public void onError(@NonNull String request, int resultCode) {
                                            // Routing errors are only logged, because the click
                                            // was already reported as handled.
                                            Logger2.debug("ImBzOrderSessionFragment", "onTextLinkClick open scheme fail! resultCode=" + resultCode + ", request=" + request);
                                        }

                                        @Override
                                        public void onSuccess(@NonNull String request) {
                                            // do nothing
                                        }
                                    });
                                    return true;
                                }
                            } catch (Exception excp) {
                                Logger2.error("ImBzOrderSessionFragment", "onTextLinkClick parse url is error, url:" + url);
                            }
                        } else {
                            Logger2.debug("ImBzOrderSessionFragment", "onTextLinkClick");
                        }

                        return super.onTextLinkClick(v, url);
                    }

                    @Override
                    public Set<String> getTextLinkSchema() {
                        return super.getTextLinkSchema();
                    }

                    @Override
                    public Map<Integer, String> a(com.sankuai.xm.imui.session.entity.b sessionEntity) {
                        // Edits the superclass menu map by key. For message type 1, key 2 is
                        // dropped unless function 301 is granted. Key 4 is always dropped, and key
                        // 7 with the cancel label is added when 304 is granted. For example, a
                        // type 1 message with only 304 loses 2 and 4 and gains 7.
                        Map<Integer, String> listItem = super.a(sessionEntity);
                        if (sessionEntity.a().getMsgType() == 1
                                && !functionMap.containsKey(301)) {
                            listItem.remove(2);
                        }
                        boolean hasAddButton = functionMap.containsKey(304);
                        listItem.remove(4);
                        if (hasAddButton) {
                            listItem.put(7, ImBzOrderSessionFragment.this.getString(ImBzResources.ImBzStrings.im_menu_cancel));
                        }
                        return listItem;
                    }
                };
            }

            @Override
            public IExtraAdapter getExtraAdapter(int extendType) {
                // No extra adapter is provided for any extend type.
                return null;
            }
        };
    }

    @Override
    public ISendPanelAdapter c() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6461262)) {
            return (ISendPanelAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6461262);
        }
        // Cached like the other adapters, which lets fillInputText reach the same instance the
        // panel uses.
        if (sendPanelAdapter == null) {
            sendPanelAdapter = new ImBzSendPanelAdapter(detail, waybillData, permission, channel);
        }
        return sendPanelAdapter;
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6572614)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6572614);
            return;
        }
        super.onResume();
        // Quick phrases for the current channel reload on every resume, not only the first.
        QuickPhraseModel.getInstance().loadQuickPhrases(channel);
    }

    @Override
    public com.sankuai.xm.imui.common.adapter.IBannerAdapter d() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7687648)) {
            return (com.sankuai.xm.imui.common.adapter.IBannerAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7687648);
        }
        if (bannerAdapter == null) {
            // Receives channel together with permission, waybillData and detail; it is created
            // once and reused.
            bannerAdapter = new ImBzSessionBannerAdapter(channel, permission, waybillData, detail);
        }
        return bannerAdapter;
    }

    @Override
    public void e() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5349112)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5349112);
            return;
        }
        super.e();
        // Logs out of the IM SDK through ImSdkDelegate after the superclass step has run.
        ImSdkDelegate.getInstance().logout();
    }

    private boolean isTargetPlatform() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5548951)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5548951);
        }
        if (waybillData == null || waybillData.compatibleData == null) {
            return false;
        }
        // All three checks must hold: session channel 1025, client type 63 and platform id 17.
        // Missing waybill data returns false before IMUIManager is consulted.
        short sessionType = IMUIManager.getInstance().getCurrentSessionId().getChannel();
        short clientType = IMUIManager.getInstance().getClientType();
        boolean imSessionType = (sessionType == 1025);
        boolean imClientType = (clientType == 63);
        boolean targetPlatformId = (waybillData.compatibleData.platformId == 17);
        return imSessionType && imClientType && targetPlatformId;
    }

    @Override
    public boolean a(int type, com.sankuai.xm.imui.session.entity.b sessionEntity) {
        // Returns true for every type and entity without inspecting either.
        return true;
    }
}
