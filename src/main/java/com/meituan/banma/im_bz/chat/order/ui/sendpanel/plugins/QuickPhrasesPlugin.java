/*
 * A send-panel plugin that shows quick phrases in category tabs above a vertical list, driven by
 * events that QuickPhraseModel posts on the bus. The constructor registers the plugin on the bus,
 * and it stays registered until unregisterEventBus is called. The event handlers use views that
 * onCreateOptionView assigns, so that method has to run before any event arrives. A success event
 * shows the tabs, list and manage button and selects the first category. A failure event shows
 * only the error view, and tapping it asks the model to reload for the current channel; the manage
 * button opens a routed page for the selected category.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel.plugins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.beans.QuickPhraseCategoryBean;
import com.meituan.banma.im_bz.chat.order.model.QuickPhraseModel;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.ImBzQuickPhraseTabLayout;
import com.meituan.banma.im_bz.chat.order.ui.sendpanel.QuickPhraseAdapter;
import com.meituan.banma.im_bz.utils.ImBzHelper;
import com.meituan.banma.router.base.BanmaRouter;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickPhrasesPlugin extends Plugin implements ImBzQuickPhraseTabLayout.TabSelectListener {

    public ImBzQuickPhraseTabLayout tabLayout;
    public QuickPhraseAdapter adapter;
    public RecyclerView recyclerView;
    public View errorView;
    public TextView manageButton;
    /**
     * Defaults to 0 until setChannel runs. It is passed to the model on reload and decides the
     * chatType sent to the manage page.
     */
    public int channel;
    /**
     * Updated on each tab selection and sent as the tabId route parameter. It keeps its last value
     * when a later load returns no categories.
     */
    public int selectedCategoryType ;

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public QuickPhrasesPlugin(Context context) {
        this(context, null);
    }

    public QuickPhrasesPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPhrasesPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUseKeyboardHeight(false);
        // Registering here means events can be delivered as soon as the object exists, even before
        // the option view is built.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateOptionView(LayoutInflater inflater, ViewGroup optionLayout) {
        // attachToRoot is false, so the plugin is used only for layout params and the caller adds
        // the returned view itself.
        View optionView = inflater.inflate(ImBzResources.BannerIds.imbz_send_panel_quick_phrase, this, false);
        tabLayout = optionView.findViewById(ImBzResources.Id.imbz_send_panel_quick_phrase_indicator);
        recyclerView = optionView.findViewById(ImBzResources.Id.imbz_quick_phrase_rv);
        errorView = optionView.findViewById(ImBzResources.Id.imbz_load_data_error);
        errorView.setOnClickListener(new RetryClickListener(this));
        manageButton = optionView.findViewById(ImBzResources.Id.imbz_send_panel_quick_phrase_tv_manage);
        manageButton.setOnClickListener(new ManageClickListener(this));
        adapter = new QuickPhraseAdapter();
        LinearLayoutManager lm = new LinearLayoutManager(optionLayout.getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        // Set after the adapter exists, because onTabSelected writes to the adapter.
        tabLayout.setTabClickListener(this);
        return optionView;
    }


    private void loadQuickPhrases(View v) {
        // The view argument is unused. The result arrives later as a success or error event
        // handled below.
        QuickPhraseModel.getInstance().loadQuickPhrases(channel);
    }

    private void openManagePage(View v) {
        // An index of -1 means no tab has been selected yet, for example before any success event
        // or after an empty category list. In that case nothing opens.
        if (tabLayout.getSelectedTabIndex() == -1) {
            Logger2.info("QuickPhrasesPlugin", "tab尚未初始化");
            return;
        }
        Map<String, String> params = new HashMap<>();
       
        params.put("tabId", String.valueOf(selectedCategoryType));
        // Remindable channels send "1" and every other channel sends "2".
        params.put("chatType", ImBzHelper.isRemindableChannel(channel)?String.valueOf(1):String.valueOf(2));
        BanmaRouter.jumpWithParams("im_quicklyMessage_manage", params);
        
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public int getPluginIcon() {
        return ImBzResources.Drawable2.ic_imbz_send_panel_quick_phrases_plugin;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        return "快捷用语";
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClicked() {
        super.onClicked();

    }

    public void unregisterEventBus() {
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onFetchQuickPhrasesSuccess(@NonNull QuickPhraseModel.QuickPhraseListEvent event) {
        errorView.setVisibility(View.GONE);
        manageButton.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        List<QuickPhraseCategoryBean> categories = event.categories;
        // The tab layout gets the list even when it is empty. In that case no tab is selected, and
        // the adapter and selectedCategoryType are left unchanged.
        tabLayout.setCategories(categories);
        if (categories.isEmpty()) {
            Logger2.info("QuickPhrasesPlugin", "im/getQuickMessage请求返回的快捷用语分类是空数组");
            return;
        }
        tabLayout.setCurrentItem(0);
        // Called directly so the list is filled with category 0 and selectedCategoryType is set
        // without waiting on the tab layout.
        onTabSelected(0);
    }

    @Subscribe
    public void onFetchQuickPhrasesFailed(QuickPhraseModel.QuickPhraseErrorEvent event) {
        errorView.setVisibility(View.VISIBLE);
        manageButton.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(int position) {
        // Reads the model's category list, not the event's list. The position must be a valid
        // index into it, otherwise get throws IndexOutOfBoundsException.
        QuickPhraseCategoryBean category = QuickPhraseModel.getInstance().getQuickPhraseCategories().get(position);   
        selectedCategoryType=category.messageCategoryType;    
        adapter.setCategory(category);
    }

    /**
     * Static entry point used by RetryClickListener to reach the private reload method.
     */
    public static void onRetryClick(QuickPhrasesPlugin plugin, View v) {
        plugin.loadQuickPhrases(v);
    }

    /**
     * Static entry point used by ManageClickListener to reach the private navigation method.
     */
    public static void onManageClick(QuickPhrasesPlugin plugin, View v) {
        plugin.openManagePage(v);
    }
}
