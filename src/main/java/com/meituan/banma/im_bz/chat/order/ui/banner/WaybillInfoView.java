/*
 * Container layout for an order's waybill banner that turns six JSON-encoded module strings into
 * child views inflated on demand. After XML inflation, onFinishInflate resolves six ViewStubs by
 * resource id; setData then feeds each stub one field of ChatOrderDisplayInfo through its own
 * loader. Every loader follows the same path: parse the JSON into a bean, read its templateId, ask
 * BannerViewRegistry for a layout, inflate the stub with that layout, and pass the bean to the
 * inflated BannerView only if its getTClass equals the bean's class. A module with no bean, an
 * empty templateId or the empty-banner layout keeps its stub uninflated, and each loader catches
 * its own WrappedException.
 */
package com.meituan.banma.im_bz.chat.order.ui.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.im_bz.ImBzResources;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.BannerView;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.BannerViewRegistry;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.ChatOrderDisplayInfo;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display.AddressModuleBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display.ChatOrderDisplayModuleBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.display.ImBzAssessTimeModuleBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillInfoView extends RelativeLayout {
    /**
     * Hook passed to every PatchProxy.isSupport check here; when isSupport returns true the
     * arguments go to accessDispatch and, in every method, the remaining body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 要求信息模块
    public ViewStub requirementStub;
    /**
     * Stub for the remark module, resolved in initViews and filled by loadRemarkModule from
     * displayInfo.imRemarkModule.
     */
    public ViewStub remarkStub;
    // POI序列模块
    public ViewStub poiSeqStub;
    // 取件名称模块
    public ViewStub sendNameStub;
    // 收件地址模块
    public ViewStub receiverAddressStub;
    // 配送时效模块
    public ViewStub timeModuleStub;
    public BannerView requirementModule;
    public BannerView remarkModule;
    public BannerView timeModule;
    public BannerView sendNameModule;
    public BannerView receiverAddressModule;
    public BannerView poiSeqModule;

    /**
     * Constructors only call through to RelativeLayout and the dispatch check; the stub fields are
     * set later in onFinishInflate, so a view built in code without that callback keeps them null.
     */
    public WaybillInfoView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7945563)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7945563);
        }
    }

    public WaybillInfoView(Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 565662)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 565662);
        }
    }

    public WaybillInfoView(Context context, @Nullable final AttributeSet attrs,
                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 7516543)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 7516543);
        }
    }

    /**
     * Stubs are resolved here because children declared in XML are attached only once inflation
     * finishes; setData reads these fields, so it has to run after this callback.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1399387)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1399387);
            return;
        }
        super.onFinishInflate();
        initViews();
    }

    /**
     * Caches each module's ViewStub in its field by resource id; each lookup is independent, so
     * their order has no effect.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13843982)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13843982);
            return;
        }
        // 配送时效模块
        timeModuleStub = (ViewStub) findViewById(
                ImBzResources.Id.imbz_session_banner_waybill_time_module_stub
        );
        // 取件名称模块
        sendNameStub = (ViewStub) findViewById(
                ImBzResources.Id.imbz_session_banner_waybill_sender_name_module_stub
        );
        // 收件地址模块
        receiverAddressStub = (ViewStub) findViewById(
                ImBzResources.Id.imbz_session_banner_waybill_receiver_address_module_stub
        );
        // POI序列模块
        poiSeqStub = (ViewStub) findViewById(
                ImBzResources.Id.imbz_session_banner_waybill_poi_seq_module_stub
        );
        // 要求信息模块
        requirementStub = (ViewStub) findViewById(
                ImBzResources.Id.imbz_session_banner_waybill_requirement_module_stub
        );
        // 备注模块
        remarkStub = (ViewStub) findViewById(
                ImBzResources.Id.imbz_session_banner_waybill_remark_module_stub
        );
    }

    /**
     * Shows the banner and loads the six modules one after another. Each loader returns on its own
     * and catches its own WrappedException, so a module that is skipped or fails to parse does not
     * stop the modules after it from loading.
     */
    public void setData(ChatOrderDisplayInfo displayInfo) {
        if (PatchProxy.isSupport(new Object[]{displayInfo}, this, changeQuickRedirect, 12179204)) {
            PatchProxy.accessDispatch(new Object[]{displayInfo}, this, changeQuickRedirect, 12179204);
            return;
        }
        // A null displayInfo hides the whole banner and leaves every stub as it was; any non-null
        // value makes the banner VISIBLE before the modules are loaded.
        if (displayInfo == null) {
            Logger2.debug("WaybillInfoView", "displayInfo == null");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // The time module parses into ImBzAssessTimeModuleBean, the sender and receiver modules
        // into AddressModuleBean, and the sequence, requirement and remark modules into
        // ChatOrderDisplayModuleBean.
        loadAssessTimeModule(timeModuleStub, timeModule, displayInfo.imAssessTimeModule);

        loadSendNameModule(sendNameStub, sendNameModule, displayInfo.imFetchNameModule);

        loadReceiverAddressModule(
                receiverAddressStub,
                receiverAddressModule,
                displayInfo.imDeliveryAddressModule
        );

        loadPoiSeqModule(poiSeqStub, poiSeqModule, displayInfo.imSeqInfoModule);

        loadRequirementModule(requirementStub, requirementModule, displayInfo.imRequireModule);

        loadRemarkModule(remarkStub, remarkModule, displayInfo.imRemarkModule);
    }

    /**
     * Loads the requirement module from displayInfo.imRequireModule. Example: a JSON string whose
     * templateId is empty returns at the isEmpty check, so the stub stays an invisible, zero-sized
     * ViewStub and nothing is drawn for this module.
     */
    private void loadRequirementModule(ViewStub stub, BannerView view, String requirement) {
        if (PatchProxy.isSupport(new Object[]{stub, view, requirement}, this, changeQuickRedirect, 8232256)) {
            PatchProxy.accessDispatch(new Object[]{stub, view, requirement}, this, changeQuickRedirect, 8232256);
            return;
        }
        try {
            ChatOrderDisplayModuleBean bean = JsonUtils.fromJson(
                    requirement,
                    ChatOrderDisplayModuleBean.class
            );
            // A null parse result ends the load with the stub untouched, as does every early
            // return below.
            if (bean == null) {
                return;
            }
            final String templateId = bean.templateId;
            if (TextUtils.isEmpty(templateId)) {
                return;
            }
            // The registry maps templateId to a layout resource; a template mapped to the
            // empty-banner id is treated like having no template, and the stub is not inflated.
            final Integer layoutId = BannerViewRegistry.getInstance().getLayoutId(templateId);
            if (layoutId.equals(ImBzResources.BannerIds.imbz_session_banner_waybill_empty)) {
                return;
            }
            // The layout has to be set before inflate; inflate then replaces the stub in this
            // layout with the root of that resource and returns it, which is used as the module's
            // BannerView.
            stub.setLayoutResource(layoutId);
            final BannerView inflatedView = (BannerView) stub.inflate();
            // Type guard: the layout chosen by templateId may host a view that expects another
            // bean type; the view then stays inflated but never receives data. For example a
            // SeqPoiView reports ChatOrderDisplayModuleBean and passes, while a view reporting
            // ImBzAssessTimeModuleBean would not.
            if (inflatedView.getTClass() != ChatOrderDisplayModuleBean.class) {
                return;
            }
            inflatedView.setData(bean);
            return;
        } catch (WrappedException e) {
            Logger2.error("WaybillInfoView", "getRequirement");
            return;
        }
    }

    /**
     * Same parse, template lookup, inflate and type-guard path as the requirement loader, applied
     * to displayInfo.imRemarkModule; only the log message differs.
     */
    private void loadRemarkModule(ViewStub stub, BannerView view, String remarkInfo) {
        if (PatchProxy.isSupport(new Object[]{stub, view, remarkInfo}, this, changeQuickRedirect, 3292321)) {
            PatchProxy.accessDispatch(new Object[]{stub, view, remarkInfo}, this, changeQuickRedirect, 3292321);
            return;
        }
        try {
            ChatOrderDisplayModuleBean bean = JsonUtils.fromJson(
                    remarkInfo,
                    ChatOrderDisplayModuleBean.class
            );
            if (bean == null) {
                return;
            }
            final String templateId = bean.templateId;
            if (TextUtils.isEmpty(templateId)) {
                return;
            }
            final Integer layoutId = BannerViewRegistry.getInstance().getLayoutId(templateId);
            if (layoutId.equals(ImBzResources.BannerIds.imbz_session_banner_waybill_empty)) {
                return;
            }
            stub.setLayoutResource(layoutId);
            final BannerView inflatedView = (BannerView) stub.inflate();
            if (inflatedView.getTClass() != ChatOrderDisplayModuleBean.class) {
                return;
            }
            inflatedView.setData(bean);
            // 填充业务数据至Banner中
        } catch (WrappedException e) {
            Logger2.error("WaybillInfoView", "getRemark");
        }
    }

    /**
     * Same path for displayInfo.imSeqInfoModule; a template whose layout root is a SeqPoiView
     * passes the guard, because SeqPoiView.getTClass returns ChatOrderDisplayModuleBean.
     */
    private void loadPoiSeqModule(ViewStub stub, BannerView view, String poiSeq) {
        if (PatchProxy.isSupport(new Object[]{stub, view, poiSeq}, this, changeQuickRedirect, 10312333)) {
            PatchProxy.accessDispatch(new Object[]{stub, view, poiSeq}, this, changeQuickRedirect, 10312333);
            return;
        }
        try {
            ChatOrderDisplayModuleBean bean = JsonUtils.fromJson(
                    poiSeq,
                    ChatOrderDisplayModuleBean.class
            );
            if (bean == null) {
                return;
            }
            final String templateId = bean.templateId;
            if (TextUtils.isEmpty(templateId)) {
                return;
            }
            final Integer layoutId = BannerViewRegistry.getInstance().getLayoutId(templateId);
            if (layoutId.equals(ImBzResources.BannerIds.imbz_session_banner_waybill_empty)) {
                return;
            }
            stub.setLayoutResource(layoutId);
            final BannerView inflatedView = (BannerView) stub.inflate();
            if (inflatedView.getTClass() != ChatOrderDisplayModuleBean.class) {
                return;
            }
            inflatedView.setData(bean);
            // 填充业务数据至Banner中
        } catch (WrappedException e) {
            Logger2.error("WaybillInfoView", "getPoiSeq");
        }
    }

    /**
     * Loads the sender-name string into AddressModuleBean, the same bean type the receiver-address
     * loader uses, so both modules need a view whose getTClass returns AddressModuleBean.
     */
    private void loadSendNameModule(ViewStub stub, BannerView view, String sendName) {
        if (PatchProxy.isSupport(new Object[]{stub, view, sendName}, this, changeQuickRedirect, 11538606)) {
            PatchProxy.accessDispatch(new Object[]{stub, view, sendName}, this, changeQuickRedirect, 11538606);
            return;
        }
        try {
            AddressModuleBean bean = JsonUtils.fromJson(sendName, AddressModuleBean.class);
            if (bean == null) {
                return;
            }
            final String templateId = bean.templateId;
            if (TextUtils.isEmpty(templateId)) {
                return;
            }
            final Integer layoutId = BannerViewRegistry.getInstance().getLayoutId(templateId);
            if (layoutId.equals(ImBzResources.BannerIds.imbz_session_banner_waybill_empty)) {
                return;
            }
            stub.setLayoutResource(layoutId);
            final BannerView inflatedView = (BannerView) stub.inflate();
            // Guarding before indicator is written means a bean for a view of the wrong type is
            // never changed.
            if (inflatedView.getTClass() != AddressModuleBean.class) {
                return;
            }
            // The indicator is written only after the type guard and just before setData, so the
            // view receives 1 from this loader and 2 from the receiver loader; apart from the
            // input string and the log message, this value is the only thing that differs between
            // the two address loaders.
            bean.indicator = 1;
            inflatedView.setData(bean);
            // 填充业务数据至Banner中
        } catch (WrappedException e) {
            Logger2.error("WaybillInfoView", "getSendNameBlock");
        }
    }

    /**
     * Loads displayInfo.imDeliveryAddressModule along the same path as the sender loader, parsing
     * into AddressModuleBean and guarding on that class.
     */
    private void loadReceiverAddressModule(ViewStub stub, BannerView view, String receiverAddress) {
        if (PatchProxy.isSupport(new Object[]{
                stub,
                view,
                receiverAddress
        }, this, changeQuickRedirect, 4367588)) {
            PatchProxy.accessDispatch(new Object[]{stub, view, receiverAddress}, this, changeQuickRedirect, 4367588);
            return;
        }
        try {
            AddressModuleBean bean = JsonUtils.fromJson(receiverAddress, AddressModuleBean.class);
            if (bean == null) {
                return;
            }
            final String templateId = bean.templateId;
            if (TextUtils.isEmpty(templateId)) {
                return;
            }
            final Integer layoutId = BannerViewRegistry.getInstance().getLayoutId(templateId);
            if (layoutId.equals(ImBzResources.BannerIds.imbz_session_banner_waybill_empty)) {
                return;
            }
            stub.setLayoutResource(layoutId);
            final BannerView inflatedView = (BannerView) stub.inflate();
            if (inflatedView.getTClass() != AddressModuleBean.class) {
                return;
            }
            // Set to 2, unlike the sender path's 1, after the guard and before the bean reaches
            // the view.
            bean.indicator = 2;
            inflatedView.setData(bean);
            // 填充业务数据至Banner中
        } catch (WrappedException e) {
            Logger2.error("WaybillInfoView", "getReceiverAddressBlock");
        }
    }

    /**
     * Loads displayInfo.imAssessTimeModule; ImBzAssessTimeModuleBean serves both as the parse
     * target and as the class the type guard expects, so only a view whose getTClass returns that
     * class gets the data.
     */
    private void loadAssessTimeModule(ViewStub stub, BannerView view, String assessTime) {
        if (PatchProxy.isSupport(new Object[]{stub, view, assessTime}, this, changeQuickRedirect, 2801672)) {
            PatchProxy.accessDispatch(new Object[]{stub, view, assessTime}, this, changeQuickRedirect, 2801672);
            return;
        }
        try {
            ImBzAssessTimeModuleBean bean = JsonUtils.fromJson(
                    assessTime,
                    ImBzAssessTimeModuleBean.class
            );
            if (bean == null) {
                return;
            }
            final String templateId = bean.templateId;
            if (TextUtils.isEmpty(templateId)) {
                return;
            }
            final Integer layoutId = BannerViewRegistry.getInstance().getLayoutId(templateId);
            if (layoutId.equals(ImBzResources.BannerIds.imbz_session_banner_waybill_empty)) {
                return;
            }
            stub.setLayoutResource(layoutId);
            final BannerView inflatedView = (BannerView) stub.inflate();
            // A layout whose view reports ChatOrderDisplayModuleBean, such as SeqPoiView, fails
            // this check and stays inflated without data.
            if (inflatedView.getTClass() != ImBzAssessTimeModuleBean.class) {
                return;
            }
            inflatedView.setData(bean);
        } catch (WrappedException e) {
            // The WrappedException is logged and swallowed; this is the last module loaded, so
            // setData ends here either way.
            Logger2.error("WaybillInfoView", "getAssessTimeBlock");
        }
    }
}
