/*
 * Binds the title bar for the dialog presentation. It sets the dialog background, shows the close
 * icon and the full-chat text, and hides the left icon and the right-side buttons. The two
 * clickable items use shared singleton listeners that call the static onCloseClick and
 * onFullChatClick, which find the session fragment from the clicked view. The title comes from the
 * startup detail's navigation. When isImAvailable is false, #{name} placeholders in the title are
 * filled from same-named public fields of the waybill's compatibleData, read by reflection.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.ui.titlebar.base.TitleBarBinder;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.utils.ImBzHelper;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionHelper;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogTitleBar implements TitleBarBinder {

    /**
     * Kept after bind so the container stays reachable from this binder.
     */
    public RelativeLayout titleBarContainer;

    @Override
    public void bind(View titleBarView, ImPermissionList.Permission permission,
                     ImWaybillInfo.WaybillData wayBillInfo, ImStartupConfig.Detail detailInfo) {
        // A null view leaves everything untouched.
        if (titleBarView == null) {
            return;
        }
        titleBarContainer = titleBarView.findViewById(ImBzResources.Id.ll_title_bar_container);
        titleBarContainer.setBackgroundResource(ImBzResources.Drawable2.bg_imbz_title_bar_dialog_mode);

        //关闭按钮
        ImageView closeBtn = titleBarView.findViewById(ImBzResources.Id.imbz_title_bar_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(CloseClickListener.INSTANCE);

        //显示“完整聊天按钮”
        TextView tvFullChat = titleBarView.findViewById(ImBzResources.Id.tv_imbz_title_left);
        tvFullChat.setVisibility(View.VISIBLE);
        tvFullChat.setText("完整聊天");
        tvFullChat.setOnClickListener(FullChatClickListener.INSTANCE);
        //显示会话标题文本
        TextView tvTitle = titleBarView.findViewById(ImBzResources.Id.tv_imbz_session_title);
        // This early return also skips the four hide calls at the end, so those buttons keep their
        // layout-defined visibility.
        if (detailInfo == null || detailInfo.navigation == null) {
            tvTitle.setText("");
            return;
        }
        ImStartupConfig.Navigation navigation = detailInfo.navigation;
        if (ImBzHelper.isImAvailable()) {
            tvTitle.setText(navigation.title);
        } else {
            //用兼容数据替换标题中的占位符
            String title = formatTitle(wayBillInfo.compatibleData, navigation.title);
            tvTitle.setText(title);
        }

        titleBarView.findViewById(ImBzResources.Id.iv_imbz_title_left).setVisibility(View.GONE);
        titleBarView.findViewById(ImBzResources.Id.btn_imbz_title_bar_right_second).setVisibility(View.GONE);
        titleBarView.findViewById(ImBzResources.Id.btn_imbz_title_bar_right_first).setVisibility(View.GONE);
        titleBarView.findViewById(ImBzResources.Id.btn_imbz_title_bar_more).setVisibility(View.GONE);
    }

    private static void closeSession(View view) {
        // If no fragment is found for the view, the click does nothing.
        SessionFragment sessionFragment = SessionHelper.getSessionFragment(view);
        if (sessionFragment != null) {
            sessionFragment.n();
        }
    }

    private static void showFullChat(View view) {
        SessionFragment sessionFragment = SessionHelper.getSessionFragment(view);
        if (sessionFragment != null) {
            sessionFragment.o();
        }
    }

    @NonNull
    private String formatTitle(ImWaybillInfo.CompatibleData compatibleData, String templateTitle) {
        if (TextUtils.isEmpty(templateTitle)) {
            return "";
        } else if (compatibleData == null) {
            return "";
        } else {
            // The match is non-greedy, so "#{a}-#{b}" yields two matches, not one spanning both.
            Pattern pattern = Pattern.compile("#\\{(.+?)\\}");
            Matcher matcher = pattern.matcher(templateTitle);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                String key = matcher.group();
                // Strips the leading "#{" and the trailing "}" to get the field name.
                String realKey = key.substring(2, key.length() - 1);
                if (realKey.isEmpty()) {
                    matcher.appendReplacement(sb, "");
                    continue;
                }

                Class cls = compatibleData.getClass();
                try {
                    // getField finds only public fields, including inherited ones. A non-public
                    // field raises NoSuchFieldException and is replaced by "".
                    Field field = cls.getField(realKey);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }

                    Object valueObj = field.get(compatibleData);
                    if (valueObj == null) {
                        matcher.appendReplacement(sb, "");
                    } else {
                        // quoteReplacement makes any $ or \ in the value appear literally instead
                        // of being read as group references.
                        matcher.appendReplacement(sb, Matcher.quoteReplacement(valueObj.toString()));
                    }

                } catch (NoSuchFieldException | IllegalAccessException e) {
                    matcher.appendReplacement(sb, "");
                }
            }
            // Copies the text after the last placeholder, or the whole template if nothing
            // matched.
            matcher.appendTail(sb);
            return sb.toString();
        }
    }


    public static void onCloseClick(View view) {
        closeSession(view);
    }

    public static void onFullChatClick(View view) {
        showFullChat(view);
    }
}
