/*
 * Builds the chat session banner and fills it in order. onCreateView inflates a single layout and,
 * when allowed, fills a waybill info stub from the waybill's JSON display info. It then shows or
 * hides an announcement bar based on permission function codes, a time window and the announcement
 * type. The constructor's permission, waybill and startup detail are read only inside
 * onCreateView. onCreateView also stores the root view and bar views in fields that the close
 * handlers and the asynchronous group-announcement callback touch later. Announcement text comes
 * either from the startup config or from the group service, and an optional event control routes
 * its action through the app router when tapped.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.ui.MaskUtils;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.ChatOrderDisplayInfo;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.utils.ImBzHelper;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.ServiceException;
import com.sankuai.xm.group.GroupService;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.ui.UiServiceManager;

import java.util.Iterator;
import java.util.List;

/**
 * Holds data fetched elsewhere and renders it once in onCreateView; nothing in this class reloads
 * permission, waybill or startup data afterwards.
 */
public class ImBzSessionBannerAdapter implements IBannerAdapter {
    /**
     * Static hook checked at the start of most methods: when PatchProxy.isSupport reports a match,
     * the call goes to PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Announcement bar container, null until onCreateView runs, so the close handlers and the
     * group callback depend on that call having happened first.
     */
    public View conventionLayout;
    /**
     * Assigned only once the time-window check passes, so it stays null whenever the bar is hidden
     * earlier in onCreateView.
     */
    public TextView conventionContent;
    /**
     * Placeholder for the waybill info view, inflated only for template imT-0001.
     */
    public ViewStub waybillInfoStub;
    public View rootView;
    public int sessionType;
    /**
     * Its participant.chatCommonArea list carries the function codes checked in onCreateView: 407
     * for the waybill view, 406 for the announcement bar.
     */
    public ImPermissionList.Permission permission;
    public ImWaybillInfo.WaybillData waybillData;
    /**
     * Its announcement drives the bar; a null detail or announcement leaves the bar in the
     * layout's default state.
     */
    public ImStartupConfig.Detail startupDetail;

