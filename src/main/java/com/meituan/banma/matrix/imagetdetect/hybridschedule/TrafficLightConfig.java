/*
 * Holds the traffic-light scene configuration. Instance fields get their defaults in the
 * constructor and belong to each object. Static fields are class-wide defaults shared by every
 * instance, and building a new object does not reset them. HybridScheduler reads the switches, the
 * timeouts and the HYBRID_SCHEDULE_RULE expression, which it evaluates to pick a schedule type.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Marked as a scene config; HybridScheduler$$Bind subscribes to it through CmdCenter by this
 * class.
 */
@Scene
public class TrafficLightConfig extends BaseSceneConfig2 {

    //面板参数: 混合调度开关, 1: 可用, 0: 不可用
    public int HYBRID_SCHEDULE_SWITCH;
    //面板参数: 调度sla时间（分钟）
    public int SCHEDULE_SLA_TIME;
    //面板参数: 最大调度次数
    public int SCHEDULE_MAX_TIMES;
    //面板参数: 移动网用来判断本地视频上传的总开关，1: 可用, 0: 不可用
    public int MOBILE_NET_SWITCH;
    //面板参数: 红绿灯检测用来判断视频回传的总开关，1: 可用, 0: 不可用
    public int MATRIX_DETECT_SWITCH;
    //面板参数: 混合调度规则
    public String HYBRID_SCHEDULE_RULE;
    //面板参数: 移动网上传超时，单位：分钟
    public int MOBILE_NET_SCHEDULE_TIMEOUT;
    //面板参数: 红绿灯检测进程检测超时，单位：分钟
    public int MATRIX_DETECT_SCHEDULE_TIMEOUT;
    //面板参数: 延迟调度视频上传间隔
    public int SCHEDULE_DELAY_INTERVAL;
    //面板参数: 延迟调度视频上传缓存延迟阈值
    public static int SCHEDULE_CACHE_DELAY = 5;
    //面板参数: 延迟调度视频上传缓存阈值
    public static int SCHEDULE_MAX_THRESHOLD = 50;
    //动态录制视频开关
    public static int DYNAMIC_RECORDER_VIDEO_SWITCH = 1;
    //面板参数：预处理算法过程
    public String PREDICTOR_PROCESS_CONFIG;
    //面板参数：骑手占道功能是否开启（1:打开 0:关闭） 默认0
    public int OCCUPYROAD_DETECT_SWITCH;
    //面板参数：骑手占道功能检测关键帧数量
    public int OCCUPYROAD_KEYIMAGE_COUNT;
    //面板参数：骑手逆行功能检测关键帧数量
    public int RETROGRADE_KEYIMAGE_COUNT;
    // 围栏类型优化开关
    public static int FENCE_TYPE_OPT_SWITCH = 1;
    // 混合调度当前框架使用人脸检测dsl
    public static String FACE_DETECT_DSL = "faceDetectPostProcess(srcWidth, srcHeight, 6300, 16, _mtnn('TRAFFIC_LIGHT_DETECT_face_detect.mnn', dimensions, 'input', 1, _mtnn_subMeanMulScale(_mtnn_copyMakeBorder(_mtnn_resizeXXX('resizeRGB', data, srcWidth, srcHeight, resizeWidth, resizeHeight, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), resizeWidth, resizeHeight, 3, borderTop, borderBottom, borderLeft, borderRight, 114), 320, 320, 3, mean, scale, 1), 'output', 1)['output'])";
    // 混合调度当前框架使用车牌检测dsl
    public static String LICENSEPLATE_DETECT_DSL = "licensePlateDetectPostProcess(320, 0.3, 0.5, srcWidth, srcHeight, cropWidth, cropHeight, 6300, 6, _mtnn('TRAFFIC_LIGHT_DETECT_license_plate_detect.mnn', dimensions, 'images', 1, _mtnn_subMeanMulScale(_mtnn_copyMakeBorder(_mtnn_resizeXXX('resizeRGB', data, srcWidth, srcHeight, resizeWidth, resizeHeight, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), resizeWidth, resizeHeight, 3, borderTop, borderBottom, borderLeft, borderRight, 114), 320, 320, 3, mean, scale, 1), 'output0', 1)['output0'])";
    // 请求routetag的围栏类型白名单
    public static List<Integer> ROUTETAG_REQUEST_FENCE_TYPE_WHITELIST;
    // routetag特征开关
    public static int FEATURE_ROUTE_TAG_SWITCH = 0;
    // 高速车道数字阈值配置,默认配置为3
    public static int SECOND_AS_HIGH_LANES = 3;
    // 图片压缩质量
    public static int BITMAP_QUALITY = 20;
    // 闪电大脑 骑士行为打标开关
    public static int DYNAMIC_RECORDER_BIZ_LIGHTNING_SWITCH = 1;
    // 视频文件过小过滤开关
    public static int EMPTY_VIDEO_FILE_FILTER = 1;
    //安全切面逆行判定打标开关
    public static int RETROGRADE_ROUTETAG_SWITCH = 0;
    //逆行检测最近记录数量
    public static int RETROGRADE_RECENT_CNT = 20;
    //逆行使用伴生检测结果过滤开关
    public static int RETROGRADE_USE_ROUTETAG_RESULT = 0;
    // 逆行算法开关
    public static int RETROGRADE_DETECT_SWITCH = 0;
    // cross&camera 骑士检测开关
    public static int CROSS_AND_CAMERA_DETECT_SWITCH = 0;
    // 录制最小间隔
    public static int TRAFFIC_RECORDING_MINIMUM_INTERVAL = 60;
    // 围栏检查开关
    public static int TRAFFIC_FENCE_CHECK_SWITCH = 1;
    // 红绿灯预处理开关
    public static int TRAFFIC_LIGHTS_PRE_PROCESS_SWITCH = 0;
    // 闪电大脑 wifi网络开关
    public static int WIFI_NET_SWITCH = 0;
    // 闪电大脑 wifi常用连接计数
    public static int WIFI_USUALLY_CONNECT_COUNT = 3;
    // 闪电大脑 汇聚结果部分打码范围
    public static float MOSAIC_IOS_FACTOR = 0.05f;
    // 闪电大脑 检测成功后的成功上传的关键图片数量
    public static int MATRIX_DETECT_KEYIMAGE_COUNT = 5;

