package com.meituan.banma.csi.service.business;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.meituan.banma.bizcommon.waybill.WaybillBean;
import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.ContactEvent;
import com.meituan.banma.csi.bean.ImMsgBean;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Map;

public interface IWaybill extends ICsi {
    /**
     * TAG is also the key passed to ServiceUtils.getService, so changing it changes which
     * registered service sInstance resolves to.
     */
    String TAG = "IWaybill";
    /**
     * Interface fields are implicitly static final, so this lookup runs once, when IWaybill is
     * first initialised. If the service registered under TAG does not implement IWaybill, the cast
     * throws ClassCastException at that point.
     */
    IWaybill sInstance = (IWaybill) ServiceUtils.getService(ICsi.class, TAG);

    // 运单操作成功事件
    String EVENT_ARRIVE_POI_SUCCESS = "arrivePoiSuccess";
    /**
     * These event names are string identifiers rather than display text. Editing one changes the
     * identifier itself.
     */
    String EVENT_CANCEL_WAYBILL_SUCCESS = "cancelWaybillSuccess";
    String EVENT_CONFIRM_WAYBILL_SUCCESS = "confirmWaybillSuccess";
    String EVENT_DELIVER_WAYBILL_SUCCESS = "deliverWaybillSuccess";
    String EVENT_FETCH_WAYBILL_SUCCESS = "fetchWaybillSuccess";
    String EVENT_GRAB_WAYBILL_SUCCESS = "grabWaybillSuccess";
    String EVENT_REFUSE_WAYBILL_SUCCESS = "refuseWaybillSuccess";

