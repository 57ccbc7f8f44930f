/*
 * Fixed catalogue of result codes paired with messages, each a public constant built through the
 * one constructor; instances are immutable. Codes group by range: 100000 for success and entry,
 * 7000xx for general failures, 7001xx for NFC reading, 7002xx for face checks and upload data,
 * 7003xx for biometric checks, and 800000 for downgrade. No equals is defined, so two separately
 * built errors with equal codes are different objects; compare them by code.
 */
package com.didi.safety.onesdk;

public class OneSdkError {
    /**
     * SUCCESS and START share code 100000 and differ only in message, so a check on the code alone
     * cannot tell them apart.
     */
    public static final OneSdkError SUCCESS = new OneSdkError(100000, "成功");
    /**
     * A call let into the OneSDK; its entry is counted with the success code, as a business's
     * start is tracked.
     */
    public static final OneSdkError START = new OneSdkError(100000, "进入OneSDK");
    /**
     * UNKNOWN opens the failure range at 700000; the constants below are not declared in code
     * order.
     */
    public static final OneSdkError UNKNOWN = new OneSdkError(700000, "未知错误");
    public static final OneSdkError USER_EXIT = new OneSdkError(700001, "主动退出");
    public static final OneSdkError CAMERA_PERMISSION_DENIED = new OneSdkError(700002, "未开启相机权限");
    public static final OneSdkError PARAM_ERROR = new OneSdkError(700003, "参数错误无法打开");
    public static final OneSdkError NETWORK_UNAVAILABLE = new OneSdkError(700004, "本机网络不可用");
    public static final OneSdkError NETWORK_EXCEPTION = new OneSdkError(700005, "网络异常");
    public static final OneSdkError RECORD_FAILED = new OneSdkError(700006, "视频录制失败");
    public static final OneSdkError PARSE_FAILED = new OneSdkError(700007, "解析失败无法打开");
    public static final OneSdkError BAD_FRAME_OVER_THRESHOLD = new OneSdkError(700008, "坏帧比超过阈值");
    public static final OneSdkError UNSUPPORTED_BUSINESS = new OneSdkError(700009, "当前版本不支持该业务场景");
    public static final OneSdkError INIT_NOT_CALLED = new OneSdkError(700010, "未调用init方法");
    public static final OneSdkError FRAME_MISSING = new OneSdkError(700011, "拍屏帧缺失");
    public static final OneSdkError CAPTURE_EXCEPTION = new OneSdkError(700012, "拍照异常");
    public static final OneSdkError MODEL_INIT_FAILED = new OneSdkError(700013, "模型初始化异常");
    public static final OneSdkError DEVICE_MEMORY_LOW = new OneSdkError(700017, "设备内存不足");
    public static final OneSdkError MODEL_CONFIG_ERROR = new OneSdkError(700018, "模型配置接口异常");
    public static final OneSdkError MODEL_DOWNLOAD_FAILED = new OneSdkError(700019, "模型文件下载异常");
    public static final OneSdkError MODEL_UNZIP_FAILED = new OneSdkError(700020, "模型文件解压异常");
    public static final OneSdkError BUSINESS_CANCEL = new OneSdkError(700022, "业务主动取消OneSDK");
    /**
     * REPEAT_ENTER (700015) and IMAGE_TOO_LARGE (700016) come after 700022 in the listing but fall
     * between 700013 and 700017 by value.
     */
    public static final OneSdkError REPEAT_ENTER = new OneSdkError(700015, "重复进入OneSDK");
    public static final OneSdkError IMAGE_TOO_LARGE = new OneSdkError(700016, "图片体积过大，请压缩后上传");

    /**
     * DOWNGRADE is the only code outside 100000 and the 7xxxxx range.
     */
    public static final OneSdkError DOWNGRADE = new OneSdkError(800000, "降级处理");
    public static final OneSdkError STATE_ERROR = new OneSdkError(700061, "状态异常");
    public static final OneSdkError PAGE_RECYCLED = new OneSdkError(700062, "页面被回收");
    public static final OneSdkError ALGORITHM_ERROR = new OneSdkError(700063, "算法异常");


