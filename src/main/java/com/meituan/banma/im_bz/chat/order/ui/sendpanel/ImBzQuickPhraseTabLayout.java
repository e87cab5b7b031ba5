/*
 * Shows quick-phrase categories as tab views in a LinearLayout inside this ScrollView, one tab per
 * category name. setCategories rebuilds the tabs and gives each a click listener built with this
 * layout and the index the tab will have. dispatchTabClick hands a click to onTabClick, which
 * notifies tabClickListener and then restyles every tab through setCurrentItem. New tabs keep
 * their default look until setCurrentItem is called.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.beans.QuickPhraseCategoryBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 快捷语顶部 pager indicator
 */
public class ImBzQuickPhraseTabLayout extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout tabContainer;
    public View extraSpace;
    /**
     * May be null; onTabClick then only restyles the tabs.
     */
    public TabSelectListener tabClickListener;
    /**
     * Holds the last index given to setCurrentItem, stored without a range check; setCategories
     * does not reset it.
     */
    public int selectedIndex;

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    public ImBzQuickPhraseTabLayout(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2558587)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2558587);
        }
    }

    public ImBzQuickPhraseTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3842830)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3842830);
            return;
        }
        // Set here rather than in the one-argument constructor, which chains to this one, so both
        // start at -1.
        this.selectedIndex = -1;
        init();
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5121563)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5121563);
            return;
        }
        // A ViewGroup skips its own onDraw by default; this turns that drawing back on.
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(getResources().getColor(ImBzResources.Color.imbz_F4F5F7));
        // ScrollView accepts only one direct child, so the inflated layout must supply a single
        // root holding both the tab container and the extra space.
        LayoutInflater.from(getContext()).inflate(ImBzResources.BannerIds.imbz_send_panel_quick_phrase_pager_indicator, this, true);
        this.tabContainer = (LinearLayout) findViewById(ImBzResources.Id.imbz_send_panel_quick_phrase_tab_container);
        this.extraSpace = findViewById(ImBzResources.Id.imbz_send_panel_quick_phrase_extra_space);
    }

    public void setCategories(@NonNull List<QuickPhraseCategoryBean> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10558644)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10558644);
            return;
        }
        // Old tabs go first, so indices restart at 0; an empty list leaves no tabs.
        this.tabContainer.removeAllViews();
        int size = list.size();
        if (size < 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            addTab(list.get(i).messageCategoryName);
        }
    }

    private void addTab(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5840729)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5840729);
            return;
        }
        // The child count before addView is the new tab's index: 0 for the first tab, 1 for the
        // second.
        int childCount = this.tabContainer.getChildCount();
        ImBzQuickPhraseTabView imBzQuickPhraseTabView = new ImBzQuickPhraseTabView(getContext());
        imBzQuickPhraseTabView.setTitle(title);
        imBzQuickPhraseTabView.setOnClickListener(new QuickPhraseTabClickListener(this, childCount));
        this.tabContainer.addView(imBzQuickPhraseTabView);
    }

    private void onTabClick(int index, View view) {
        Object[] objArr = {new Integer(index), view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6670490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6670490);
            return;
        }
        // The listener runs before setCurrentItem, so a call to getSelectedTabIndex from inside it
        // still returns the previous index.
        TabSelectListener tabSelectListener = this.tabClickListener;
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(index);
        }
        setCurrentItem(index);
    }

    /**
     * Each tab's status follows its position relative to index. The selected tab gets 0, or 1 when
     * it is the first tab; the tab before it gets 3, the tab after it 4, and the rest 2. With 4 tabs
     * and index = 2 the statuses are 2, 3, 0, 4. An out-of-range index selects nothing but can
     * still mark a neighbour: index = 4 with 4 tabs gives the last tab 3.
     */
    public void setCurrentItem(int index) {
        Object[] objArr = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11587679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11587679);
            return;
        }
        int childCount = this.tabContainer.getChildCount();
        this.selectedIndex = index;
        for (int i = 0; i < childCount; i++) {
            // The cast holds as long as children are only added through addTab.
            ImBzQuickPhraseTabView imBzQuickPhraseTabView = (ImBzQuickPhraseTabView) this.tabContainer.getChildAt(i);
            // The first-tab test must come before the plain selected test, or index 0 would get
            // status 0 instead of 1.
            if (i == index && index == 0) {
                imBzQuickPhraseTabView.setSelectedStatus(1);
            } else if (i == index) {
                imBzQuickPhraseTabView.setSelectedStatus(0);
            } else if (i == index - 1) {
                imBzQuickPhraseTabView.setSelectedStatus(3);
            } else if (i == index + 1) {
                imBzQuickPhraseTabView.setSelectedStatus(4);
            } else {
                imBzQuickPhraseTabView.setSelectedStatus(2);
            }
        }
        // When the last tab is selected, extraSpace takes the same top-radius drawable a
        // right-hand neighbour gets; otherwise it takes the plain background. With no tabs and
        // index = -1 this branch also matches, since -1 equals 0 - 1.
        if (index == childCount - 1) {
            this.extraSpace.setBackground(getResources().getDrawable(ImBzResources.Drawable2.bg_imbz_quick_phrase_unselected_top_radius));
        } else {
            this.extraSpace.setBackgroundColor(getResources().getColor(ImBzResources.Color.imbz_F4F5F7));
        }
    }

    /**
     * Passing null stops notifications; clicks still restyle the tabs.
     */
    public void setTabClickListener(TabSelectListener tabSelectListener) {
        this.tabClickListener = tabSelectListener;
    }

    /**
     * Returns -1 until setCurrentItem has run.
     */
    public int getSelectedTabIndex() {
        return this.selectedIndex;
    }

    /**
     * Static bridge so click listeners outside this class can reach the private onTabClick.
     */
    public static void dispatchTabClick(ImBzQuickPhraseTabLayout layout, int index, View view) {
        layout.onTabClick(index, view);
    }
}