    // 获取运单的提示满屏幕要显示的类型
    public static final int LIST = 1;   // 类型全景(活的、不活的，待抢单列表)
    /**
     * List types are passed as the type argument of refreshWaybillListByType.
     */
    public static final int LIST_NEW = 1;   // 类型新单列表
    public static final int LIST_FETCH = 2;   // 类型待取货列表
    public static final int LIST_DELIVER = 3;  // 类型待配送列表
    @IntDef(flag = true, value = {
            LIST, LIST_NEW,LIST_FETCH, LIST_DELIVER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }

    // 用于区分各个调用的来源页面
    public static final int FROM_CSI_COMMON   = -1;
    /**
     * FROM_* values are passed as the operaFrom argument of the re-designate, transfer, contact
     * and confirm-group methods to tell which page started the call. FROM_CSI_COMMON is -1, so a
     * caller cannot tell it apart by checking for zero or positive values alone.
     */
    public static final int FROM_LIST         = 0;
    public static final int FROM_TASK_MAP     = 1;
    public static final int FROM_DETAIL       = 2;
    public static final int FROM_ROUTE_MAP    = 3;
    public static final int FROM_EXCEPTION    = 4;
    public static final int FROM_BUSINESS_TRANSFER = 5;
    /**
     * As with ListType, this check exists only at lint time. Nothing stops other ints at runtime.
     */
    @IntDef(flag = true, value = {
            FROM_CSI_COMMON, FROM_LIST, FROM_TASK_MAP, FROM_DETAIL, FROM_ROUTE_MAP, FROM_EXCEPTION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionFrom {
    }


    // 用来指定是取全部运单还是待取货或待配送运单
    public static final int ALL = 0;   // 类型全部(活的、不活的)
    /**
     * Source values are passed as the source argument of getWaybillData. That parameter defaults
     * to "0", i.e. ALL, when a caller omits it. LIST in this set is the same constant 1 used by
     * ListType.
     */
    public static final int DETAIL = 2;   // 类型运单详情(拉取并存储运单详细信息，不区分活或不活)
    /**
     * Callers may pass LIST from the list-type group here, so it shares its value with the
     * list-type constants.
     */
    @IntDef(flag = true, value = {
            ALL, LIST, DETAIL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }


    // 运单详情页展开方式
    public static final int EXPAND_HALF = 0;   // 半屏+小地图
    /**
     * Expand values are passed as the expand argument of openWaybillDetailPage. EXPAND_HALF is 0
     * and is the value an unset int field would carry.
     */
    public static final int EXPAND_FULL = 1;   // 全屏+大地图
    /**
     * COLLAPSED asks for no detail page at all, so it is not a third layout of the page.
     */
    public static final int COLLAPSED   = 2;   // 折叠（不进详情页）
    @IntDef(flag = true, value = {
            EXPAND_HALF, EXPAND_FULL, COLLAPSED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Expand {
    }


    // 联系方式
    public static final int TYPE_IM = 0;             // 消息
    /**
     * Contact types are passed as the contactType argument of contactWithType.
     */
    public static final int TYPE_CONTACT_DIALOG = 1; // 拨号键盘
    @IntDef(flag = true, value = {
            TYPE_IM, TYPE_CONTACT_DIALOG
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactType {
    }

    /**
     * brief 下拉刷新活的运单列表
     * type: 列表页类型 全景(活的、不活的，待抢单列表)、新单列表、待取货列表和待配送列表 参考 LIST 等
     * return no
     */
    @CsiMethod
    void refreshWaybillListByType(@CsiParam(name = "type") int type) throws CsiError;

    /**
     * brief 下拉刷新活的运单列表
     * waybillId: 刷新运单id，只更新运单所在列表页的运单数据，当运单数据没变化时，list页面view不刷新。
     *            例如，运单a是待配送，待配送和全景列表都有a（两个列表的a可能不同），只更新这两个列表中的a
     * return no
     */
    @CsiMethod
    void refreshWaybillListById(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * brief 更新运单
     */
    @CsiMethod
    void updateWaybillById(@CsiParam(name = "waybillId") @Nullable String waybillId, @CsiParam(name = "extendData") @Nullable String extendData) throws CsiError;

    /**
     * brief 刷新运单详情
     * waybillId: 运单id
     * return no
     */
    @CsiMethod
    void refreshWaybillDetail(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * brief 查询登陆用户剩余未完成的运单数量
     * return 数量
     */
    @CsiMethod
    int getUnFinishedWaybillNum();

    /**
     * brief 展开/关闭任务列表
     * return no
     */
    @CsiMethod
    void showAssignTasksPanel();

    /**
     * brief 查看任务列表是否是展开的
     * return true:展开
     */
    @CsiMethod
    boolean shouldShowAssignTasksPanel();

    /**
     * brief 打开运单详情
     * waybillId: 运单id
     * clearTop: 是否全局运单详情页下已有运单详情，是否需要先finishing掉已有的运单详情
     * expand: 展开方式, 半屏+小地图, 全屏+大地图, 参考 EXPAND_HALF-EXPAND_FULL 等
     * return no
     */
    @CsiMethod
    void openWaybillDetailPage(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "clearTop") boolean clearTop, @CsiParam(name = "expand") int expand) throws CsiError;

    /**
     * brief 获取运单详细
     * waybillId: 运单id
     * return: 根据id获取运单实体
     */
    @CsiMethod
    WaybillBean getWaybillData(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "source", defaultValue = "0") int source) throws CsiError;

    /**
     * brief 根据key获取数据
     */
    @CsiMethod
    Object getAnyDataByKey(@CsiParam(name = "key") String key) throws CsiError;

    /**
     * brief 再次指派
     * waybillId: 运单id
     * action_from;  参考 FROM_LIST FROM_TASK_MAP FROM_DETAIL FROM_ROUTE_MAP 等
     * return: no
     */
    @CsiMethod
    void approveReDesignate(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "operaFrom") int action_from) throws CsiError;

    /**
     * brief 确认运单再次指派完成
     * waybillId: 运单id
     * action_from;  参考 FROM_LIST FROM_TASK_MAP FROM_DETAIL FROM_ROUTE_MAP 等
     * return: no
     */
    @CsiMethod
    void confirmReDesignateFinished(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "operaFrom") int action_from) throws CsiError;

    /**
     * brief 终止再次指派
     * waybillId: 运单id
     * action_from;  参考 FROM_LIST FROM_TASK_MAP FROM_DETAIL FROM_ROUTE_MAP 等
     * return: no
     */
    @CsiMethod
    void terminalReDesignate(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "operaFrom") int action_from) throws CsiError;

    /**
     * brief 拒绝再次指派
     * waybillId: 运单id
     * action_from;  参考 FROM_LIST FROM_TASK_MAP FROM_DETAIL FROM_ROUTE_MAP 等
     * return: no
     */
    @CsiMethod
    void refuseReDesignate(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "operaFrom") int action_from) throws CsiError;

    /**
     * brief 拒绝并确认直接转单
     * waybillId: 运单id
     * action_from;  参考 FROM_LIST FROM_TASK_MAP FROM_DETAIL FROM_ROUTE_MAP 等
     * return: no
     */
    @CsiMethod
    void declineAndConfirmDirectTransfer(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "operaFrom") int action_from) throws CsiError;

    /**
     * brief 转单：取消转项到发起方讯息
     * waybillId: 运单id
     * action_from;  参考 FROM_LIST FROM_TASK_MAP FROM_DETAIL FROM_ROUTE_MAP 等
     * return: no
     */
    @CsiMethod
    void answerTransferResult(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "operaFrom") int action_from) throws CsiError;

    /**
     * brief 转单：终止转单
     * waybillId: 运单id
     * action_from;  参考 FROM_LIST FROM_TASK_MAP FROM_DETAIL FROM_ROUTE_MAP 等
     * return: no
     */
    @CsiMethod
    void endTransfer(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "operaFrom") int action_from) throws CsiError;

    /**
     * brief 转单：发起转单
     * waybillId: 运单id
     * action_from;  参考 FROM_LIST FROM_TASK_MAP FROM_DETAIL FROM_ROUTE_MAP 等
     * return: no
     */
    @CsiMethod
    void startTransfer(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "operaFrom") int action_from, @CsiParam(name = "extra") String extra) throws CsiError;

