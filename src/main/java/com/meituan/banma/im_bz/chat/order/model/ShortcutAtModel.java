/*
 * Fetches, per chat, the server's map from @ shortcut type to member ids, and caches it in
 * remindMembersByChat so later lookups can skip the network. Both public fetchers go through
 * requestRemindMembers, which builds the form fields and headers and subscribes the given
 * callback. fetchUserIdsForShortcut then picks the ids for one shortcut type and posts either a
 * DXUserIds or a GetDXUserIdsError event, while prefetchRemindMembers only fills the cache.
 * Failures show a toast in both paths.
 */
package com.meituan.banma.im_bz.chat.order.model;

import android.support.annotation.Nullable;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.utils.ImBzHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：@某人的数据获取类
 */

public class ShortcutAtModel extends BaseEventPoster {

    /**
     * Carries chatId so a receiver can tell which chat's shortcut request failed.
     */
    public static class GetDXUserIdsError extends BanmaNetError {
        public long chatId;

        public GetDXUserIdsError(BanmaNetError error, long chatId) {
            super(error);
            this.chatId = chatId;
        }
    }

    /**
     * 快捷@的返回数据类型
     */
    public static class DXUserIds extends BaseBean {

        public List<Long> userIds;
        public long chatId;
        public ImStartupConfig.ShortcutAt shortcutAt;

        public DXUserIds(List<Long> userIds, long chatId, ImStartupConfig.ShortcutAt shortcutAt) {
            this.userIds = userIds;
            this.chatId = chatId;
            this.shortcutAt = shortcutAt;
        }
    }

    private ShortcutAtModel() {
        remindMembersByChat = new HashMap<>();
    }

    private static class ShortcutAtModelHolder {
        public static ShortcutAtModel instance = new ShortcutAtModel();

        public static ShortcutAtModel getInstance() {
            return instance;
        }
    }

    public static ShortcutAtModel getInstance() {
        return ShortcutAtModelHolder.getInstance();
    }

    /**
     * Keyed by chatId; each value maps the shortcut type, as a decimal string, to user ids. Only
     * non-empty replies are stored, and a newer reply for the same chat replaces the old one.
     */
    public Map<Long, Map<String, List<Long>>> remindMembersByChat;

    @Nullable
    public Map<String, List<Long>> getRemindMembers(long chatId) {
        // Returns null when the chat was never fetched successfully, so callers must check before
        // use.
        if (remindMembersByChat.containsKey(chatId)) {
            return remindMembersByChat.get(chatId);
        }
        return null;
    }

    /**
     * 根据快捷@项数据请求@对象
     */
    public void fetchUserIdsForShortcut(final ImStartupConfig.ShortcutAt shortcutAt, int channel, final long chatId) {
        requestRemindMembers(channel, chatId, new BaseSubscriber<Map<String, List<Long>>>() {
            @Override
            public void onSuccess(int code, String message, Map<String, List<Long>> remindMembers) {
                if (remindMembers == null || remindMembers.isEmpty()) {
                    Logger2.error("ShortcutAtModel", "返回的列表为空");
                    // Routes an empty reply into this subscriber's own onFailure, so the user gets
                    // a toast and listeners get a GetDXUserIdsError, while the cache is left
                    // untouched.
                    onFailure(BanmaNetError.getResponseDataIsNullNetError());
                } else {
                    remindMembersByChat.put(chatId, remindMembers);
                    // The server keys are strings, so the numeric type is converted: a
                    // shortcutAtType of 3 looks up "3". A missing or empty entry is reported as a
                    // failure even though the whole map was cached just above.
                    List<Long> userIds = remindMembers.get(String.valueOf(shortcutAt.shortcutAtType));
                    if (userIds == null || userIds.isEmpty()) {
                        onFailure(BanmaNetError.getResponseDataIsNullNetError());
                    } else {
                        postEvent(new DXUserIds(userIds, chatId, shortcutAt));
                    }
                }
            }

            @Override
            public void onFailure(BanmaNetError error) {
                ToastUtils.showToast(error.msg, true);
                postEvent(new GetDXUserIdsError(error, chatId));
            }
        });
    }

    /**
     * 预请求快捷@数据
     */
    public void prefetchRemindMembers(int channel, final long chatId) {
        requestRemindMembers(channel, chatId, new BaseSubscriber<Map<String, List<Long>>>() {
            @Override
            public void onSuccess(int code, String message, Map<String, List<Long>> remindMembers) {
                if (remindMembers == null || remindMembers.isEmpty()) {
                    Logger2.error("ShortcutAtModel", "返回的列表为空");
                    onFailure(BanmaNetError.getResponseDataIsNullNetError());
                } else {
                    remindMembersByChat.put(chatId, remindMembers);
                }
            }

            @Override
            public void onFailure(BanmaNetError error) {
                // Unlike the shortcut path, a failed prefetch only shows a toast and posts no
                // event.
                ToastUtils.showToast(error.msg, true);
            }
        });
    }

    private void requestRemindMembers(int channel, long groupId, BaseSubscriber<Map<String, List<Long>>> subscriber) {
        String imSignUrl = ImBzPresenter.getInstance().getToken() + "im/getAllRemindMemberXmIdByGroupId";
        long xmId = ImBzPresenter.getInstance().getUid();
        // A zero uid ends the request before subscribing, so neither callback runs: no toast, no
        // event, and no cache entry for this chat.
        if (xmId == 0L) {
            Logger2.error("ShortcutAtModel", "mtUserId 解析失败");
            return;
        }

        Map<String, String> headerMap = ImBzPresenter.getInstance().getHeaders();
        Map<String, Object> params = ImBzPresenter.getInstance().getExtras();
        // These four fields are added into the map returned by getExtras. The chat id goes out as
        // groupId, and chatType follows the same remindable-channel rule (1 or 2) as the quick
        // phrase request.
        params.put("groupId", groupId);
        params.put("channel", channel);
        params.put("chatType", ImBzHelper.isRemindableChannel(channel)?1:2);
        params.put("imAppId", ImBzPresenter.getInstance().getBizType());

        DefaultNetConfig.getInstance().createService(OrderChatApi.class).
                getAllRemindMemberXmIdByGroupId(
                        imSignUrl,
                        params,
                        headerMap
                ).subscribe(subscriber);
    }
}
