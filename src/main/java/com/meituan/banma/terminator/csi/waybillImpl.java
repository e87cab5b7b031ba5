/*
 * Fulfils IWaybill with fixed answers: most methods have an empty body, queries return false, 0,
 * null or a new empty WaybillBean, and no state is kept between calls. Only getWaybillData and
 * fetchWaybillData consult PatchProxy before giving their fixed result, so a redirect registered
 * in changeQuickRedirect can replace just those two.
 */
package com.meituan.banma.terminator.csi;

import android.support.annotation.Nullable;

import com.meituan.banma.bizcommon.waybill.WaybillBean;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.ContactEvent;
import com.meituan.banma.csi.bean.ImMsgBean;
import com.meituan.banma.csi.service.business.IWaybill;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;

public class waybillImpl implements IWaybill {
    /**
     * Static redirect table handed to PatchProxy by the two methods that check it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void batchReportArrivePoi(String param) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void arrivePoi(String param) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void refreshWaybillDetail(String param) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void showAssignTasksPanel() {
    }

    /**
     * Always false, whatever state the app is in; showAssignTasksPanel likewise does nothing.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public boolean shouldShowAssignTasksPanel() {
        return false;
    }

    /**
     * Ignores waybillId and type and returns a freshly created, unpopulated bean each time, never
     * null and never shared between calls.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public WaybillBean getWaybillData(String waybillId, int type) {
        Object[] objArr = {waybillId, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3203711)) {
            return (WaybillBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3203711);
        }
        return new WaybillBean();
    }

    /**
     * Completes synchronously on the caller's thread with a new empty bean; byServer has no effect
     * and onFailure is never called.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void fetchWaybillData(String waybillId, boolean byServer, ResponseCallback<WaybillBean> responseCallback) {
        Object[] objArr = {waybillId, new Byte(byServer ? (byte) 1 : 0), responseCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10801671)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10801671);
        } else {
            responseCallback.onSuccess(new WaybillBean());
        }
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void fetchWaybill(String waybillId) {
    }

    /**
     * Returns null for every key, so callers must handle a null value.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public Object getAnyDataByKey(String key) {
        return null;
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void showWholeWaybillWebAlert() {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void requestPaotuiBuyFetchWaybill(String from, String comment, String content, int predictPrice, int maxWeight, int predictCount, ResponseCallback responseCallback) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void confirmWaybillGroup(String waybillId, String form, int callBack) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void updateWaybillById(@Nullable String waybillId, @Nullable String jsonStr) {
    }

    /**
     * Reports zero unfinished waybills on every call.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public int getUnFinishedWaybillNum() {
        return 0;
    }

    /**
     * Leaves responseCallback uncalled, so a caller waiting on it gets no answer.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void getWaybillsFromImMessage(ArrayList<ImMsgBean> messages, ResponseCallback<ArrayList<WaybillBean>> responseCallback) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void refuseWaybill(String param) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void confirmWaybill(String param, int callBack) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void cancelWaybill(String param, int reason, String customTxt, String phone) {
    }

    /**
     * The callback passed here is not invoked either.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void takePhotoExtensionFinish(String taskId, String pics, int barCode, ResponseCallback responseCallback) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void deliverWaybill(String param, int orderType) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void refreshWaybillListById(String waybillId) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void contactWithType(String param, int type, int detailPage) {
    }

    /**
     * Returns false for any id and type.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public boolean checkCallEvent(String waybillId, int type) {
        return false;
    }

    /**
     * Returns null rather than an empty map.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public Map<String, ContactEvent> getCallEvent(String waybillId) {
        return null;
    }

    /**
     * Discards the event; getCallEvent and checkCallEvent do not reflect it afterwards.
     */
    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void recordCallEvent(String waybillId, int type, String phoneNumber) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void startTransfer(String waybillId, int targetDistributorId, String notice) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void endTransfer(String param, int result) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void approveReDesignate(String param, int flag) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void confirmReDesignateFinished(String param, int callBack) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void refuseReDesignate(String param, int distributorId) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void terminalReDesignate(String param, int targetDistributorId) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void answerTransferResult(String param, int flag) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void declineAndConfirmDirectTransfer(String param, int flag) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void openWaybillDetailPage(String viewId, boolean fastMode, int useAnimate) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void grabWaybill(String waybillId, int id) {
    }

    @Override // com.meituan.banma.csi.service.business.IWaybill
    public void refreshWaybillListByType(int type) {
    }
}