    /**
     * brief 发放拍照补录奖励
     * return: no
     */
    @CsiMethod
    void takePhotoExtensionFinish(@CsiParam(name = "waybillList") String waybillList, @CsiParam(name = "extensionWaybillId") String extensionWaybillId, @CsiParam(name = "workStepStatus") int workStepStatus, @CsiCallBack ResponseCallback callback);


    /**
     * brief 按联系方式联系
     * return: no
     */
    @CsiMethod
    void contactWithType(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "contactType") int contactType, @CsiParam(name = "operaFrom") int action_from) throws CsiError;


    /**
     * brief 是否有呼叫事件记录
     * return: true or false
     */
    @CsiMethod
    boolean checkCallEvent(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "eventType") int eventType) throws CsiError;

    /**
     * brief 获取呼叫事件记录
     * return: Map<String, ContactEvent>
     */
    @CsiMethod
    Map<String, ContactEvent> getCallEvent(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * brief 添加呼叫事件记录
     * return: no
     */
    @CsiMethod
    void recordCallEvent(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "eventType") int eventType, @CsiParam(name = "privacyPhone") String privacyPhone) throws CsiError;

    /**
     * brief 展示完整运单提醒
     */
    @CsiMethod
    void showWholeWaybillWebAlert();

    /**
     * brief 多个单到达
     */
    @CsiMethod
    void batchReportArrivePoi(@CsiParam(name = "waybillIds") String waybillIds) throws CsiError;

    /**
     * brief 上报到店
     */
    @CsiMethod
    void arrivePoi(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * brief 确认取货
     */
    @CsiMethod
    void fetchWaybill(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * brief 确认送达
     * receiptCodeAction: 回执码动作
     */
    @CsiMethod
    void deliverWaybill(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "receiptCodeAction")int receiptCodeAction) throws CsiError;

    /**
     * brief 确认运单
     */
    @CsiMethod
    void confirmWaybill(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "from") int from ) throws CsiError;

    /**
     * brief 拉取运单数据
     */
    @CsiMethod
    void fetchWaybillData(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "force", defaultValue = "false") boolean force, @CsiCallBack ResponseCallback<WaybillBean> callback);

    /**
     * brief 取消运单
     */
    @CsiMethod
    void cancelWaybill(@CsiParam(name = "waybillId") String waybillId,
                       @CsiParam(name = "cancelCode")int cancelCode,
                       @CsiParam(name = "cancelMessage") String cancelMessage,
                       @CsiParam(name = "imageKeys") String imageKeys) throws CsiError;

    /**
     * 根据IM消息获取运单列表
     * <p>
     * brief 根据IM消息获取运单列表
     */
    @CsiMethod
    void getWaybillsFromImMessage(
            @CsiParam(name = "messageList") java.util.ArrayList<ImMsgBean> messageList,
            @CsiCallBack ResponseCallback<ArrayList<WaybillBean>> callback);

    /**
     * 拒绝运单
     * <p>
     * brief 拒绝运单
     */
    @CsiMethod
    void refuseWaybill(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * 抢单
     *
     * brief 抢单
     */
    @CsiMethod
    void grabWaybill(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "from") int from) throws CsiError;

    /**
     * 确认运单组
     *
     * brief 确认运单组
     */
    @CsiMethod
    void confirmWaybillGroup(@CsiParam(name = "waybillIds") String waybillIds,@CsiParam(name = "groupId") String groupId, @CsiParam(name = "operaFrom") int from) throws CsiError;

    /**
     * 跑腿buy请求取货
     *
     * brief 跑腿buy请求取货
     */
    @CsiMethod
    void requestPaotuiBuyFetchWaybill(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "pictureMap") String pictureMap, @CsiParam(name = "goodsPlanPay") String goodsPlanPay, @CsiParam(name = "errandUploadMethod") int errandUploadMethod, @CsiParam(name = "doorwayLongitude") int doorwayLongitude, @CsiParam(name = "doorwayLatitude") int doorwayLatitude, @CsiCallBack ResponseCallback callback);
}