    /**
     * Only stores the arguments; all view work waits for onCreateView.
     */
    public ImBzSessionBannerAdapter(int sessionType, ImPermissionList.Permission permission, ImWaybillInfo.WaybillData waybillData, ImStartupConfig.Detail startupDetail) {
        Object[] args = {Integer.valueOf(sessionType), permission, waybillData, startupDetail};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, 10696854)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, 10696854);
            return;
        }
        this.sessionType = sessionType;
        this.permission = permission;
        this.waybillData = waybillData;
        this.startupDetail = startupDetail;
    }

    /**
     * Linear scan that returns true on the first entry whose code equals functionCode, so
     * duplicates don't matter and an empty list yields false; for codes [405, 406] and
     * functionCode 406 it returns true on the second entry. The list must be non-null because
     * iterator() is called on it directly.
     */
    private boolean hasFunction(int functionCode, List<ImPermissionList.Function> functionList) {
        Object[] args = {Integer.valueOf(functionCode), functionList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, 3970858)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, 3970858)).booleanValue();
        }
        Iterator<ImPermissionList.Function> it = functionList.iterator();
        while (it.hasNext()) {
            ImPermissionList.Function function = it.next();
            if (function.code == functionCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty text returns defaultColor, and so does any string Color.parseColor rejects:
     * "#FF0000" or "red" parse, while "#12" throws and falls back. The failure is logged, not
     * rethrown.
     */
    private static int parseColorOrDefault(String text, int defaultColor) {
        Object[] args = {text, Integer.valueOf(defaultColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, 14033384)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 14033384)).intValue();
        }
        if (TextUtils.isEmpty(text)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(text);
        } catch (Exception e) {
            Logger2.error("ImBzSessionBannerView", "tag parseColor found exception:" + e.getLocalizedMessage());
            return defaultColor;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        Object[] args = {inflater, parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, 16564425)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, 16564425);
        }
        // attachToRoot is false, so the returned view is left for the IM UI to add to its parent.
        this.rootView = inflater.inflate(ImBzResources.BannerIds.imbz_session_banner, parent, false);
        this.waybillInfoStub = (ViewStub) this.rootView.findViewById(ImBzResources.Id.imbz_session_banner_waybill_info_stub);
        this.conventionLayout = this.rootView.findViewById(ImBzResources.Id.layout_convention);
        // Early close handler, so the bar can be dismissed even when this method returns before
        // the later listener is set; either handler only sets the bar to GONE.
        this.rootView.findViewById(ImBzResources.Id.iv_close).setOnClickListener(clickedView -> hideConventionLayout(clickedView));
        try {
            // Parsing runs before the permission check; a JSON failure surfaces as
            // WrappedException, caught below, which skips the waybill view but still lets the
            // announcement section run.
            ChatOrderDisplayInfo chatOrderDisplayInfo = this.waybillData == null ? null : JsonUtils.fromJson(this.waybillData.displayInfo, ChatOrderDisplayInfo.class);
            // function 407 allows the waybill info banner
            if (this.waybillData != null && this.permission.participant != null && this.permission.participant.chatCommonArea != null && !this.permission.participant.chatCommonArea.isEmpty() && hasFunction(407, this.permission.participant.chatCommonArea)) {
                // Only template imT-0001 maps to the waybill info layout; any other id is logged
                // and the stub stays uninflated.
                if ("imT-0001".equals(chatOrderDisplayInfo.templateId)) {
                    this.waybillInfoStub.setLayoutResource(ImBzResources.BannerIds.imbz_session_banner_waybill_info);
                    // inflate() swaps the stub for the layout root, whose root must be a
                    // WaybillInfoView for this cast to hold.
                    WaybillInfoView infoView = (WaybillInfoView) this.waybillInfoStub.inflate();
                    infoView.setData(chatOrderDisplayInfo);
                } else {
                    Logger2.debug("ImBzSessionBannerView", "templateId不合法: " + chatOrderDisplayInfo.templateId);
                }
            } else {
                Logger2.debug("ImBzSessionBannerView", "下发数据不合法");
            }
        } catch (WrappedException e) {
            Logger2.error("ImBzSessionBannerView", (Throwable) e);
        }
        // The announcement section runs whatever happened to the waybill view; missing config
        // returns without changing the bar's visibility.
        if (this.startupDetail == null || this.startupDetail.announcement == null) {
            Logger2.error("ImBzSessionBannerView", "startupConfig.detail为空");
            return this.rootView;
        } else if (this.permission.participant == null || this.permission.participant.chatCommonArea == null || !hasFunction(406, this.permission.participant.chatCommonArea)) {
            // function 406 allows the announcement bar
            this.conventionLayout.setVisibility(View.GONE);
            return this.rootView;
        } else {
            ImStartupConfig.Announcement announcement = this.startupDetail.announcement;
            // Compares currentTime()/1000 against the config bounds, with both bounds inclusive,
            // and checks the window only when both are non-zero. With startTime 1000 and endTime
            // 2000, a current 2500 s hides the bar and 2000 s shows it; an endTime of 0 turns the
            // check off.
            if (announcement.endTime != 0 && announcement.startTime != 0 && (TimeManager.currentTime() / 1000 > announcement.endTime || TimeManager.currentTime() / 1000 < announcement.startTime)) {
                Logger2.error("ImBzSessionBannerView", "当前时间不在公告展示时间内，不展示公告");
                this.conventionLayout.setVisibility(View.GONE);
                return this.rootView;
            }
            // Made visible before its content arrives; for type 1 the group callback may still
            // hide it later.
            this.conventionLayout.setVisibility(View.VISIBLE);
            this.conventionContent = (TextView) this.conventionLayout.findViewById(ImBzResources.Id.tv_convention_content);
            // Each color falls back to its resource default when the configured value is empty or
            // unparseable.
            this.conventionLayout.setBackgroundColor(parseColorOrDefault(announcement.backgroundColor, this.rootView.getResources().getColor(ImBzResources.Color.imbz_FEFBED)));
            this.conventionContent.setTextColor(parseColorOrDefault(announcement.textColor, this.rootView.getResources().getColor(ImBzResources.Color.imbz_926F03)));
            // type 1: group announcement from the IM SDK, type 2: text from the startup config
            if (announcement.type == 1) {
                Logger2.debug("ImBzSessionBannerView", "从大象SDK获取群公告");
                // When IM is unavailable the bar is hidden, but execution continues below and
                // still binds the icon, close button and event on the hidden bar.
                if (ImBzHelper.isImAvailable()) {
                    loadGroupAnnouncement();
                } else {
                    this.conventionLayout.setVisibility(View.GONE);
                }
            } else if (announcement.type == 2) {
                // Type 2 sets the config's context text synchronously, with no service call.
                this.conventionContent.setText(announcement.context);
            } else {
                Logger2.debug("ImBzSessionBannerView", "隐藏公告栏，因为 announcement.type= " + announcement.type + " 不合法");
                this.conventionLayout.setVisibility(View.GONE);
                return this.rootView;
            }
            ImageView voiceIv = (ImageView) this.conventionLayout.findViewById(ImBzResources.Id.iv_voice);
            // The tipIcon image loads into the voice icon, with the SDK default drawable as
            // placeholder.
            ImageLoader.load(announcement.tipIcon).setMode(2).placeholder(ImBzResources.Drawable2.xm_sdk_img_default).into(voiceIv);
            ImageView closeIv = (ImageView) this.conventionLayout.findViewById(ImBzResources.Id.iv_close);
            closeIv.setVisibility(View.VISIBLE);
            closeIv.setImageResource(ImBzResources.Drawable2.ic_imbz_convention_close);
            // Replaces the listener set on iv_close near the top; both hide only the bar, not the
            // waybill view.
            closeIv.setOnClickListener(clickedView -> hideConventionBanner(clickedView));
            LinearLayout eventContainer = (LinearLayout) this.conventionLayout.findViewById(ImBzResources.Id.ll_convention_lookup);
            // Without an event, the lookup container keeps its layout defaults and gets no click
            // handler.
            if (announcement.event == null) {
                return this.rootView;
            }
            bindEventView(eventContainer, announcement);
            return this.rootView;
        }
    }

    /**
     * Hides only the announcement bar; the rest of rootView, including any inflated waybill view,
     * stays as it was.
     */
    private void hideConventionLayout(View v) {
        Object[] args = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect2, 10667674)) {
            this.conventionLayout.setVisibility(View.GONE);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, 10667674);
        }
    }

    /**
     * Same effect as hideConventionLayout; this one is attached once the announcement has been
     * fully bound.
     */
    private void hideConventionBanner(View v) {
        Object[] args = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect2, 9182426)) {
            this.conventionLayout.setVisibility(View.GONE);
        } else {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, 9182426);
        }
    }

    /**
     * Shows at most one lookup control. Type 2 needs buttomText and shows the text; type 1 needs
     * icon and shows the image; anything else hides both. For example, type 1 with an empty icon
     * hides both even if buttomText is set.
     */
    private void bindEventView(View eventContainer, ImStartupConfig.Announcement announcement) {
        Object[] args = {eventContainer, announcement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, 14549973)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, 14549973);
            return;
        }
        TextView lookupText = (TextView) eventContainer.findViewById(ImBzResources.Id.tv_convention_lookup);
        ImageView lookupIcon = (ImageView) eventContainer.findViewById(ImBzResources.Id.iv_convention_lookup);
        if (announcement.event.type == 2 && !TextUtils.isEmpty(announcement.event.buttomText)) {
            lookupText.setVisibility(View.VISIBLE);
            lookupIcon.setVisibility(View.GONE);
            lookupText.setText(announcement.event.buttomText);
        } else if (announcement.event.type == 1 && !TextUtils.isEmpty(announcement.event.icon)) {
            lookupIcon.setVisibility(View.VISIBLE);
            lookupText.setVisibility(View.GONE);
            ImageLoader.load(announcement.event.icon).setMode(2).placeholder(ImBzResources.Drawable2.xm_sdk_img_default).into(lookupIcon);
        } else {
            lookupIcon.setVisibility(View.GONE);
            lookupText.setVisibility(View.GONE);
            Logger2.debug("ImBzSessionBannerView", "buttomText和icon字段均为空，不合法");
        }
        // 0 is View.VISIBLE, so this styling applies only in the text case. The pill has shape 0
        // (rectangle) and a 10dp corner radius, plus a 1dp border in the text color only when
        // textColor is configured.
        if (lookupText.getVisibility() == 0) {
            lookupText.setTextColor(parseColorOrDefault(announcement.textColor, this.rootView.getResources().getColor(ImBzResources.Color.imbz_926F03)));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius(MaskUtils.dpToPx(10.0f));
            if (!TextUtils.isEmpty(announcement.textColor)) {
                gradientDrawable.setStroke(MaskUtils.dpToPx(1.0f), parseColorOrDefault(announcement.textColor, this.rootView.getResources().getColor(ImBzResources.Color.imbz_926F03)));
            }
            lookupText.setBackground(gradientDrawable);
        }
        // The click goes on the whole container whichever child is shown, even when both children
        // are hidden.
        if (announcement.event.action != null) {
            eventContainer.setOnClickListener(clickedView -> openEventAction(announcement, clickedView));
        }
    }

    /**
     * Serializes the event's action object back to JSON and passes that string to
     * BanmaRouter.jump; a serialization error is logged and the tap does nothing.
     */
    private static void openEventAction(ImStartupConfig.Announcement announcement, View v) {
        Object[] args = {announcement, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, changeQuickRedirect2, 7598271)) {
            try {
                BanmaRouter.jump(JsonUtils.toJson(announcement.event.action));
            } catch (WrappedException e) {
                Logger2.error("ImBzSessionBannerView", (Throwable) e);
            }
        } else {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect2, 7598271);
        }
    }

    /**
     * Requests the current session's group announcement asynchronously. The callback writes
     * conventionLayout and conventionContent, so onCreateView must have assigned both before
     * calling here. A missing service, a thrown ServiceException or onFailure all leave the bar
     * visible with no text set by this path.
     */
    private void loadGroupAnnouncement() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12681373)) {
            try {
                GroupService groupManager = UiServiceManager.getInstance().getService(GroupService.class);
                if (groupManager != null) {
                    groupManager.getGroupAnnouncement(IMUIManager.getInstance().getCurrentSessionId(), false, new Callback<GroupAnnouncement>() {
                        @Override
                        public void onSuccess(GroupAnnouncement groupAnnouncement) {
                            // A null result leaves the bar unchanged; a read or empty announcement
                            // hides it; otherwise its content becomes the bar text.
                            if (groupAnnouncement != null) {
                                Logger2.debug("ImBzSessionBannerView", "loadGroupAnnouncement success: " + groupAnnouncement.getContent() + "isRead: " + groupAnnouncement.isRead());
                                if (groupAnnouncement.isRead() || TextUtils.isEmpty(groupAnnouncement.getContent())) {
                                    ImBzSessionBannerAdapter.this.conventionLayout.setVisibility(View.GONE);
                                } else {
                                    ImBzSessionBannerAdapter.this.conventionContent.setText(groupAnnouncement.getContent());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int error, String errorStr) {
                            Logger2.error("ImBzSessionBannerView", "loadGroupAnnouncement fail code = " + error + ",message = " + errorStr);
                        }
                    });
                }
            } catch (ServiceException e) {
                Logger2.debug("ImBzSessionBannerView", "获取群公告失败");
                Logger2.error("ImBzSessionBannerView", (Throwable) e);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12681373);
        }
    }

    @Override
    public boolean isOverlay() {
        return false;
    }

    /**
     * Nothing is torn down here, so a pending group-announcement callback can still update the
     * views after this runs.
     */
    @Override
    public void onDestroy() {
    }
}
