/*
 * Fills a full-screen chat title bar from startup config and waybill data, and handles taps on it.
 * bind hides the close button, shows a back button wired to the shared BackClickListener, sets the
 * title, and shows up to two right-side icons or a single overflow button. When IM is reported
 * unavailable, the title is treated as a template that formatTitle expands from public fields of
 * the waybill's compatible data. Taps come back through the static onBackClicked and
 * onEventClicked, which finish the hosting activity or send the event's action, as JSON, to the
 * router.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.ui.titlebar.base.TitleBarBinder;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.utils.ImBzHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.KeyboardUtils;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.integration.imageloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FullScreenTitleBar implements TitleBarBinder {
    /**
     * Static hook checked at the top of each method below; when PatchProxy reports support for a
     * method, the call goes to PatchProxy.accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bind(View view, ImPermissionList.Permission permission, ImWaybillInfo.WaybillData waybillData, ImStartupConfig.Detail startUpConfig) {
        Object[] args = {view, permission, waybillData, startUpConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4835797)) {
            PatchProxy.accessDispatch(args, this, redirect, 4835797);
            return;
        }
        // A null root leaves the bar untouched; the findViewById results below are used without
        // null checks, so the root must contain each id.
        if (view == null) {
            return;
        }
        view.findViewById(ImBzResources.Id.imbz_title_bar_close).setVisibility(View.GONE);
        ImageView backButton = view.findViewById(ImBzResources.Id.iv_imbz_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(ImBzResources.Drawable2.im_toolbar_back_black);
        backButton.setOnClickListener(BackClickListener.INSTANCE);
        TextView titleText = view.findViewById(ImBzResources.Id.tv_imbz_session_title);
        // Without navigation config the title is blanked and the right-side buttons keep whatever
        // state they had.
        if (startUpConfig == null || startUpConfig.navigation == null) {
            titleText.setText("");
            return;
        }
        ImStartupConfig.Navigation navigation = startUpConfig.navigation;
        // When IM is available the navigation title is shown as is; otherwise it is a template,
        // e.g. "Order #{id}" becomes "Order 42" if compatibleData's public field id holds 42.
        if (ImBzHelper.isImAvailable()) {
            titleText.setText(navigation.title);
        } else {
            titleText.setText(formatTitle(waybillData.compatibleData, navigation.title));
        }
        List<ImStartupConfig.Event> list = navigation.rightItems;
        ImageView firstButton = view.findViewById(ImBzResources.Id.btn_imbz_title_bar_right_first);
        ImageView secondButton = view.findViewById(ImBzResources.Id.btn_imbz_title_bar_right_second);
        ImageView moreButton = view.findViewById(ImBzResources.Id.btn_imbz_title_bar_more);
        if (list == null || list.isEmpty()) {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            Logger2.debug("FullScreenTitle", "fullScreenEventList为空");
            return;
        }
        List<ImageView> children = new ArrayList<>();
        children.add(firstButton);
        children.add(secondButton);
        // More than two items get no individual icons: both slots are hidden and only the overflow
        // button shows, e.g. three items show just the more button.
        if (list.size() > 2) {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            return;
        }
        moreButton.setVisibility(View.GONE);
        // Here size is 1 or 2, so children.get(i) stays in range; with one item the second slot
        // keeps its previous visibility.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageView button = children.get(i);
            button.setVisibility(View.VISIBLE);
            ImStartupConfig.Event event = list.get(i);
            // Each slot in use is made visible, but only type 1 events get an icon loaded (default
            // image as placeholder) and a click listener bound to that event.
            if (event.type == 1) {
                ImageLoader.load(event.icon).mode(2).placeholder(ImBzResources.Drawable2.xm_sdk_img_default).into(button);
                button.setOnClickListener(new EventClickListener(event));
            }
        }
    }

    /**
     * Hides the soft keyboard for the view, then finds the SessionFragment holding it and finishes
     * that fragment's activity; if the fragment or its activity is missing, nothing closes.
     */
    private static void closeSession(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8193171)) {
            PatchProxy.accessDispatch(args, null, redirect, 8193171);
            return;
        }
        KeyboardUtils.hideKeyboard(view, 0);
        SessionFragment fragment = com.sankuai.xm.imui.session.SessionHelper.getSessionFragment(view);
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Serializes the event's action to JSON and hands the string to BanmaRouter.jump; a null
     * action does nothing, and a WrappedException thrown inside the try is logged rather than
     * passed to the click handler.
     */
    private static void routeEventAction(ImStartupConfig.Event event, View view) {
        Object[] args = {event, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16241891)) {
            PatchProxy.accessDispatch(args, null, redirect, 16241891);
            return;
        }
        try {
            if (event.action != null) {
                com.meituan.banma.router.base.BanmaRouter.jump(JsonUtils.toJson(event.action));
            }
        } catch (WrappedException e) {
            Logger2.error("FullScreenTitle", e);
        }
    }

    /**
     * Expands #{name} placeholders in template from waybillData; an empty template or null data
     * yields "" rather than the raw template.
     */
    @NonNull
    private String formatTitle(ImWaybillInfo.CompatibleData waybillData, String template) {
        Object[] args = {waybillData, template};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3400420)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 3400420);
        }
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        if (waybillData == null) {
            return "";
        }
        // Replaces each #{fieldName} placeholder with the value of that public field
        Matcher matcher = Pattern.compile("#\\{(.+?)\\}").matcher(template);
        StringBuffer stringBuffer = new StringBuffer();
        // find walks placeholders left to right; the non-greedy ".+?" ends each at its first
        // closing brace, so "#{a}-#{b}" yields names a and b.
        while (matcher.find()) {
            String group = matcher.group();
            // Strips the leading "#{" and the trailing "}", so "#{orderId}" gives orderId.
            String fieldName = group.substring(2, group.length() - 1);
            if (fieldName.isEmpty()) {
                matcher.appendReplacement(stringBuffer, "");
            } else {
                Class<?> cls = waybillData.getClass();
                try {
                    // getField finds only public fields, inherited ones included; an unknown name
                    // throws NoSuchFieldException, caught below so the placeholder becomes empty.
                    Field field = cls.getField(fieldName);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    Object value = field.get(waybillData);
                    if (value == null) {
                        matcher.appendReplacement(stringBuffer, "");
                    } else {
                        // quoteReplacement makes $ and backslash in the value literal; without it
                        // appendReplacement would read them as group references or escapes.
                        matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(value.toString()));
                    }
                } catch (NoSuchFieldException | IllegalAccessException unused) {
                    matcher.appendReplacement(stringBuffer, "");
                }
            }
        }
        // Copies the text after the last placeholder; a template with no placeholders comes back
        // unchanged.
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    public static void onBackClicked(View view) {
        closeSession(view);
    }

    public static void onEventClicked(ImStartupConfig.Event event, View view) {
        routeEventAction(event, view);
    }
}
