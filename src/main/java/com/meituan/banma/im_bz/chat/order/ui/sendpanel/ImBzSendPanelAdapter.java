/*
 * Customises the chat send panel. After the base adapter builds the view, it shows or hides the
 * voice, emotion, quick-phrase, extra-area and send plugins from the participant's permission
 * lists, and adds one "@name" button per shortcut-@ entry in the startup config. A shortcut-@
 * click inserts mention members into the editor. The members come either from ShortcutAtModel's
 * cache or, after a fetch, from a DXUserIds or GetDXUserIdsError event on the Otto bus, with a
 * loading dialog shown and dismissed through small Runnables on the UI thread. The constructor
 * registers on the bus and destroy unregisters, so destroy must follow once the panel is gone.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.im_bz.R;
import com.meituan.banma.im_bz.chat.order.model.QuickPhraseModel;
import com.meituan.banma.im_bz.chat.order.model.ShortcutAtModel;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins.ImBzCalendarPlugin;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins.ImBzLocationPlugin;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins.ImBzPhotoPlugin;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins.ImBzTakePhotoPlugin;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins.ImBzVideoPlugin;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins.QuickPhrasesPlugin;
import com.meituan.banma.im_bz.constants.PermissionCode;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.entity.AtInfo;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.IInputEditorPlugin;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.imui.common.panel.plugin.SendPlugin;
import com.sankuai.xm.imui.common.panel.plugin.VoicePlugin;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.SessionPluginHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImBzSendPanelAdapter extends DefaultSendPanelAdapter {
    /**
     * Every method below first asks PatchProxy.isSupport with its own fixed integer. If it returns
     * true, the method returns whatever PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These plugin views are null until createView looks them up. altSendPlugin is found by the
     * "ALT:SEND" tag rather than by id, so it is null if no child carries that tag.
     */
    public VoicePlugin voicePlugin;
    public InputEditorPlugin editorPlugin;
    public EmotionPlugin emotionPlugin;
    public ExtraPlugin extraPlugin;
    public SendPlugin sendPlugin;
    public Plugin altSendPlugin;
    public QuickPhrasesPlugin quickPhrasesPlugin;

    /**
     * Used only to build the location plugin for extend-area code 204.
     */
    public ImWaybillInfo.WaybillData waybill;

    /**
     * Participant permission lists that decide which plugins are visible. When it is null, voice,
     * emotion and quick phrases are hidden.
     */
    public ImPermissionList.Permission permission;

    //权限列表的拓展区域为空
    public boolean extendAreaEmpty;
    /**
     * Its shortcutAtList supplies the @ buttons. When detail is null, no shortcut-@ row is set up.
     */
    public ImStartupConfig.Detail detail;
    /**
     * Root returned by super.createView. insertAtUsers searches it for the editor, so @ insertion
     * needs createView to have run.
     */
    public View panelView;
    /**
     * Passed to the quick-phrase plugin and to the shortcut-@ member fetch.
     */
    public int channel;

    public ImBzSendPanelAdapter(ImStartupConfig.Detail detail, ImWaybillInfo.WaybillData waybill, ImPermissionList.Permission permission, int channel) {
        Object[] objArr = {detail, waybill, permission, Integer.valueOf(channel)};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 198205)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 198205);
            return;
        }
        // Registering lets the @Subscribe methods receive model events. It stays in force until
        // destroy unregisters.
        BusProvider.getInstance().register(this);
        this.detail = detail;
        this.waybill = waybill;
        this.permission = permission;
        this.channel = channel;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        Object[] objArr = {context, parent};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3183635)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3183635);
        }

        // The lookups below need this view to contain each plugin id. A missing id yields null and
        // fails at the first setVisibility call on it.
        panelView = super.createView(context, parent);

        // 必须在layout上声明后才有
        //语音
        voicePlugin = panelView.findViewById(R.id.voice_plugin);
        //输入框
        editorPlugin = panelView.findViewById(R.id.editor_plugin);
        //表情
        emotionPlugin = panelView.findViewById(R.id.emotion_plugin);
        //拓展区域
        extraPlugin = panelView.findViewById(R.id.extra_plugin);
        //发出按钮
        sendPlugin = panelView.findViewById(R.id.send_plugin);
        //常用语
        quickPhrasesPlugin = panelView.findViewById(R.id.imbz_quick_phrases_plugin);

        altSendPlugin = panelView.findViewWithTag("ALT:SEND");

        // 隐藏顶部分割线
        View topDivideLine = panelView.findViewById(R.id.xm_sdk_send_panel_top_divider);
        topDivideLine.setVisibility(View.GONE);

        // 布局完成后再设置输入栏
        panelView.post(new InitInputBarRunnable(this));
        // With no send-area permission, the three optional input plugins are hidden and the method
        // returns early. The extra area, send button and @ row are then never configured, and
        // extendAreaEmpty stays false, so onPluginEvent keeps the base behaviour.
        if (permission == null || permission.participant == null || permission.participant.sendArea == null || permission.participant.sendArea.isEmpty()) {
            Logger2.info("ImBzSendPanel", "permissionConfig == null || permissionConfig.participant == null");
            //  什么附加权限都没有
            voicePlugin.setVisibility(View.GONE);
            emotionPlugin.setVisibility(View.GONE);
            quickPhrasesPlugin.setVisibility(View.GONE);
            return panelView;
        }


        // Codes only turn plugins on and never off. A plugin whose code is absent keeps the
        // visibility its layout gives it, and unknown codes are ignored.
        for (ImPermissionList.Function sendAreaFunction : permission.participant.sendArea) {
            //语音;
            if (sendAreaFunction.code == 1) {
                voicePlugin.setVisibility(View.VISIBLE);
            }
            //表情
            else if (sendAreaFunction.code == 2) {
                emotionPlugin.setVisibility(View.VISIBLE);
            }
            //常用语
            else if (sendAreaFunction.code == 3) {
                quickPhrasesPlugin.setChannel(channel);
                quickPhrasesPlugin.setVisibility(View.VISIBLE);
            }
        }

        //拓展区域插件
        List<Plugin> plugins = new ArrayList<>();

        List<ImPermissionList.Function> extendArea = permission.participant.extendArea;
        // A missing or empty extend area swaps the extra button for the send button and sets
        // extendAreaEmpty. That flag switches onPluginEvent to its own handling of editor and
        // voice events.
        if (extendArea == null || extendArea.isEmpty()) {
            Logger2.info("ImBzSendPanel", "extendArea为空");
            // 隐藏拓展区域，显示发送按钮
            extraPlugin.setVisibility(View.GONE);
            sendPlugin.setVisibility(View.VISIBLE);
            extendAreaEmpty = true;
        } else {
            // One plugin is created per entry, in list order. Duplicate codes give duplicate
            // plugins, and unknown codes fall back to the take-photo plugin.
            for (ImPermissionList.Function function : extendArea) {
                plugins.add(createExtraPlugin(function.code, context));
            }
        }
        // Runs in both branches, so an empty list is installed when the extend area is empty.
        extraPlugin.setPlugins(plugins);

        //快捷@;如果没有detail，则不提供快捷@功能
        if (detail == null) {
            // Without startup detail there is no shortcut-@ row, and the action view keeps its
            // layout visibility.
            return panelView;
        } else {
            boolean containShortcutAtFunc = false;
            // A missing common area also returns without touching the action view, unlike the two
            // checks below, which hide it.
            if (permission.participant.chatCommonArea == null || permission.participant.chatCommonArea.isEmpty()) {
                return panelView;
            }
            // Only code 402 enables the @ row, and the scan stops at the first match.
            for (ImPermissionList.Function function : permission.participant.chatCommonArea) {
                if (function.code == 402) {
                    containShortcutAtFunc = true;
                    break;
                }
            }
            LinearLayout actionView = panelView.findViewById(R.id.imbz_sendpanel_action_view);
            //没有快捷@权限
            if (!containShortcutAtFunc) {
                Logger2.info("ImBzSendPanel", "权限数据中没有ShortcutAt");
                actionView.setVisibility(View.GONE);
                return panelView;
            }

            List<ImStartupConfig.ShortcutAt> shortcutAtList = detail.shortcutAtList;
            if (shortcutAtList == null || shortcutAtList.isEmpty()) {
                actionView.setVisibility(View.GONE);
                Logger2.info("ImBzSendPanel", "detail数据中没有ShortcutAt");
                return panelView;
            }
            actionView.setVisibility(View.VISIBLE);
            //为action view添加shortcut components
            for (final ImStartupConfig.ShortcutAt shortcutAt : shortcutAtList) {
                String name = shortcutAt.name;
                final int shortcutAtType = shortcutAt.shortcutAtType;

                // Inflating with attachToRoot false returns the item itself, which the TextView
                // cast needs. It gets the action view's layout params and is then added explicitly
                // below.
                TextView actionItem = (TextView) LayoutInflater.from(actionView.getContext()).inflate(R.layout.imbz_send_panel_shortcutat, actionView, false);
                // For example, an entry named "A" shows as "@A".
                actionItem.setText("@" + name);
                // Each listener keeps this entry and its type, so a click reaches handleShortcutAt
                // for exactly this entry.
                actionItem.setOnClickListener(new ShortcutAtClickListener(this, shortcutAtType, shortcutAt));
                actionView.addView(actionItem);
            }
        }

        return panelView;
    }

    /**
     * Called by InitInputBarRunnable after the panel view has been laid out. It reverses the voice
     * plugin and restyles the edit text, skipping the styling when the editor has no EditText.
     */
    private void setupInputBar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14515116)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14515116);
            return;
        }

        voicePlugin.setReverse(true);
        if (editorPlugin.getEditText() != null) {
            editorPlugin.getEditText().setBackgroundResource(R.drawable.bg_imbz_input);
            editorPlugin.getEditText().setHint("请输入内容...");
        }
    }


    /**
     * Resolves the members for a shortcut-@ click. The cached map is keyed by the type as a
     * string: type 3 looks up "3", and a hit is inserted at once. On a miss it shows the loading
     * dialog and starts a fetch. The answer arrives later through getDxUserIdsOk or
     * getDxUserIdsError.
     */
    private void handleShortcutAt(final int shortcutAtType, final ImStartupConfig.ShortcutAt shortcutAt, final View v) {
        Object[] objArr = {Integer.valueOf(shortcutAtType), shortcutAt, v};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16714487)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16714487);
            return;
        }
        // The current chat id keys both the cache and the fetch. The event handlers compare it
        // again, so late answers for another chat are dropped.
        final long selfUid = IMUIManager.getInstance().getChatId();
        Map<String, List<Long>> remindMembers = ShortcutAtModel.getInstance().getRemindMembers(selfUid);
        if (remindMembers != null && !remindMembers.isEmpty()) {
            String s = String.valueOf(shortcutAtType);
            if (remindMembers.containsKey(s)) {
                insertAtUsers(shortcutAt, remindMembers.get(s));
                return;
            }
        }
        // The dialog is shown through ThreadUtils.runOnUiThread, so it is created on the UI
        // thread.
        ThreadUtils.runOnUiThread(ShowLoadingRunnable.instance);
        ShortcutAtModel.getInstance().fetchUserIdsForShortcut(shortcutAt, this.channel, selfUid);
    }

    /**
     * Static so that the shared ShowLoadingRunnable can call it without holding an adapter.
     */
    private static void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 17914)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 17914);
        } else {
            CsiServiceHelper.showProgress("加载中");
        }
    }

    // 配置拓展区域插件
    private Plugin createExtraPlugin(@PermissionCode.PermissionCodeExtendArea int type, Context context) {
        Object[] objArr = {Integer.valueOf(type), context};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2312803)) {
            return (Plugin) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2312803);
        }
        // Any code outside 201 to 205 falls back to the take-photo plugin, so every code yields a
        // plugin and never null.
        switch (type) {
            case 201://拍照
                return new ImBzTakePhotoPlugin(context);
            case 202://小视频(摄像)
                return new ImBzVideoPlugin(context);
            case 203://相册
                return new ImBzPhotoPlugin(context);
            case 204://位置
                // The (int) cast keeps only the low 32 bits of the current session's peer uid.
                return new ImBzLocationPlugin(context, waybill, (int) IMUIManager.getInstance().getCurrentSession().getPeerUid());
            case 205://日历
                return new ImBzCalendarPlugin(context);
            default://默认返回拍照
                return new ImBzTakePhotoPlugin(context);
        }

    }

    /**
     * Undoes both the constructor's bus registration and the quick-phrase plugin's own
     * registration before the base teardown. quickPhrasesPlugin is null if createView never ran.
     */
    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8386995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8386995);
            return;
        }
        BusProvider.getInstance().unregister(this);
        if (quickPhrasesPlugin != null) {
            quickPhrasesPlugin.unregisterEventBus();
        }

        super.destroy();
    }


    /**
     * Returns true when the event is consumed here. Other events, and every event while the extend
     * area is non-empty, go to the base adapter.
     */
    @Override
    public boolean onPluginEvent(Plugin plugin, int type, Object data) {
        Object[] objArr = {plugin, Integer.valueOf(type), data};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7610985)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7610985)).booleanValue();
        }


        // 拓展区域为空时才接管以下事件
        if (extendAreaEmpty) {
            // For event types 1 and 458752 from a visible editor, the send button is shown, the
            // alternate send view is hidden, and the event is consumed.
            if (editorPlugin == plugin && editorPlugin.getVisibility() == View.VISIBLE) {
                //点击输入框，软键盘跳起来时候需要显示发送按钮
                if (type == 1 || type == 458752) {
                    ViewUtils.setVisibility(View.VISIBLE, new View[]{sendPlugin});
                    ViewUtils.setVisibility(View.GONE, new View[]{altSendPlugin});
                    return true;
                }
            }

            // 长按语音按钮时，语音按钮占满输入栏
            if (voicePlugin == plugin && type == 65536) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voicePlugin.getLayoutParams();

                ViewUtils.setVisibility(View.GONE, new View[]{editorPlugin, sendPlugin});
                ViewUtils.setVisibility(View.VISIBLE, new View[]{voicePlugin});

                layoutParams.weight = 1;
                layoutParams.width = 0;
                voicePlugin.requestLayout();

                // When editorPlugin exists, the send button hidden just above is shown again, so
                // it ends visible.
                if (editorPlugin != null) {
                    ViewUtils.setVisibility(View.VISIBLE, new View[]{sendPlugin});
                    ViewUtils.setVisibility(View.GONE, new View[]{altSendPlugin});
                }

                return true;
            }
        }

        return super.onPluginEvent(plugin, type, data);
    }

    /**
     * The input-bar layout resource. It must declare every id and the ALT:SEND tag that createView
     * looks up.
     */
    @Override
    public int getInputBarLayout(Context context) {
        return R.layout.imbz_send_panel;
    }

    /**
     * Bus answer to fetchUserIdsForShortcut. The loading dialog is dismissed before any early
     * return, so a dropped answer still closes it. Answers for another chat or with no ids are
     * then ignored, and the rest go to insertAtUsers.
     */
    @Subscribe
    public void getDxUserIdsOk(ShortcutAtModel.DXUserIds dxUserIds) {
        Object[] objArr = {dxUserIds};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12465414)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12465414);
            return;
        }
        ThreadUtils.runOnUiThread(DismissLoadingOkRunnable.instance);
        if (dxUserIds.chatId != IMUIManager.getInstance().getChatId()) {
            return;
        }
        if (dxUserIds.userIds.isEmpty()) {
            return;
        }
        insertAtUsers(dxUserIds.shortcutAt, dxUserIds.userIds);
    }

    /**
     * Static target of DismissLoadingOkRunnable. It makes the same dialog call as
     * dismissLoadingOnError.
     */
    private static void dismissLoadingOnOk() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2157265)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2157265);
        } else {
            CsiServiceHelper.dismissProgressDialog();
        }
    }

    /**
     * Error counterpart of getDxUserIdsOk. It dismisses the dialog before the chat check and shows
     * the event's message as a toast only for the current chat.
     */
    @Subscribe
    public void getDxUserIdsError(ShortcutAtModel.GetDXUserIdsError getDXUserIdsError) {
        Object[] objArr = {getDXUserIdsError};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2514652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2514652);
            return;
        }
        ThreadUtils.runOnUiThread(DismissLoadingErrorRunnable.instance);
        if (getDXUserIdsError.chatId != IMUIManager.getInstance().getChatId()) {
            return;
        }
        ToastUtils.showToast(getDXUserIdsError.msg, true);
    }

    private static void dismissLoadingOnError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12243323)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12243323);
        } else {
            CsiServiceHelper.dismissProgressDialog();
        }
    }

    /**
     * When a quick-phrase list arrives, opens the quick-phrase panel unless it is already open. It
     * does nothing before createView has set the plugin.
     */
    @Subscribe
    public void fetchQuickPhrasesSuccess(QuickPhraseModel.QuickPhraseListEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11797883)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11797883);
            return;
        }
        if (null != quickPhrasesPlugin && !quickPhrasesPlugin.isOpen()) {
            quickPhrasesPlugin.open();
        }
    }

    //在输入框插入@组件
    private void insertAtUsers(ImStartupConfig.ShortcutAt shortcutAt, List<Long> userIds) {
        Object[] objArr = {shortcutAt, userIds};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6996140)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6996140);
            return;
        }

        // Copies the boxed ids into the long[] that AtInfo takes: [11, 22] becomes {11, 22}. Each
        // element is unboxed, so every id must be non-null.
        int index = 0;
        if (userIds != null && !userIds.isEmpty()) {
            String name = shortcutAt.name;
            long[] uids = new long[userIds.size()];
            Iterator<Long> iterator = userIds.iterator();
            while (iterator.hasNext()) {
                uids[index] = iterator.next().longValue();
                index++;
            }
            AtInfo atInfo = new AtInfo(uids, name);
            // The editor is searched for under panelView rather than taken from editorPlugin. If
            // none is found, nothing is inserted.
            IInputEditorPlugin editor = SessionPluginHelper.findPlugin(panelView, IInputEditorPlugin.class);
            if (null != editor) {
                editor.insertAtInfo(atInfo, true);
            }
        } else {
            Logger2.info("ImBzSendPanel", "doShortcutAt userIds为空");
        }
    }

    /**
     * Replaces the whole editor text. Null or empty text is ignored, so this cannot clear the
     * field, and calls made before createView do nothing.
     */
    public void setInputText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = ImBzSendPanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8173404)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8173404);
            return;
        }
        if (editorPlugin == null || TextUtils.isEmpty(text))
            return;
        editorPlugin.getEditText().setText(text);
    }

    /**
     * These static wrappers let the Runnable and listener classes of this package reach the
     * private methods above.
     */
    public static void runDismissLoadingOnOk() {
        dismissLoadingOnOk();
    }

    public static void runSetupInputBar(ImBzSendPanelAdapter adapter) {
        adapter.setupInputBar();
    }

    public static void onShortcutAtClicked(ImBzSendPanelAdapter adapter, int shortcutAtType, ImStartupConfig.ShortcutAt shortcutAt, View view) {
        adapter.handleShortcutAt(shortcutAtType, shortcutAt, view);
    }

    public static void runDismissLoadingOnError() {
        dismissLoadingOnError();
    }

    public static void showLoadingOnStart() {
        showLoading();
    }
}
