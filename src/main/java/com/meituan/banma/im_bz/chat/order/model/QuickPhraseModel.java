/*
 * Holds one process-wide list of quick phrase categories and refreshes it from the server on
 * request, reporting the outcome over the event bus instead of returning it. loadQuickPhrases maps
 * the channel to a chat type and posts the getQuickMessage call. On success it replaces the list's
 * contents with the categories that have a name, then posts a list event carrying that same list.
 * A null or empty reply, or a network failure, posts an error event and leaves the list as it was.
 */
package com.meituan.banma.im_bz.chat.order.model;

import android.text.TextUtils;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.QuickPhraseCategoryBean;
import com.meituan.banma.im_bz.chat.order.beans.QuickPhraseCategoryList;
import com.meituan.banma.im_bz.request.ImApiNetConfig;
import com.meituan.banma.im_bz.utils.ImBzHelper;

import java.util.ArrayList;
import java.util.List;

public class QuickPhraseModel extends BaseEventPoster{
    public static class QuickPhraseListEvent{

        /**
         * Refers to the model's own list, not a snapshot, so a later load clears and refills what
         * an earlier event's receiver holds.
         */
        public List<QuickPhraseCategoryBean> categories;
        public QuickPhraseListEvent(List<QuickPhraseCategoryBean> categories) {
            this.categories = categories;
        }
    }
    public static class QuickPhraseErrorEvent{

    }

    public List<QuickPhraseCategoryBean> quickPhraseCategories;

    private QuickPhraseModel() {
        quickPhraseCategories = new ArrayList<>();
    }

    public List<QuickPhraseCategoryBean> getQuickPhraseCategories() {
        return quickPhraseCategories;
    }

    private static class QuickPhraseModelHolder {
        public static QuickPhraseModel instance = new QuickPhraseModel();

        public static QuickPhraseModel getInstance() {
            return instance;
        }
    }

    public static QuickPhraseModel getInstance() {
        return QuickPhraseModelHolder.getInstance();
    }

    public void loadQuickPhrases(int channel) {
        // Remindable channels ask for chat type 1 and all others for 2; the @ member request sends
        // the same mapping.
        int chatType = ImBzHelper.isRemindableChannel(channel)?1:2;
        ImApiNetConfig.getInstance().createService(OrderChatApi.class).getQuickMessage(
                ImBzPresenter.getInstance().getBizType(), chatType).subscribe(new BaseSubscriber<QuickPhraseCategoryList>() {
            @Override
            public void onSuccess(int code, String message, QuickPhraseCategoryList quickPhraseCategoryList) {
                if (quickPhraseCategoryList == null
                        || quickPhraseCategoryList.categoryList == null
                        || quickPhraseCategoryList.categoryList.isEmpty()) {
                    BusProvider.getInstance().post(new QuickPhraseErrorEvent());
                    return;
                }
                quickPhraseCategories.clear();
                for (QuickPhraseCategoryBean category : quickPhraseCategoryList.categoryList) {
                    // Unnamed categories are dropped; if every category lacks a name, the list
                    // event still goes out, with an empty list.
                    if (!TextUtils.isEmpty(category.messageCategoryName)) {
                        quickPhraseCategories.add(category);
                    }
                }
                BusProvider.getInstance().post(new QuickPhraseListEvent(quickPhraseCategories));
            }

            @Override
            public void onFailure(BanmaNetError error) {
                BusProvider.getInstance().post(new QuickPhraseErrorEvent());
            }
        });
    }
}
