/*
 * Models one waybill as a wide set of public fields, with nested beans from this package hanging
 * off it for tags, transfer, urgent delivery, violations, reported exceptions and lite data.
 * Identity rests on id alone: equals and hashCode use only that field, so two snapshots of one
 * waybill with different status are equal and share a hash bucket. toString prints just id and
 * status. The constructor stamps each instance with two local clock readings and sets defaults for
 * the fields declared last. The constructor and every method first check PatchProxy against the
 * static changeQuickRedirect and, when support is reported, use the dispatched result and skip
 * their own body.
 */
package com.meituan.banma.bizcommon.waybill;

import android.os.SystemClock;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class WaybillBean extends BaseBean {
    /**
     * Static, so one value is shared by all instances and passed to every PatchProxy.isSupport
     * call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String abnormalListPageTitleDesc;
    public AbnormalReportView abnormalReportView;
    public int acceptType;
    public String activityIncomeTotal;
    public ActivityRewardBean activityRewardView;
    public float actualChargeAmount;
    public float actualPayAmount;
    public int advancePayed;
    public String aoiId;
    public ApplyRefund applyRefund;
    public int areaBusinessType;
    public ArrivalStatement arrivalStatement;
    public long arrivePoiTime;
    public String assembleGroupId;
    public AssessResult assessResult;
    public String auditMsg;
    public int auditStatus;
    public String auditStatusMsg;
    public String auditStatusMsgColor;
    public int autoConfirmWaybill;
    public String backupPhone;
    public String bmPkgId;
    public boolean booked;
    public BookingPersonInfo bookingPersonInfo;
    public String buyerPhone;
    public int buyerPhoneEncDegrade;
    public int callStatus;
    public boolean canChangeAmount;
    public String cancelDesc;
    public String cancelOperator;
    public String cancelOperatorDesc;
    public String cancelReason;
    public int cancelTime;
    public boolean cancelable;
    public int changeActualAmountStatus;
    public String chargeAmountReason;
    public int cityId;
    public String commentContent;
    public int commentScore;
    public int commentTime;
    public ViewControlBean controlView;
    public int convertType;
    public int countDownEndTime;
    public int crowdDesignateOverTime;
    /**
     * Elements compare by tagContent and highlight only; see TagBean.equals.
     */
    public List<TagBean> crowdTags;
    public long ctime;
    public String customerCallToastMessage;
    public String customerCallToastMessageForPopup;
    public int customerExpectedDeliveredSeconds;
    public long customerPayTime;
    public long deadlineTime;
    public String debitContent;
    public boolean deleteMark;
    public long deliveredTime;
    public long deliveryAreaId;
    public int deliveryDistance;
    /**
     * Marked transient, so default Java serialization leaves it out.
     */
    public transient int deliveryOperateType;
    public int deliveryPriority;
    public NavigateTraceProtocol deliveryProtocol;
    public List<NavigatePoint> deliveryTrace;
    public long designateTime;
    public String detail;
    public String detailTableHtml;
    public GoodsDetailTableJson detailTableJson;
    public int detailType;
    public double dianfuMoney;
    public int directLimit;
    public int directTransferCtime;
    public int directTransferFrom;
    public int directTransferStatus;
    public int directTransferring;
    public String dispatchGroupId;
    public String displayFetchDistance;
    public int doVoiceMonitor;
    public String dropDownBoxDesc;
    public String encryptBackupPhone;
    public String encryptRecipientPhone;
    public String encryptSenderPhone;
    public int endTransferTime;
    public String errandBuyPayStatus;
    public String errandBuyPayStatusBarMessage;
    public String errandBuyPayStatusDescription;
    public int errandOrderPagePoiSource;
    public int exceptionDetailSwitch;
    public String exceptionReason;
    public String exceptionResult;
    public long exceptionTime;
    public ExceptionWaybillSubsidy exceptionWaybillSubsidy;
    public int expectDeliveredSecond;
    public long expectDeliveredTime;
    public long expectFetchTime;
    public ExtFiledBean extFields;
    public double fee;
    public int fetchDistance;
    public NavigateTraceProtocol fetchProtocol;
    public long fetchTime;
    public int fetchTimeRange;
    public String floor;
    public FoodCabinetCardInfo foodCabinetCardInfo;
    public int foodCabinetIntent;
    public int foodCabinetQRCode;
    public String foodCabinetSkipDataJson;
    public FulfilmentPlan fulfilmentPlan;
    public int fullHardStar;
    public double goodsActualPay;
    public int goodsOnlinePaySupport;
    public double goodsPlanPay;
    public int goodsPlanPayModifyCount;
    public long grabTime;
    public int groupGatherType;
    public String haikuiCuidanTip;
    public int hardStar;
    public int hideRefundContent;
    public long id;
    public float income;
    public String incomeArrivalMsg;
    public String incomeDetail;
    public IncomeDetailTable incomeDetailTableJson;
    public String incomeDetailTableView;
    public String invoiceTitle;
    public IotInfo iotInfo;
    public int isComplaintReplied;
    public int isDirectDelivery;
    public boolean isGrabbing;
    public int isOpenCustomerPhoneProtect;
    public int isOpenCustomerPhoneProtectForHomebrew;
    public int isPrivilege;
    public int isRecommend;
    public int isShowPoiAddressGuide;
    public int isShuttleWaybill;
    public boolean isTransfer;
    public boolean isTransferInitiator;
    public int kaTagFlag;
    public String kfAccessUrl;
    public String lastFourNum;
    public WaybillLiteBean liteData;
    public LogisticOrderExtensionView logisticOrderExtensionView;
    public String malfunctionComment;
    public String malfunctionTitle;
    public MealTimeHintInfo mealTimeHintInfo;
    public int mirror4thSwitch;
    public ModifyRecipientRecordBean modifyRecipientRecordView;
    public ModuleControlView moduleControlView;
    public int negotiateCancel;
    public int noSendVerificationCodeFlag;
    public int nograbCancelTime;
    public List<NonCashRewardBean> noncashReward;
    public String noncashRewardDesc;
    public int notSameWay;
    public int offlinePay;
    public String orderExhibitType;
    public int orderPriority;
    public int outOfBusiness;
    public PaotuiDetail paotuiDetail;
    public List<ActivityBean> partInActivityList;
    public String payAmountReason;
    public int payStatus;
    public int payed;
    public String pictureAfterDeliveryDesc;
    public int pkgType;
    public double pkgValue;
    public long placeOrderTime;
    public float planChargeAmount;
    public float planPayAmount;
    public int platformId;
    public double platformOnlinePay;
    public String platformOrderId;
    public String platformSource;
    public String poiAddressGuideText;
    public PoiAddressRemarkBean poiAddressRemark;
    public PoiCabinetBean poiCabinet;
    public int poiConfirmTime;
    public int poiConfirmTimeCountdown;
    public long poiId;
    public String poiMealTimeText;
    public String poiSeq;
    public double prePayAmount;
    public int prebookType;
    public int preferenceWaybill;
    public long prepareTime;
    public PriorityDeliveryBean priorityDeliveryView;
    public String privacyPhone;
    public int privilegeDesignate;
    public int progress;
    public String qrcode;
    public int queryIncomeDetailStatus;
    public int queryNonCashRewardStatus;
    public ReDesignateBean reDesignateInfo;
    public int receiptCodeAction;
    public int receiveGoodsCheckInGray;
    public String recipientAddress;
    public int recipientAddressChanged;
    public String recipientDoorNum;
    public String recipientHideFullAddress;
    public long recipientLat;
    public long recipientLng;
    public String recipientName;
    public int recipientNameChanged;
    public String recipientPhone;
    public int recipientPhoneChanged;
    public int recipientPhoneType;
    public String recipientPoi;
    public String recommendTag;
    public String refundContent;
    public int refundStatus;
    public boolean remainsNoTime;
    public String remark;
    public int requiredDeliverTimeEnd;
    public int requiredDeliverTimeStart;
    public String rescheduleContent;
    public int rescheduleCountDown;
    public String resourceInfo;
    public ReturnWaybillDetailBean returnWaybillDetail;
    public String rewardIncomeStr;
    public WaybillRiderAssessTime riderAssessTime;
    public String riderAssessTimeTips;
    public int riderEvaPoiStatus;
    public int riderManageType;
    public List<RiderWorkStep> riderWorkStepLists;
    public int saveOrderStatus;
    public String senderAddress;
    public String senderDoorNum;
    public String senderHideFullAddress;
    public long senderLat;
    public long senderLng;
    public String senderName;
    public String senderPhone;
    public String senderPoi;
    /**
     * Maps an Integer key to its own list of WorkStepSequenceBean entries. Map.get returns null
     * for a key that is absent, so lookups need a null check.
     */
    public Map<Integer, List<WorkStepSequenceBean>> sequence;
    public double shopToRiderDistance;
    public String shortPoiName;
    public String shortRecipientPoi;
    public int showCancelRule;
    public int showCustomerCallToast;
    public int showFoodCabinet;
    public String showFoodCabinetText;
    public int showModifyPrice;
    public int showRemarkForWaitingPage;
    public ShuttleWaybillBean shuttleWaybillInfoView;
    public int status;
    public List<SubsidyBean> subsidyList;
    public String subsidyTimeWaybillTagsDesc;
    public List<SubsidyWaybillTag> subsidyWaybillTags;
    public String systemRemark;
    public int systemTime;
    public List<BillLabelItem> tags;
    public int templateId;
    public boolean tickFinish;
    public String totalIncomeStr;
    public TransferWaybillBean transWaybillData;
    public int transferCtime;
    public String transferDesc;
    public int transferDuration;
    public String transferReceiver;
    public int transferStatus;
    public long transferTime;
    public int turningCode;
    /**
     * Typed as UniversalAddressGuideBean here, whereas WaybillLiteBean carries
     * universalAddressGuide as a String.
     */
    public UniversalAddressGuideBean universalAddressGuide;
    public int unreadMsgCount;
    public String uploadProofUrl;
    public int upperWaybillLimit;
    /**
     * Compared field by field in UrgentDeliveryDataBean.equals, unlike this bean, which compares
     * only id.
     */
    public UrgentDeliveryDataBean urgentDeliveryView;
    public long utime;
    public ViolationDetail violationDetail;
    public String voiceRecordIcon;
    public String voiceRecordMsg;
    public String waybillDifficultySkipData;
    public long waybillGroupId;
    public int waybillMark;
    public List<Integer> waybillProblemList;
    /**
     * Elements use the nested WaybillExceptionsBean.WaybillExceptionBean type, which declares
     * Serializable.
     */
    public List<WaybillExceptionsBean.WaybillExceptionBean> waybillReportExceptionList;
    public AbnormalInfoBean waybillShowRiderReportedException;
    public List<AbnormalInfoBean> waybillShowRiderReportedExceptionList;
    public AbnormalTipBarBean waybillShowRiderReportedExceptionTip;
    public String waybillStatusDesc;
    public WaybillTagWrapper waybillTagV2;
    public List<WaybillTag> waybillTags;
    public List<WaybillTip> waybillTipList;
    public String waybillViewId;
    /**
     * Set from SystemClock.elapsedRealtime(), which counts milliseconds since boot, keeps running
     * in deep sleep and ignores wall-clock changes. Subtracting this value from a later
     * elapsedRealtime() reading gives the instance's age.
     */
    public long localTimestamp;
    /**
     * Set in the constructor to TimeManager.currentTime() divided by 1000 and narrowed to int.
     */
    public int deviceTime;
    /**
     * Starts at -100, a value that none of the WaybillExceptionStatus constants (-1, 0, 10, 20)
     * uses.
     */
    public int exceptionStatus;
    public boolean waybillTagV2Degrade;
    public int packageStatus;
    public int receiveType;
    public int goodsCodeCheckStatus;
    /**
     * Transient like deliveryOperateType; the constructor gives it a non-null default.
     */
    public transient String localSourceTag;

    /**
     * Construction order matters here: the PatchProxy check runs before any field is stamped.
     */
    public WaybillBean() {
        // When support is reported, the dispatched call replaces the whole body, so none of the
        // defaults below are set. The fields then keep Java's zero, false and null values, for
        // example exceptionStatus 0 and localSourceTag null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4588932)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4588932);
            return;
        }
        // Takes the monotonic reading once, at creation; later changes to the device clock do not
        // alter it.
        this.localTimestamp = SystemClock.elapsedRealtime();
        this.deviceTime = (int) (TimeManager.currentTime() / 1000);
        // Without this line the field would default to 0, which is the value of
        // WaybillExceptionStatus.EXCEPTION_ON_VERIFY.
        this.exceptionStatus = -100;
        this.waybillTagV2Degrade = false;
        this.packageStatus = 0;
        this.receiveType = 0;
        this.goodsCodeCheckStatus = 0;
        // On the normal path, callers can call String methods on localSourceTag without a null
        // check.
        this.localSourceTag = "";
    }

    /**
     * Compares ids only, so two WaybillBean objects with id 12 are equal even if their status,
     * tags or any other fields differ.
     */
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 11662584)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 11662584)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null) {
                return false;
            }
            // Requires an exact class match, so a subclass instance with the same id is not equal
            // to a plain WaybillBean.
            if (getClass() != obj.getClass()) {
                return false;
            }
            if (this.id != ((WaybillBean) obj).id) {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns whatever super.clone() produces and passes on its CloneNotSupportedException. On the
     * dispatched path, the dispatched object is returned without a cast.
     */
    public Object clone() throws CloneNotSupportedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9376108)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9376108);
        }
        return super.clone();
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 984279)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 984279)).intValue();
        }
        // Hashes the decimal text of id, which keeps it consistent with equals. For example, id 12
        // becomes "12", whose String hash is 49 * 31 + 50 = 1569.
        return String.valueOf(this.id).hashCode();
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3417845)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3417845);
        }
        // Prints only id and status, for example WaybillBean{id=12, status=20}; addresses, phone
        // numbers and all other fields stay out of the text.
        return "WaybillBean{id=" + this.id + ", status=" + this.status + '}';
    }
}
