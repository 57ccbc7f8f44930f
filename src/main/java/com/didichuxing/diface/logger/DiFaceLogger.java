/*
 * Holds the string event codes the face-verification SDK writes to its logs, each one a public
 * constant whose comment names the event it marks. It also has two helpers that build the
 * parameter maps sent with those codes: createExitParams starts a new map holding exitType, and
 * addBioType tags an existing or new map with bioType, so the two can be chained. Several
 * constants share one value: CODE_1, CODE_1_B and CODE_1_C are all "1", and CODE_2, CODE_2_B and
 * CODE_2_C are all "2". The code string alone therefore does not identify the event, and the log
 * field or context it is written under has to tell them apart.
 */
package com.didichuxing.diface.logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一维护DiFaceSDK中的日志参数
 */
public class DiFaceLogger {

    /**
     * 权限异常
     */
    public static final String CODE_57 = "57";
    /**
     * 页面invisible
     */
    public static final String CODE_58 = "58";
    /**
     * 差分SDK初始化结果，如果初始化成功了，需要添加耗时
     */
    public static final String CODE_59 = "59";
    /**
     * 信号对比
     */
    public static final String CODE_69 = "69";
    /**
     * 色彩指令
     */
    public static final String CODE_70 = "70";
    /**
     * 色彩校正
     */
    public static final String CODE_71 = "71";
    /**
     * DiFaceActivity展示
     */
    public static final String CODE_72 = "72";
    /**
     * DiFaceFragment展示
     */
    public static final String CODE_73 = "73";
    /**
     * Activity finish
     */
    public static final String CODE_74 = "74";
    /**
     * 网络超时
     */
    public static final String CODE_75 = "75";
    /**
     * 语音播报时，将静音模式切换为免提模式，切换失败
     */
    public static final String CODE_76 = "76";
    /**
     * 权限检查通过
     */
    public static final String CODE_77 = "77";
    /**
     * 开始权限检查
     */
    public static final String CODE_78 = "78";
    /**
     * 用户没有点击权限弹窗的按钮，直接回到人脸核身页面
     */
    public static final String CODE_79 = "79";
    /**
     * 没有权限，无法打开设置页面
     */
    public static final String CODE_80 = "80";
    /**
     * 进入到系统设置页
     */
    public static final String CODE_81 = "81";
    /**
     * 权限检查失败
     */
    public static final String CODE_82 = "82";
    /**
     * 差分相机数据准备好
     */
    public static final String CODE_83 = "83";
    /**
     * 人脸核身芝麻分，有效抓拍数量
     */
    public static final String CODE_84 = "84";
    /**
     * mCameraPreviewView#surfaceCreated
     */
    public static final String CODE_85 = "85";
    /**
     * 不在3D可疑值列表中
     */
    public static final String CODE_86 = "86";
    /**
     * 在3D可疑值列表中
     */
    public static final String CODE_87 = "87";
    /**
     * 在死体列表中
     */
    public static final String CODE_88 = "88";
    /**
     * 屏幕截图
     */
    public static final String CODE_89 = "89";
    /**
     * 系统相机数据准备好
     */
    public static final String CODE_90 = "90";
    /**
     * 人脸核身活体值
     */
    public static final String CODE_100 = "100";
    /**
     * 初始化人脸核身 Facade，成功
     */
    public static final String CODE_1 = "1";
    /**
     * RiskFromNet 风控结果
     */
    public static final String CODE_1_B = "1";
    /**
     * 初始化人脸核身 Facade，失败
     */
    public static final String CODE_2 = "2";
    /**
     * NetFailed 值是 触发活体
     */
    public static final String CODE_2_B = "2";
    /**
     * 初始化活体检测，成功
     */
    public static final String CODE_3 = "3";
    /**
     * RiskFromCache 缓存风控结果
     */
    public static final String CODE_1_C = "1";
    /**
     * 初始化活体检测，失败
     */
    public static final String CODE_4 = "4";
    /**
     * CacheFailed 值是 间隔上限
     */
    public static final String CODE_2_C = "2";
    /**
     * 跳转到人脸核身
     */
    public static final String CODE_5 = "5";
    /**
     * BizRisk 值是 触发BizRisk
     */
    public static final String CODE_3_B = "3";
    /**
     * 开始启动倒计时
     */
    public static final String CODE_6 = "6";
    /**
     * 倒计时结束，没有取消触发活体的倒计时
     */
    public static final String CODE_101 = "101";
    /**
     * 取消了触发活体的倒计时
     */
    public static final String CODE_7 = "7";
    /**
     * SDK内部错误码
     */
    public static final String CODE_NEG110 = "-110";
    /**
     * 退出页面时，取消了倒计时
     */
    public static final String CODE_8 = "8";
    /**
     * Api 接口返回的 errno 参数，客户端传递的有 Bundle 传入客户
     */
    public static final String CODE_NEG1 = "-1";
    /**
     * 重新取帧
     */
    public static final String CODE_9 = "9";
    /**
     * 重新取裁剪人脸
     */
    public static final String CODE_NEG2 = "-2";
    /**
     * IDiFaceOmissionCallback 接收到回调
     */
    public static final String CODE_10 = "10";
    /**
     * 没有检测人脸
     */
    public static final String CODE_NEG3 = "-3";
    /**
     * 跳转到二次触发活体
     */
    public static final String CODE_11 = "11";
    /**
     * 具有更多的未知异常 Activity#onActivityResult 中，返回的结果码
     */
    public static final String CODE_NEG10 = "-10";
    /**
     * 切换至辅助相机
     */
    public static final String CODE_12 = "12";
    /**
     * 指定辅助相机逻辑，辅助相机跟主相机拼接，传入到差分SDK
     */
    public static final String CODE_NEG11 = "-11";
    /**
     * 差分SDK返回结果
     */
    public static final String CODE_13 = "13";
    /**
     * Won 值是 差分成功
     */
    public static final String CODE_3001 = "3001";
    /**
     * 对比性能耗时 create DiffPair
     */
    public static final String CODE_14 = "14";
    /**
     * Lost 值是 差分失败
     */
    public static final String CODE_3002 = "3002";
    /**
     * 对比性能耗时 gatherFaceFeatures()
     */
    public static final String CODE_15 = "15";
    /**
     * Cheat 差分值是 发现死体
     */
    public static final String CODE_3003 = "3003";
    /**
     * 对比性能耗时 m1BuildMaskDll()
     */
    public static final String CODE_16 = "16";
    /**
     * 对比性能耗时 m1BuildEffectiveDll()
     */
    public static final String CODE_17 = "17";
    /**
     * 去拍客户取帧
     */
    public static final String CODE_46 = "46";
    /**
     * 客户返回取帧
     */
    public static final String CODE_47 = "47";
    /**
     * 取帧完成，等待底层取帧
     */
    public static final String CODE_48 = "48";
    /**
     * 底层分析中
     */
    public static final String CODE_49 = "49";
    /**
     * 已写入到磁盘，磁盘路径与下面的参数"path"对应
     */
    public static final String CODE_50 = "50";
    /**
     * 3D可疑底层返回结果，NoFriend 值是 3D不能过
     */
    public static final String CODE_53 = "53";
    /**
     * 重新构造的帧
     */
    public static final String CODE_54 = "54";
    /**
     * 去掉3D可疑的catchTime时间
     */
    public static final String CODE_55 = "55";
    /**
     * 构造的帧写入到磁盘
     */
    public static final String CODE_56 = "56";

    /**
     * 创建一个Exit参数
     *
     * @param exitType 退出类型
     * @return result
     */
    public static HashMap<String, Object> createExitParams(String exitType) {
        // Returns a new mutable map on each call, so the caller can add more keys or pass it to
        // addBioType; createExitParams("x") gives {exitType=x}.
        HashMap<String, Object> params = new HashMap<>();
        // Only this one key is set, so any other exit details must be added to the returned map by
        // the caller.
        params.put("exitType", exitType);
        return params;
    }

    /**
     * 标记当前的业务类型
     *
     * @param result result
     * @return result
     */
    public static Map<String, Object> addBioType(Map<String, Object> result, String bioType) {
        // A null map is replaced by a new HashMap instead of failing, so the result is never null;
        // with null input the returned map is not the one passed in, and callers must use the
        // return value.
        if (result == null) {
            result = new HashMap<>();
        }
        // Writes into the caller's map in place and replaces any earlier bioType, so calling it
        // twice keeps only the last value; a null bioType is stored as a null value.
        result.put("bioType", bioType);
        // Returns the same instance that was changed, so the call can be nested inside a logging
        // call.
        return result;
    }
}