    public TrafficLightConfig() {
        // When a redirect is registered on changeQuickRedirect, dispatch goes to it and none of
        // the defaults below are assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14472007)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14472007);
            return;
        }
        // The hybrid switch and the detection switch both default to 0; with matrixSwitch at 0 the
        // default rule can never return 3.
        HYBRID_SCHEDULE_SWITCH = 0;
        SCHEDULE_SLA_TIME = 720;
        SCHEDULE_MAX_TIMES = 5;
        MOBILE_NET_SWITCH = 1;
        MATRIX_DETECT_SWITCH = 0;
        // HybridScheduler evaluates this against its factor map. It returns 1 when mobile upload
        // is on, the remaining flow covers the video size, mobileNetStatus is 1 and no attempt has
        // been made yet. Otherwise it returns 3 when detection is on, the algorithm is not fused,
        // battery is above 30, memory above 100, temperature below 60 and CPU below 70; failing
        // both, it returns 0. It never yields 2. Example: switch 1, flow 1000, size 800, status 1
        // and scheduleTimes 0 give 1.
        HYBRID_SCHEDULE_RULE = "_if(mobileNetSwitch == 1 && mobileNetLeftFlow >= videoSize && mobileNetStatus == 1 && scheduleTimes < 1, 1, _if(matrixSwitch == 1 && fuseStatus == 0 && battery > 30 && appLeftMemory > 100 && temperature < 60 && cpuUsage < 70, 3, 0))";
        // These are minute timeouts, 2 for the mobile branch and 10 for detection; HybridScheduler
        // adds them to the current minute to set scheduleExpireTime.
        MOBILE_NET_SCHEDULE_TIMEOUT = 2;
        MATRIX_DETECT_SCHEDULE_TIMEOUT = 10;
        SCHEDULE_DELAY_INTERVAL = 5;
        // JSON with preProcess and mainProcess objects, each mapping the keys "0", "1" and "2" to
        // comma-separated step lists; both objects carry the same lists by default.
        PREDICTOR_PROCESS_CONFIG = "{\"preProcess\":{\"0\":\"occ,cross,camera,trafficlightDetect\",\"1\":\"occ,cross,camera,retrograde,occupyRoad\",\"2\":\"occ,cross,camera,retrograde,occupyRoad\"},"
                + "\"mainProcess\":{\"0\":\"occ,cross,camera,trafficlightDetect\",\"1\":\"occ,cross,camera,retrograde,occupyRoad\",\"2\":\"occ,cross,camera,retrograde,occupyRoad\"}}";
        OCCUPYROAD_DETECT_SWITCH = 0;
        OCCUPYROAD_KEYIMAGE_COUNT = 5;
        RETROGRADE_KEYIMAGE_COUNT = 5;
    }

    @Override
    public String getSceneKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7665850)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7665850);
        }
        return "TRAFFIC_LIGHT_CONFIG";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
