/*
 * Defines the error that CSI methods throw or pass to callbacks: a checked exception with a
 * numeric code, a message and an optional body, plus a catalogue of preset instances grouped by
 * feature. CsiCall unwraps a CsiError thrown through reflection and forwards it unchanged, so a
 * preset reaches the callback with its code and message intact. toString prints all three fields
 * for logging.
 */
package com.meituan.banma.csi.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Extends Exception so service methods can throw it out of Method.invoke; callers read the public
 * fields directly.
 */
public class CsiError extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Not unique: most groups restart at 10001, and 400, 401 and 500 recur, so a code alone does
     * not identify the error.
     */
    public int code;
    /**
     * Kept apart from Throwable's detail message, which these constructors never set, so read this
     * field rather than getMessage().
     */
    public String message;
    /**
     * Optional payload, null for every preset here; transient, so Java serialization drops it.
     */
    public transient Object body;

    /**
     * Each preset is one instance made at class load, and Exception does not override equals, so
     * comparisons are by identity. PARAM_ERROR and INVALID_PARAMETER below hold the same 400 and
     * text yet are different objects.
     */
    public static final CsiError UNKNOWN_EXCEPTION = new CsiError(500, "未知异常");
    public static final CsiError PARAM_ERROR = new CsiError(400, "参数错误");
    public static final CsiError NO_PERMISSION = new CsiError(401, "没有权限");
    public static final CsiError EXECUTION_TIMEOUT = new CsiError(504, "执行超时");
    /**
     * This group is declared out of numeric order: FILE_NOT_EXIST 10001, SAVE_TO_ALBUM_FAILED
     * 10003, UPLOAD_FAILED 10002.
     */
    public static final CsiError FILE_NOT_EXIST = new CsiError(10001, "文件不存在");
    public static final CsiError SAVE_TO_ALBUM_FAILED = new CsiError(10003, "存入系统相册失败");
    public static final CsiError UPLOAD_FAILED = new CsiError(10002, "上传失败");

    /**
     * OPEN_FAILED, SCAN_ERROR and ACTIVITY_UNAVAILABLE reuse 10001, the code of FILE_NOT_EXIST, so
     * only the message distinguishes them.
     */
    public static final CsiError OPEN_FAILED = new CsiError(10001, "打开失败");
    public static final CsiError SCAN_ERROR = new CsiError(10001, "扫码错误");
    public static final CsiError SCAN_USER_CANCEL = new CsiError(10002, "用户取消");
    public static final CsiError ACTIVITY_UNAVAILABLE = new CsiError(10001, "Activity不可用");

    /**
     * Codes collide even within this block: VIEW_NOT_FOUND and CREATE_WATERMARK_IMAGE_FAILED are
     * both 10002, and COMPRESS_IMAGE_FAILED and LOAD_IMAGE_FAILED are both 10003.
     */
    public static final CsiError COMPRESS_IMAGE_FAILED = new CsiError(10003, "压缩图片失败");
    public static final CsiError SAVE_IMAGE_FAILED = new CsiError(10001, "图片保存失败");
    public static final CsiError VIEW_NOT_FOUND = new CsiError(10002, "找不到控件");
    public static final CsiError CREATE_WATERMARK_IMAGE_FAILED = new CsiError(10002, "生成水印图片失败");
    public static final CsiError LOAD_IMAGE_FAILED = new CsiError(10003, "图片加载失败");

    /**
     * Cancel has its own code, 10003, distinct from the generic failure SHARE_FAILED at 10002.
     */
    public static final CsiError WECHAT_NOT_INSTALLED = new CsiError(10001, "未安装微信");
    public static final CsiError SHARE_FAILED = new CsiError(10002, "分享失败");
    public static final CsiError SHARE_CANCELED = new CsiError(10003, "分享取消");

    /**
     * GET_IMAGE_USER_CANCEL repeats SCAN_USER_CANCEL's code 10002 and text but is a separate
     * instance.
     */
    public static final CsiError LOCAL_IO_ERROR = new CsiError(10002, "本地IO异常");
    public static final CsiError DOWNLOAD_FILE_FAILED = new CsiError(10003, "文件下载失败");
    public static final CsiError GET_IMAGE_FAILED = new CsiError(10001, "获取图片失败");
    public static final CsiError GET_IMAGE_USER_CANCEL = new CsiError(10002, "用户取消");
    /**
     * Video and record errors mirror each other at 10001 to 10004 with matching meanings;
     * FILE_FORMAT_UNSUPPORTED continues the series at 10005.
     */
    public static final CsiError VIDEO_COMMON_ERROR = new CsiError(10001, "通用错误");

    public static final CsiError VIDEO_CAMERA_UNAVAILABLE = new CsiError(10002, "无法使用相机");
    public static final CsiError VIDEO_USER_CANCEL = new CsiError(10003, "用户取消");
    public static final CsiError VIDEO_SIZE_EXCEEDED = new CsiError(10004, "生成视频文件大小超过阈值");
    public static final CsiError RECORD_COMMON_ERROR = new CsiError(10001, "通用错误");
    public static final CsiError RECORD_CAMERA_UNAVAILABLE = new CsiError(10002, "无法使用相机");
    public static final CsiError RECORD_USER_CANCEL = new CsiError(10003, "用户取消");
    public static final CsiError RECORD_VIDEO_SIZE_EXCEEDED = new CsiError(10004, "录制视频文件大小超过阈值");
    public static final CsiError FILE_FORMAT_UNSUPPORTED = new CsiError(10005, "文件格式不支持");

    /**
     * OPEN_ERROR duplicates OPEN_FAILED's code and text. OPEN_PARAM_ERROR and PLAY_PARAM_ERROR
     * likewise share 10002 and the same message.
     */
    public static final CsiError OPEN_ERROR = new CsiError(10001, "打开失败");
    public static final CsiError OPEN_PARAM_ERROR = new CsiError(10002, "参数错误");

    public static final CsiError PLAY_FAILED = new CsiError(10001, "播放失败");
    public static final CsiError PLAY_PARAM_ERROR = new CsiError(10002, "参数错误");
    public static final CsiError NO_AVAILABLE_PLAYER = new CsiError(10003, "没有可用播放器");

    /**
     * Setting the volume fails with 10001 and reading it with 10002, so within this pair the code
     * tells the direction.
     */
    public static final CsiError SET_VOLUME_FAILED = new CsiError(10001, "设置音量失败");
    public static final CsiError GET_VOLUME_FAILED = new CsiError(10002, "获取音量失败");

    /**
     * TYPE_ERROR, DEVICE_UNSUPPORTED and PERMISSION_PARAM_ERROR all use 10001, so the code alone
     * does not say which occurred.
     */
    public static final CsiError TYPE_ERROR = new CsiError(10001, "类型错误");
    public static final CsiError DEVICE_UNSUPPORTED = new CsiError(10001, "设备不支持");
    public static final CsiError PERMISSION_PARAM_ERROR = new CsiError(10001, "参数错误");
    public static final CsiError PERMISSION_DENIED = new CsiError(10002, "权限被拒绝");

    /**
     * Placed at 10010, apart from the 10001 and 10002 used by the permission errors just above.
     */
    public static final CsiError PERMISSION_ERROR = new CsiError(10010, "权限错误");

    public static final CsiError START_RECORDING_FAILED = new CsiError(10001, "开启录音失败");
    public static final CsiError INIT_SETTINGS_FAILED = new CsiError(10002, "初始化设置失败");

    /**
     * Numbering runs 10001, 10002 and then jumps to 10005 through 10007; 10003 and 10004 are
     * unused in this group.
     */
    public static final CsiError MISSING_PARAM = new CsiError(10001, "缺少参数");
    public static final CsiError AUDIO_FILE_NOT_EXIST = new CsiError(10002, "音频文件不存在");
    public static final CsiError WORK_STATUS_TOO_FREQUENT = new CsiError(10005, "开工/收工操作频繁");
    public static final CsiError AUDIO_DOWNLOAD_FAILED = new CsiError(10006, "音频文件下载失败");
    public static final CsiError VOICE_CONFIG_READ_FAILED = new CsiError(10007, "语音配置读取失败");

    /**
     * CONVERT_FAILED, NO_VOLUME_VALUE, SPEECH_RECOGNITION_ERROR and SETTING_NOT_FOUND all share
     * 10001.
     */
    public static final CsiError CONVERT_FAILED = new CsiError(10001, "转换失败，请重试");
    public static final CsiError NO_VOLUME_VALUE = new CsiError(10001, "当前无音量值");
    public static final CsiError SPEECH_RECOGNITION_ERROR = new CsiError(10001, "通用语音识别错误，请重试");
    public static final CsiError NO_NETWORK = new CsiError(10002, "暂无网络，稍后重试");
    public static final CsiError SETTING_NOT_FOUND = new CsiError(10001, "没有此设置项");
    public static final CsiError CONVERT_PARAM_FAILED = new CsiError(10002, "转换参数失败");
    public static final CsiError API_REQUEST_FAILED = new CsiError(10003, "接口请求失败");
    public static final CsiError SEND_SWITCH_UPDATE_EVENT_FAILED = new CsiError(10004, "发送更新开关事件失败");

    public static final CsiError WAYBILL_NOT_FOUND = new CsiError(10001, "找不到运单");

    public static final CsiError INVALID_LIST_TYPE = new CsiError(10001, "列表类型传入错误");
    public static final CsiError INVALID_CANCEL_CODE = new CsiError(10002, "取消code无效");
    public static final CsiError OPERATION_UNSUPPORTED = new CsiError(10003, "不支持此操作");

    /**
     * ARRIVE_AT_SHOP_FAILED and CALLER_NUMBER_NOT_SET both carry 10002; the privacy-number errors
     * continue at 10003 and 10004.
     */
    public static final CsiError REQUEST_FAILED = new CsiError(10001, "请求失败");
    public static final CsiError ARRIVE_AT_SHOP_FAILED = new CsiError(10002, "到店失败");
    public static final CsiError CALLER_NUMBER_NOT_SET = new CsiError(10002, "没有设置主叫号码");
    public static final CsiError PRIVACY_NUMBER_PROTECTION_OFF = new CsiError(10003, "没有打开隐私号保护");
    public static final CsiError GET_PRIVACY_NUMBER_FAILED = new CsiError(10004, "获取隐私号失败");
    /**
     * Same codes and texts as YODA_VERIFY_ERROR and YODA_VERIFY_CANCEL further down, yet different
     * instances.
     */
    public static final CsiError VERIFY_FAILED = new CsiError(10001, "验证失败");
    public static final CsiError VERIFY_USER_CANCEL = new CsiError(10002, "用户取消");

    public static final CsiError STATUS_ERROR = new CsiError(10001, "状态错误");
    public static final CsiError SETTING_FAILED = new CsiError(10001, "设置失败");

    public static final CsiError DECRYPT_INPUT_EMPTY = new CsiError(10001, "入参为空或解密后字符串为空");
    public static final CsiError DECRYPT_TYPE_UNSUPPORTED = new CsiError(10002, "解密类型不支持");

    /**
     * Failure and timeout are kept separate as 10001 and 10002.
     */
    public static final CsiError LOCATE_FAILED = new CsiError(10001, "定位失败");
    public static final CsiError LOCATE_TIMEOUT = new CsiError(10002, "定位超时");

    /**
     * Recognition errors run 10001 to 10005 without gaps, ending with the model errors at 10004
     * and 10005.
     */
    public static final CsiError RECOGNIZE_MISSING_PARAM = new CsiError(10001, "缺少参数");
    public static final CsiError RECOGNIZE_INVALID_PARAM = new CsiError(10002, "参数不合法");
    public static final CsiError RECOGNIZE_TIMEOUT = new CsiError(10003, "识别超时");
    public static final CsiError MODEL_NOT_READY = new CsiError(10004, "模型未Ready或已熔断");
    public static final CsiError MODEL_INFERENCE_ERROR = new CsiError(10005, "模型推理异常");

    /**
     * INVALID_PARAM and HELMET_BT_CONNECT_TIMEOUT share 10001 although they describe unrelated
     * cases.
     */
    public static final CsiError INVALID_PARAM = new CsiError(10001, "参数不合法");
    public static final CsiError HELMET_BT_CONNECT_TIMEOUT = new CsiError(10001, "头盔BT连接超时");

    /**
     * Errors named by the service implementations (and terminator's IoTImpl). They follow the same
     * scheme: the generic ones reuse the HTTP-like codes, each feature group numbers from 10001.
     */
    public static final CsiError INVALID_PARAMETER = new CsiError(400, "参数错误");
    /**
     * Same code and text as NO_PERMISSION above.
     */
    public static final CsiError PERMISSION_NOT_GRANTED = new CsiError(401, "没有权限");
    /**
     * 101 lies outside both the 400, 401 and 500 codes and the ranges starting at 10001.
     */
    public static final CsiError USER_CANCELLED = new CsiError(101, "用户取消");
    /**
     * INTERNAL_ERROR and EXECUTE_FAILED share 500 with UNKNOWN_EXCEPTION and are told apart only
     * by message.
     */
    public static final CsiError INTERNAL_ERROR = new CsiError(500, "内部错误");
    public static final CsiError EXECUTE_FAILED = new CsiError(500, "执行失败");

    /**
     * NO_ACTIVITY matches ACTIVITY_UNAVAILABLE in code and text.
     */
    public static final CsiError NO_ACTIVITY = new CsiError(10001, "Activity不可用");
    public static final CsiError START_ACTIVITY_FAILED = new CsiError(10002, "页面打开失败");

    /**
     * FILE_NOT_FOUND matches FILE_NOT_EXIST in code and text; this group then numbers on to 10004.
     */
    public static final CsiError FILE_NOT_FOUND = new CsiError(10001, "文件不存在");
    public static final CsiError INVALID_FILE_PATH = new CsiError(10002, "文件路径无效");
    public static final CsiError INVALID_FILE = new CsiError(10003, "文件无效");
    public static final CsiError SAVE_FILE_FAILED = new CsiError(10004, "文件保存失败");

    /**
     * URL errors run 10001 to 10003.
     */
    public static final CsiError INVALID_URL = new CsiError(10001, "URL无效");
    public static final CsiError DOWNLOAD_FAILED = new CsiError(10002, "下载失败");
    public static final CsiError DOWNLOAD_SAVE_FAILED = new CsiError(10003, "下载文件保存失败");

    /**
     * The media group runs 10001 to 10009, skips 10010, which PERMISSION_ERROR uses above, and
     * ends at 10011 and 10012.
     */
    public static final CsiError CHOOSE_FAILED = new CsiError(10001, "选择失败");
    public static final CsiError MEDIA_FAILED = new CsiError(10002, "媒体获取失败");
    public static final CsiError IMAGE_PROCESS_FAILED = new CsiError(10003, "图片处理失败");
    public static final CsiError SNAPSHOT_FAILED = new CsiError(10004, "截图失败");
    public static final CsiError NO_RESULT = new CsiError(10005, "没有结果");
    public static final CsiError NO_SUPPORTED_MEDIA = new CsiError(10006, "没有支持的媒体类型");
    public static final CsiError EMPTY_PREVIEW_LIST = new CsiError(10007, "预览列表为空");
    public static final CsiError PREVIEW_FAILED = new CsiError(10008, "预览失败");
    public static final CsiError OPEN_MEDIA_FAILED = new CsiError(10009, "打开媒体失败");
    public static final CsiError INVALID_MEDIA_PATH = new CsiError(10011, "媒体路径无效");
    public static final CsiError NO_MEDIA_VIEWER = new CsiError(10012, "没有可用的查看器");

    public static final CsiError RECORDER_UNAVAILABLE = new CsiError(10001, "录音不可用");
    public static final CsiError RECORDER_STATE_ERROR = new CsiError(10002, "录音状态错误");
    public static final CsiError RECORDER_IO_ERROR = new CsiError(10003, "录音文件读写失败");

    public static final CsiError SENSOR_UNAVAILABLE = new CsiError(10001, "传感器不可用");
    public static final CsiError WIFI_SCAN_FAILED = new CsiError(10002, "WiFi扫描失败");

    public static final CsiError PUBLISH_FAILED = new CsiError(10001, "事件发送失败");

    /**
     * This group uses 10001, 10003 and 10004, leaving 10002 unused. PRIVACY_PROTECT_CLOSED matches
     * PRIVACY_NUMBER_PROTECTION_OFF in code and text.
     */
    public static final CsiError CALL_FAILED = new CsiError(10001, "拨打电话失败");
    public static final CsiError PRIVACY_PROTECT_CLOSED = new CsiError(10003, "没有打开隐私号保护");
    public static final CsiError PRIVACY_PHONE_EMPTY = new CsiError(10004, "隐私号为空");

    /**
     * DECRYPT_FAILED and UNSUPPORTED_SCENE reuse the 10001 and 10002 of DECRYPT_INPUT_EMPTY and
     * DECRYPT_TYPE_UNSUPPORTED, but with different messages.
     */
    public static final CsiError DECRYPT_FAILED = new CsiError(10001, "解密失败");
    public static final CsiError UNSUPPORTED_SCENE = new CsiError(10002, "解密场景不支持");
    public static final CsiError YODA_VERIFY_ERROR = new CsiError(10001, "验证失败");
    public static final CsiError YODA_VERIFY_CANCEL = new CsiError(10002, "用户取消");

    public static final CsiError DETECT_TASK_FAILED = new CsiError(10001, "检测任务失败");
    public static final CsiError DETECT_TASK_INTERRUPTED = new CsiError(10002, "检测任务中断");
    public static final CsiError DETECT_TASK_ERROR = new CsiError(10003, "检测任务异常");
    public static final CsiError INVALID_IMAGE_PARAM = new CsiError(10004, "图片参数不合法");

    /**
     * Delegates with a null body; Java runs this(...) first, so the fields are already set when
     * the PatchProxy check below runs.
     */
    public CsiError(int code, String msg) {
        this(code, msg, null);
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, 10100648)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, 10100648);
        }
    }

    /**
     * The fields are assigned only when PatchProxy.isSupport returns false; otherwise
     * accessDispatch handles the construction.
     */
    public CsiError(int code, String msg, Object body) {
        Object params[] = {new Integer(code), msg, body};
        ChangeQuickRedirect changeQuickRedirect = CsiError.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 7539517)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 7539517);
            return;
        }

        this.code = code;
        this.message = msg;
        this.body = body;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3863965)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3863965);
        }

        // For FILE_NOT_EXIST this gives CsiError{code=10001, msg='文件不存在', body=null}; a null body
        // prints as null.
        return "CsiError{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                ", body=" + body +
                '}';
    }
}
