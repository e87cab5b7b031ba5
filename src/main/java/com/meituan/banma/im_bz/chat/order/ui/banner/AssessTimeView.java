/*
 * Banner row that renders a time-assessment line: an optional remote icon, a main content line and
 * an optional bottom description. The main line is built from a prefix, the content and an
 * appended description. setData stores the module, loads and sizes the icon, and merges the text
 * pieces into a cloned content bean. It then hands each text to its own ContentExtender, with this
 * view as the event handler. The helpers and the module are kept in fields so the window lifecycle
 * can reach them: detaching calls refresh on each helper, and re-attaching re-runs setData with
 * the stored module when the content helper reports it is finished.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.ui.MaskUtils;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.BannerView;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.base.BaseContentBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.ChatOrderDisplayInfo;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display.ImBzAssessTimeModuleBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions.ChatOrderEventHandler;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions.ContentExtender;
import com.meituan.banma.im_bz.sceneconfig.ImBzClientConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtimageloader.loader.ImageLoader;

public class AssessTimeView extends RelativeLayout implements BannerView<ImBzAssessTimeModuleBean>, ChatOrderEventHandler {
    /**
     * Checked first in every method: when PatchProxy supports the method id, accessDispatch takes
     * the call and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView leftIconView;
    public TextView preTextView;
    public TextView contentTextView;
    public TextView bottomDescView;
    /**
     * Helpers from the latest setData, kept so onDetachedFromWindow and onAttachedToWindow can
     * reach them. bottomDescHelper is replaced only when a bottom description is present.
     */
    public ContentExtender contentHelper;
    public ContentExtender bottomDescHelper;
    /**
     * Last module accepted by setData. It is stored only after the null checks pass, and
     * onAttachedToWindow uses it to render again.
     */
    public ImBzAssessTimeModuleBean moduleBean;

    public AssessTimeView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11833259)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11833259);
        }
    }

    public AssessTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 4551489)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 4551489);
        }
    }

    public AssessTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 477159)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 477159);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10222193)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10222193);
            return;
        }
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13513033)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13513033);
            return;
        }
        super.onAttachedToWindow();
        // contentHelper is created only when a module has content, so a first module without
        // content never triggers this re-render. Otherwise the redraw also needs the helper to
        // report isFinished.
        if (moduleBean != null) {
            if ((contentHelper != null && contentHelper.isFinished())) {
                setData(moduleBean);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12706177)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12706177);
            return;
        }
        // Each helper that exists gets refresh before the view leaves the window.
        if (contentHelper != null) {
            contentHelper.refresh();
        }
        if (bottomDescHelper != null) {
            bottomDescHelper.refresh();
        }
        super.onDetachedFromWindow();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8455442)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8455442);
            return;
        }
        leftIconView = (ImageView) findViewById(ImBzResources.Id.task_module_assesstime_lefticon);
        preTextView = (TextView) findViewById(ImBzResources.Id.task_module_assesstime_pre);
        contentTextView = (TextView) findViewById(ImBzResources.Id.task_module_assesstime_content);
        bottomDescView = (TextView) findViewById(ImBzResources.Id.task_module_assesstime_bottomdesc);
    }

    @Override
    public Class getTClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3400916)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3400916);
        }
        return ImBzAssessTimeModuleBean.class;
    }

    @Override
    public void setData(ImBzAssessTimeModuleBean module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, 2045044)) {
            PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, 2045044);
            return;
        }
        // leftIconView stays null until onFinishInflate has run. In that case, or with no module
        // or displayInfo, the row is hidden and moduleBean keeps its earlier value.
        if (leftIconView == null || module == null || module.displayInfo == null) {
            setVisibility(GONE);
            return;
        }
        this.moduleBean = module;
        setVisibility(VISIBLE);
        if (module.displayInfo.leftIcon == null) {
            leftIconView.setVisibility(GONE);
        } else {
            leftIconView.setVisibility(VISIBLE);
            try {
                // The icon loads from leftIcon.url with caching on and priority 3. Its layout size
                // then comes from the bean's width and height, converted from dp by
                // MaskUtils.dpToPx. Any exception here is only logged, and the icon stays visible.
                ImageLoader.getInstance().load(module.displayInfo.leftIcon.url).setCacheable(true).setPriority(3).into(leftIconView);
                ViewGroup.LayoutParams layoutParams = leftIconView.getLayoutParams();
                layoutParams.width = MaskUtils.dpToPx(module.displayInfo.leftIcon.width);
                layoutParams.height = MaskUtils.dpToPx(module.displayInfo.leftIcon.height);
            } catch (Exception e) {
                Logger2.error("AssessTimeView", e.getMessage());
            }
        }
        if (module.displayInfo.content != null) {
            String preText = "";
            // The edits below are made to the object returned by clone(), and that object is what
            // gets applied.
            BaseContentBean targetTextInfo = module.displayInfo.content.clone();
            // A non-empty prefix goes before normalText, and before the positiveNumber and
            // minusNumber callback values when those keys exist. For example, prefix "P", text
            // "20" and positiveNumber "5" become "P20" and "P5".
            if (module.displayInfo.preContent != null && module.displayInfo.preContent.normalText != null) {
                preText = module.displayInfo.preContent.normalText;
                if (preText != null && !preText.isEmpty()) {
                    targetTextInfo.normalText = preText.concat(targetTextInfo.normalText);
                    if (targetTextInfo.callback != null) {
                        if (targetTextInfo.callback.containsKey("positiveNumber")) {
                            final String positiveNumber = preText.concat(targetTextInfo.callback.get("positiveNumber").toString());
                            targetTextInfo.callback.put("positiveNumber", positiveNumber);
                        }
                        if (targetTextInfo.callback.containsKey("minusNumber")) {
                            final String minusNumber = preText.concat(targetTextInfo.callback.get("minusNumber").toString());
                            targetTextInfo.callback.put("minusNumber", minusNumber);
                        }
                    }

                }
            }
            // The appended description goes after the same strings, including any prefix already
            // added. Continuing the example with "m", normalText becomes "P20m" and positiveNumber
            // becomes "P5m". Unlike the prefix, an empty append still runs through.
            if (module.displayInfo.appendDesc != null && module.displayInfo.appendDesc.normalText != null) {
                String appendDesc = module.displayInfo.appendDesc.normalText;
                targetTextInfo.normalText =targetTextInfo.normalText.concat(appendDesc);
                if (targetTextInfo.callback != null) {
                    if (targetTextInfo.callback.containsKey("positiveNumber")) {
                        final String positiveNumber = targetTextInfo.callback.get("positiveNumber").toString().concat(appendDesc);
                        targetTextInfo.callback.put("positiveNumber", positiveNumber);
                    }
                    if (targetTextInfo.callback.containsKey("minusNumber")) {
                        final String minusNumber = targetTextInfo.callback.get("minusNumber").toString().concat(appendDesc);
                        targetTextInfo.callback.put("minusNumber", minusNumber);
                    }
                }

            }
            // A config switch value of 1 selects the four-argument ContentExtender constructor
            // with an extra true flag. Any other value uses the three-argument one. Both pass this
            // view as handler and false.
            if(ImBzClientConfigModel.getInstance().getClientConfig().assessTimeOptimizeSwitch == 1){
                contentHelper = new ContentExtender(contentTextView, this, false,true);
            }else{
                contentHelper = new ContentExtender(contentTextView, this, false);
            }
            contentHelper.apply(targetTextInfo);
        }
        // Without a bottomDesc or its normalText, the bottom line is hidden. Otherwise it is shown
        // and filled by a new helper, then hidden again if apply leaves it without text.
        if (module.displayInfo.bottomDesc == null || module.displayInfo.bottomDesc.normalText == null) {
            bottomDescView.setVisibility(GONE);
        } else {
            bottomDescView.setVisibility(VISIBLE);
            bottomDescHelper = new ContentExtender(bottomDescView, this);
            bottomDescHelper.apply(module.displayInfo.bottomDesc);

            if (null == bottomDescView.getText() || bottomDescView.getText().toString().isEmpty())
                bottomDescView.setVisibility(GONE);
        }
    }

    public String getTemplateId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16018273)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16018273);
        }
        // Fixed template id string, returned unchanged.
        return "imM-0001";
    }

    /**
     * The helpers are given this view as their handler, but handle has an empty body, so any event
     * it receives has no effect.
     */
    @Override
    public void handle(ChatOrderDisplayInfo.EventHandlerBean config) {
    }
}
