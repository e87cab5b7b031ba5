/*
 * Sets up the Matrix library once per process and, in the main process, turns two MSI events into
 * waybill IPC messages. getInstance returns one lazily created instance. init checks which process
 * it is in, initializes MatrixManager with eventCallback, and then runs the daemon-specific or
 * main-specific setup. Only when the client config's openIOTSlowReport equals 1 does it register
 * the two MSI listeners (main process only) and set initialized. launchFetchCmd depends on that
 * flag, so it must run after a successful init under the same config. Each listener re-reads
 * openIOTSlowReport on every event, so a later config change stops forwarding without
 * unregistering anything.
 */
package com.meituan.banma.terminator.matrix;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.WaybillIpcClient;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.terminator.matrix.beacon.BeaconDetectManager;
import com.meituan.banma.terminator.sceneconfig.AppConfigModel;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.ProcessHelper;
import com.meituan.msi.MsiEventCenter;
import com.meituan.msi.event.MsiEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatrixIotManager {
    /**
     * Built in the private constructor and read by init at call time, so whatever object this
     * field holds when init runs is what MatrixManager receives.
     */
    public MatrixImpl eventCallback;
    /**
     * Set to true only inside init when openIOTSlowReport is 1, in either the main or the daemon
     * process; no shown code sets it back to false. launchFetchCmd refuses to fetch while it is
     * false.
     */
    public boolean initialized;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @Description 单例实例化
     * @Return 唯一实例
     * @method getInstance
     */
    public static MatrixIotManager getInstance() {
        // When PatchProxy reports support for this method ID, the dispatched result replaces the
        // normal body; every method in both classes opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14889063)) {
            return (MatrixIotManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14889063);
        }
        // The holder class is loaded only on first access, so the instance is built lazily, and
        // JVM class initialization creates it once even under concurrent calls.
        return IotManagerHolder.getInstance();
    }

    /**
     * @method init
     * @Description 初始化Matrix库
     * @Params 上下文
     * @Return 无
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9679220)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9679220);
            return;
        }
        // A process that is neither daemon nor main gets nothing, not even the MatrixManager init,
        // and initialized stays false there.
        if (!ProcessHelper.isDaemonProcess() && !ProcessHelper.isMainProcess(context)) {
            Logger2.info("MatrixIotManager", "matrix init not main or daemon process, exit");
            return;
        }
        Logger2.info("MatrixIotManager", "matrix init");
        // Runs in both allowed processes before the process-specific step, passing the callback
        // created in the constructor.
        MatrixManager.getInstance().init(context, eventCallback);
        // Daemon is tested first, so if both checks were true the process would get beacon
        // detection only and skip the main-process event registration.
        if (ProcessHelper.isDaemonProcess()) {
            Logger2.info("MatrixIotManager", "init daemon");
            BeaconDetectManager.getInstance().init();
        } else if (ProcessHelper.isMainProcess(context)) {
            Logger2.info("MatrixIotManager", "init main");
            //注册主进程事件
            MatrixMainManager.getInstance().registerBeaconEvents();
        }

        // The config is read once here. If it is not 1, neither listener is registered and
        // initialized stays false, so a later switch to 1 does not by itself enable forwarding or
        // launchFetchCmd in this process.
        if (AppConfigModel.getInstance().getClientConfig().openIOTSlowReport == 1) {
            if (ProcessHelper.isMainProcess(context)) {
                Logger2.info("MatrixIotManager", "init main openIOTSlowReport");
                // 注册来自火距的事件通知
                registerHuojuMatrixEvent();
                registerWaybillChangeEvent();
            }
            // Set in the daemon process too, even though the listeners were registered only in the
            // main process.
            initialized = true;
        } else {
            Logger2.info("MatrixIotManager", "init openIOTSlowReport degrade");
        }
    }

    /**
     * @Description 已初始化且未降级时，通过cmdcenter拉取云控配置
     * @method launchFetchCmd
     */
    public void launchFetchCmd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9177585)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9177585);
            return;
        }
        // Two separate gates: the config must still be 1 at call time, and init must already have
        // set initialized; failing either only logs a warning.
        if (AppConfigModel.getInstance().getClientConfig().openIOTSlowReport == 1) {
            if (!initialized) {
                Logger2.warn("MatrixIotManager", "launchFetchCmd just return, matrix is not initialized");
                return;
            }
            CmdCenter.getInstance().fetchSceneConfig();
        } else {
            Logger2.warn("MatrixIotManager", "launchFetchCmd matrix degrade");
        }
    }

    /**
     * @Description 注册huojuMatrixEvent事件通知，按status转发为MatrixAlgEvent
     * @method registerHuojuMatrixEvent
     */
    private void registerHuojuMatrixEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1405973)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1405973);
            return;
        }
        // Registered during init in the main process only, and only when openIOTSlowReport was 1
        // at that moment.
        MsiEventCenter.registerEvent("huojuMatrixEvent", "banma", new MsiEventListener() {
            @Override
            public void onEvent(String eventName, String scope, JsonObject jsonObject, String source) {
                // Checked on every event, so moving the config away from 1 stops forwarding while
                // the listener stays registered.
                if (AppConfigModel.getInstance().getClientConfig().openIOTSlowReport != 1) {
                    Logger2.warn("MatrixIotManager", "huojuMatrixEvent matrix degrade");
                    return;
                }
                LogUtils2.log("MatrixIotManager", "receive event " + eventName + " scope " + scope + " data " + JsonUtils.toJson2(jsonObject) + " from " + source);
                // Requires an outer object whose data member is itself a JSON object; an array or
                // primitive there is dropped with a warning instead of throwing.
                if (jsonObject == null || !jsonObject.has("data") || !jsonObject.get("data").isJsonObject()) {
                    Logger2.warn("MatrixIotManager", "matrix event data is null");
                    return;
                }
                try {
                    JsonObject payload = jsonObject.getAsJsonObject("data");
                    // A missing status makes payload.get return null, so getAsInt throws a
                    // NullPointerException that the catch below logs, and nothing is sent.
                    int status = payload.get("status").getAsInt();
                    // Codes 1001, 1002, 2001 and 2002 each send one event with no params; codes
                    // 3001 to 3006 send one event per waybill ID; any other status is ignored
                    // without a log.
                    switch (status) {
                        case 1001:
                            MatrixAlgEvent event = new MatrixAlgEvent("loginSuccess", null);
                            WaybillIpcClient.getInstance().sendEvent(event);
                            break;
                        case 1002:
                            event = new MatrixAlgEvent("logout", null);
                            WaybillIpcClient.getInstance().sendEvent(event);
                            break;
                        case 2001:
                            event = new MatrixAlgEvent("riderStatusOn", null);
                            WaybillIpcClient.getInstance().sendEvent(event);
                            break;
                        case 2002:
                            event = new MatrixAlgEvent("riderStatusOff", null);
                            WaybillIpcClient.getInstance().sendEvent(event);
                            break;
                        case 3001:
                            // The waybill fields sit one level deeper, under payload.data.data.
                            // Example:
                            // {data:{status:3001,data:{waybillIds:[11,12],senderType:1,recipientType:2}}}
                            // sends two acceptSuc events, for waybillId 11 and then 12, each with
                            // senderType 1 and recipientType 2.
                            JsonObject data = payload.getAsJsonObject("data");
                            JsonArray waybillIds = data.getAsJsonArray("waybillIds");
                            int senderType = data.get("senderType").getAsInt();
                            int recipientType = data.get("recipientType").getAsInt();
                            // An empty waybillIds array sends nothing. If an element cannot be
                            // read as a long, the loop throws partway through: IDs before it have
                            // already been sent and the rest are skipped.
                            for (int j = 0; j < waybillIds.size(); j++) {
                                // A new map for each ID, so no two events share one map object.
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("waybillId", waybillIds.get(j).getAsLong());
                                paramsMap.put("senderType", senderType);
                                paramsMap.put("recipientType", recipientType);
                                event = new MatrixAlgEvent("acceptSuc", paramsMap);
                                WaybillIpcClient.getInstance().sendEvent(event);
                            }
                            break;
                        // Codes 3002 to 3006 repeat the 3001 parsing step for step and differ only
                        // in the event name passed to MatrixAlgEvent.
                        case 3002:
                            data = payload.getAsJsonObject("data");
                            waybillIds = data.getAsJsonArray("waybillIds");
                            senderType = data.get("senderType").getAsInt();
                            recipientType = data.get("recipientType").getAsInt();
                            for (int j = 0; j < waybillIds.size(); j++) {
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("waybillId", waybillIds.get(j).getAsLong());
                                paramsMap.put("senderType", senderType);
                                paramsMap.put("recipientType", recipientType);
                                event = new MatrixAlgEvent("arriveSuc", paramsMap);
                                WaybillIpcClient.getInstance().sendEvent(event);
                            }
                            break;
                        case 3003:
                            data = payload.getAsJsonObject("data");
                            waybillIds = data.getAsJsonArray("waybillIds");
                            senderType = data.get("senderType").getAsInt();
                            recipientType = data.get("recipientType").getAsInt();
                            for (int j = 0; j < waybillIds.size(); j++) {
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("waybillId", waybillIds.get(j).getAsLong());
                                paramsMap.put("senderType", senderType);
                                paramsMap.put("recipientType", recipientType);
                                event = new MatrixAlgEvent("fetchSuc", paramsMap);
                                WaybillIpcClient.getInstance().sendEvent(event);
                            }
                            break;
                        case 3004:
                            data = payload.getAsJsonObject("data");
                            waybillIds = data.getAsJsonArray("waybillIds");
                            senderType = data.get("senderType").getAsInt();
                            recipientType = data.get("recipientType").getAsInt();
                            for (int j = 0; j < waybillIds.size(); j++) {
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("waybillId", waybillIds.get(j).getAsLong());
                                paramsMap.put("senderType", senderType);
                                paramsMap.put("recipientType", recipientType);
                                event = new MatrixAlgEvent("deliverySuc", paramsMap);
                                WaybillIpcClient.getInstance().sendEvent(event);
                            }
                            break;
                        case 3005:
                            data = payload.getAsJsonObject("data");
                            waybillIds = data.getAsJsonArray("waybillIds");
                            senderType = data.get("senderType").getAsInt();
                            recipientType = data.get("recipientType").getAsInt();
                            for (int j = 0; j < waybillIds.size(); j++) {
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("waybillId", waybillIds.get(j).getAsLong());
                                paramsMap.put("senderType", senderType);
                                paramsMap.put("recipientType", recipientType);
                                event = new MatrixAlgEvent("cancelSuc", paramsMap);
                                WaybillIpcClient.getInstance().sendEvent(event);
                            }
                            break;
                        case 3006:
                            data = payload.getAsJsonObject("data");
                            waybillIds = data.getAsJsonArray("waybillIds");
                            senderType = data.get("senderType").getAsInt();
                            recipientType = data.get("recipientType").getAsInt();
                            for (int j = 0; j < waybillIds.size(); j++) {
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("waybillId", waybillIds.get(j).getAsLong());
                                paramsMap.put("senderType", senderType);
                                paramsMap.put("recipientType", recipientType);
                                event = new MatrixAlgEvent("userModifyAddress", paramsMap);
                                WaybillIpcClient.getInstance().sendEvent(event);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any parse or send exception ends handling of this event; events already sent
                    // from a loop are not undone.
                    Logger2.errorWithStack("MatrixIotManager", e);
                }
            }
        });
    }

    /**
     * @Description 注册huojuFetchWaybillChange运单变更事件，按运单状态分组后转发
     * @method registerWaybillChangeEvent
     */
    private void registerWaybillChangeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16120651)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16120651);
            return;
        }
        // Registered next to the status listener and gated the same way on each event; here,
        // however, data must be an array of waybill groups.
        MsiEventCenter.registerEvent("huojuFetchWaybillChange", "banma", new MsiEventListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onEvent(String eventName, String scope, JsonObject jsonObject, String source) {
                if (AppConfigModel.getInstance().getClientConfig().openIOTSlowReport != 1) {
                    Logger2.warn("MatrixIotManager", "huojuFetchWaybillChange matrix degrade");
                    return;
                }
                LogUtils2.log("MatrixIotManager", "receive event " + eventName + " scope " + scope + " data " + JsonUtils.toJson2(jsonObject) + " from " + source);
                // Only the presence of data is checked here. If it is JSON null or not an array,
                // getAsJsonArray throws ClassCastException and the catch logs it.
                if (jsonObject == null || !jsonObject.has("data")) {
                    Logger2.warn("MatrixIotManager", "matrix waybill data is null");
                    return;
                }
                try {
                    JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                    if (jsonArray == null || jsonArray.size() == 0) {
                        Logger2.warn("MatrixIotManager", "matrix waybill data is empty");
                        return;
                    }
                    ArrayList<WaybillData> receivedWaybills = new ArrayList<>();
                    ArrayList<WaybillData> completedWaybills = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // JSON null entries are skipped. An entry that is neither null nor an
                        // object throws and aborts the whole event, including any groups after it.
                        JsonObject item = jsonArray.get(i).isJsonNull() ? null : jsonArray.get(i).getAsJsonObject();
                        if (item == null) {
                            Logger2.warn("MatrixIotManager", "matrix waybill item is null");
                            continue;
                        }
                        // A missing waybillIds skips only this group, but a waybillIds that is
                        // present and not an array throws and aborts the event.
                        JsonArray waybillIds = item.getAsJsonArray("waybillIds");
                        if (waybillIds == null || waybillIds.size() == 0) {
                            Logger2.warn("MatrixIotManager", "matrix waybill ids is null");
                            continue;
                        }
                        
                        // Missing fields take defaults: status -1 (falls to the default branch, so
                        // nothing is sent), senderType 0, coordinates 0.0, and -1 for the POI ID
                        // and the three times. A field that is present but JSON null still throws
                        // on getAs.
                        int waybillStatus = item.has("status") ? item.get("status").getAsInt() : -1;
                        int senderType = item.has("senderType") ? item.get("senderType").getAsInt() : 0;
                        double senderLat = item.has("senderLatitude") ? item.get("senderLatitude").getAsDouble() : 0.0;
                        double senderLng = item.has("senderLongitude") ? item.get("senderLongitude").getAsDouble() : 0.0;
                        long senderPoiId = item.has("senderPoiId") ? item.get("senderPoiId").getAsLong() : -1;
                        long acceptTime = item.has("acceptTime") ? item.get("acceptTime").getAsLong() : -1;
                        long fetchTime = item.has("fetchTime") ? item.get("fetchTime").getAsLong() : -1;
                        long deliveryTime = item.has("deliveryTime") ? item.get("deliveryTime").getAsLong() : -1;
                        
                        // Every ID in a group shares that group's sender and time fields, and each
                        // ID gets its own WaybillData.
                        for (int j = 0; j < waybillIds.size(); j++) {
                            long waybillId = waybillIds.get(j).getAsLong();
                            WaybillData waybillData = new WaybillData();
                            waybillData.id = waybillId;
                            waybillData.senderType = senderType;
                            waybillData.senderLat = senderLat;
                            waybillData.senderLng = senderLng;
                            waybillData.senderPoiId = senderPoiId;
                            waybillData.acceptTime = acceptTime;
                            waybillData.fetchTime = fetchTime;
                            waybillData.deliveryTime = deliveryTime;
                            
                            // 根据运单状态分发到不同列表
                            switch (waybillStatus) {
                                case 0:
                                    receivedWaybills.add(waybillData);
                                    break;
                                case 30:
                                    completedWaybills.add(waybillData);
                                    break;
                                default:
                                    // 其他状态暂不处理，只记录日志
                                    LogUtils2.logArgs("MatrixIotManager", "Unknown waybill status: " + waybillStatus + " for waybillId: " + waybillId);
                                    break;
                            }
                        }
                    }
                    
                    // 分别发送不同状态的运单列表
                    if (receivedWaybills.size() > 0) {
                        // Both lists are sent once, after every group has been parsed, so an
                        // exception in any group means neither list is sent. The received list
                        // goes out with type 10, and an empty list is skipped.
                        WaybillIpcClient.getInstance().sendWaybillList(10, receivedWaybills);
                    }
                    
                    if (completedWaybills.size() > 0) {
                        // The completed list goes out with type 20, after the received list and
                        // only if it is non-empty.
                        WaybillIpcClient.getInstance().sendWaybillList(20, completedWaybills);
                    }
                } catch (Exception e) {
                    Logger2.errorWithStack("MatrixIotManager", e);
                }
            }
        });
    }

    private static final class IotManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created during this nested class's initialization, which the JVM runs once.
         */
        public static final MatrixIotManager instance = new MatrixIotManager();

        public static MatrixIotManager getInstance() {
            return instance;
        }
    }

    /**
     * initialized starts false, and the callback created here is the one init passes to
     * MatrixManager.
     */
    private MatrixIotManager() {
        // When dispatched, the constructor returns early and leaves eventCallback null and
        // initialized at its default of false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14976189)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14976189);
            return;
        }
        this.initialized = false;
        this.eventCallback = new MatrixImpl();
    }
}
