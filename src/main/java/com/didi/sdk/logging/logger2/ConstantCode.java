/*
 * Holds the status keys and result codes for each stage of the native logger: loading the native
 * library, init, opening a file and writing. Each stage has one String key and a block of negative
 * int codes, and the thousands digit gives the stage (-1xxx init, -2xxx open, -4xxx write, -5xxx
 * library load), so a bare code still shows where it came from. Within a block the codes step by
 * 10. Init has two success codes (-1010 and -1020), and open and write have one each (-2010,
 * -4010); every other code names a failure.
 */
package com.didi.sdk.logging.logger2;

import androidx.annotation.RestrictTo;

/**
 * CLogger运行状态协议码
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ConstantCode {

    /**
     * Key string for the init stage. It is declared apart from the init code block below, unlike
     * the open and write keys.
     */
    public static final String CLOGGER_INIT_STATUS = "clogger_init";

    /**
     * Key for the native library load stage. Its only code here is CLOGGER_LOAD_SO_FAIL.
     */
    public static final String CLOGGER_LOAD_SO = "logger_loadso";

    /**
     * No success code is declared for the library load. -5020 lies outside the init, open and
     * write blocks.
     */
    public static final int CLOGGER_LOAD_SO_FAIL = -5020;

    // ------------------ CLogger 初始化  ------------------------
    /** 初始化成功并且f2p_open调用后使用内存缓存 **/
    public static final int CLOGGER_INIT_SUCCESS_MMAP   = -1010;

    /** 初始化成功仅仅使用内存缓存 **/
    public static final int CLOGGER_INIT_SUCCESS_MEMORY = -1020;

    /** clogger初始化失败_申请内存失败 **/
    public static final int CLOGGER_INIT_FAIL_NOCACHE   = -1030;

    /** clogger初始化失败_无法动态申请空间 **/
    public static final int CLOGGER_INIT_FAIL_NOMALLOC  = -1040;

    /** clogger 初始化写入头信息失败 **/
    public static final int CLOGGER_INIT_FAIL_HEADER    = -1050;

    /** clogger JNI 层出错 **/
    public static final int CLOGGER_INIT_FAIL_JNI       = -1060;


    // ------------------ CLogger 文件开启  ------------------------
    public static final String CLOGGER_OPEN_STATUS      = "clogger_open";

    /** 文件开启成功 **/
    public static final int CLOGGER_OPEN_SUCCESS        = -2010;

    /** open文件失败 **/
    public static final int CLOGGER_OPEN_FAIL_IO        = -2020;

    /** open文件时 压缩器初始化失败 **/
    public static final int CLOGGER_OPEN_FAIL_ZLIB      = -2030;

    /** open文件时 压缩器空间不够 **/
    public static final int CLOGGER_OPEN_FAIL_MALLOC    = -2040;

    /** 还没调用f2p_init函数 **/
    public static final int CLOGGER_OPEN_FAIL_NOINIT    = -2050;

    /** opne文件写入头信息失败 **/
    public static final int CLOGGER_OPEN_FAIL_HEADER    = -2060;

    /** open clogger jni 初始化失败 **/
    public static final int CLOGGER_OPEN_FAIL_JNI       = -2070;

    // ------------------ CLogger 文件写入  ------------------------
    public static final String CLOGGER_WRITE_STATUS      = "clogger_write";

    /** 日志写入成功 **/
    public static final int CLOGGER_WRITE_SUCCESS        = -4010;

    /** 日志写入失败因为传进去的值不可用 **/
    public static final int CLOGGER_WRITE_FAIL_PARAM     = -4020;

    /** 日志写入失败是因每条日志的最大长度超过了预设置值 **/
    public static final int CLOGGER_WRITE_FAIL_MAXFILE    = -4030;

    /** 日志写入前有新的日志在压缩，但新的内存申请不下来,不做压缩 **/
    public static final int CLOGGER_WRITE_FAIL_MALLOC    = -4040;

    /** open clogger 文件还没开启,写入头信息失败 **/
    public static final int CLOGGER_WRITE_FAIL_HEADER    = -4050;

    /** 写入函数时 jni层初始化失败 **/
    public static final int CLOGGER_WRITE_FAIL_JNI       = -4060;

}