    // NFC相关
    public static final OneSdkError READ_FAILED = new OneSdkError(700100, "读取失败");
    /**
     * USER_EXIT_ALT repeats USER_EXIT's message under code 700101, and USER_EXIT_BIO does the same
     * under 700362, so the message string does not identify the error.
     */
    public static final OneSdkError USER_EXIT_ALT = new OneSdkError(700101, "主动退出");
    public static final OneSdkError NFC_NOT_SUPPORTED = new OneSdkError(700102, "设备不支持NFC");
    public static final OneSdkError NFC_NOT_ENABLED = new OneSdkError(700103, "未开启NFC");
    public static final OneSdkError PLEASE_PLACE_ID_CARD = new OneSdkError(700104, "请贴放二代身份证原件");
    public static final OneSdkError DO_NOT_MOVE_ID = new OneSdkError(700105, "请勿移动证件");
    /**
     * READ_FAILED_ALT likewise shares READ_FAILED's message with a different code: 700110 against
     * 700100.
     */
    public static final OneSdkError READ_FAILED_ALT = new OneSdkError(700110, "读取失败");
    public static final OneSdkError OPERATION_TIMEOUT = new OneSdkError(700111, "操作超时");

    // 人脸验证
    public static final OneSdkError USER_REJECT_FACE_AUTH = new OneSdkError(700201, "用户拒绝人脸验证协议");
    public static final OneSdkError COMPLAINT_PENDING = new OneSdkError(700202, "申诉中");
    public static final OneSdkError COMPLAINT_REJECTED = new OneSdkError(700203, "申诉审核失败");
    public static final OneSdkError COMPLAINT_CANCELLED = new OneSdkError(700204, "用户申诉主动取消");
    public static final OneSdkError COMPLAINT_APPROVED = new OneSdkError(700205, "申诉审核成功");
    public static final OneSdkError FACE_DETECT_TIMEOUT = new OneSdkError(700206, "人脸检测超时");
    public static final OneSdkError ACTION_DETECT_TIMEOUT = new OneSdkError(700207, "动作检测超时");
    public static final OneSdkError THIRD_PARTY_AUTH_FAILED = new OneSdkError(700208, "第三方授权失败");
    public static final OneSdkError FACE_DETECT_FAILED = new OneSdkError(700209, "人脸检测失败");

    // 生物认证
    public static final OneSdkError BIO_AUTH_UNAVAILABLE = new OneSdkError(700301, "生物认证不可用");
    /**
     * The biometric codes are not contiguous: 700301, 700303 and 700306, then 700360 to 700363.
     */
    public static final OneSdkError BIO_INFO_MISSING = new OneSdkError(700303, "未录入生物信息");
    public static final OneSdkError BIO_AUTH_LOCKED = new OneSdkError(700306, "生物认证已锁定");
    public static final OneSdkError LOCK_SCREEN_NOT_SET = new OneSdkError(700360, "未开启锁屏密码");
    public static final OneSdkError BIO_INFO_CHANGED = new OneSdkError(700361, "生物信息变更");
    public static final OneSdkError USER_EXIT_BIO = new OneSdkError(700362, "主动退出");
    public static final OneSdkError BIO_RECOGNIZE_FAILED = new OneSdkError(700363, "生物识别失败");


    // 其他
    public static final OneSdkError REAL_TIME_DATA_EMPTY = new OneSdkError(700210, "实时上传数据为空");
    /**
     * These upload and capture codes, 700210 to 700214, share the 7002xx range with the face
     * checks. GLOBAL_OCR_REDIRECT uses 700065 and carries an English message.
     */
    public static final OneSdkError VIDEO2_MISSING = new OneSdkError(700211, "视频2缺失");
    public static final OneSdkError BEST_IMAGE_CAPTURE_FAILED = new OneSdkError(700212, "截取最佳图失败");
    public static final OneSdkError REALTIME_COMPRESS_FAILED = new OneSdkError(700213, "实时上传数据压缩失败");
    public static final OneSdkError GLOBAL_OCR_REDIRECT = new OneSdkError(700065, "Global OCR Business Redirect");
    public static final OneSdkError H5_FACE_EXCEPTION = new OneSdkError(700214, "H5人脸异常");


    /**
     * code and message are final and set once in the constructor.
     */
    public final int code;
    public final String message;

    /**
     * The constructor is public and checks nothing, so callers can build further errors with any
     * code, including ones that repeat a constant's code.
     */
    public OneSdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
