/*
 * Holds the SDK's fixed names, remote addresses and directory names, and builds the remote config
 * file address for an app, version and environment. The host-type getters each return the primary
 * constant whatever host type is passed.
 */
package com.didi.mait.sdk.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;

/**
 * 系统常量
 */
public class MTConstant {

    public static final String SDK_NAME = "mait";

    //  配置文件名
    public static final String CONFIG_FILE_NAME = "config.json";
    public static final String ROOT_DIR = "mait";

    //  配置请求的基地址
    public static final String CONFIG_BASE_URL =
            "https://config-cdn.example/mait/config/";

    public static final String CONFIG_BASE_URL_BACKUP =
            "https://config-cdn.example/mait/config/";

    // 根据APP和版本号拼接配置文件名
    public static final String APP_CONFIG_FORMAT = "mait_%s_android%s.json";
    public static final String APP_STABLE_CONFIG_FORMAT = "mait_%s_android%s_stable.json";
    public static final String PREVIEW_CONFIG_FORMAT = "mait_%s_preview.json";

    @SuppressLint("SwitchIntDef")
    public static String buildConfigUrl(String appid, String appVer, @Mait.Env int env,
            @Mait.HostType int hostType) {
        // An empty or null version adds nothing; appVer "1.2" gives "_1.2", while no version gives
        // a file name like mait_app_android.json.
        String verPart = "";
        if (!TextUtils.isEmpty(appVer)) {
            verPart = "_" + appVer;
        }

        String url;
        // Env 2 selects the stable file, env 3 the preview file, and any other value the regular
        // file.
        switch (env) {
            default:
                // Example: appid "app" with appVer "1.2" gives the base address followed by
                // mait_app_android_1.2.json.
                url = String.format(CONFIG_BASE_URL + APP_CONFIG_FORMAT, appid, verPart);
                break;

            case 2:
                url = String.format(CONFIG_BASE_URL + APP_STABLE_CONFIG_FORMAT, appid, verPart);
                break;

            case 3:
                // The preview format takes only the app id, so preview file names never carry a
                // version.
                url = String.format(CONFIG_BASE_URL + PREVIEW_CONFIG_FORMAT, appid);
                break;
        }

        return url;
    }

    // 获取上传地址的接口
    public static final String PUBLIC_URL_API =
            "https://upload-portal.example/upload/getPublicUrls.node";

    public static final String PUBLIC_URL_API_BACKUP =
            "https://upload-portal.example/upload/getPublicUrls.node";

    @SuppressLint("SwitchIntDef")
    public static String getPublicUrlApi(@Mait.HostType int hostType) {
        return PUBLIC_URL_API;
    }

    // 上传HOST
    public static final String UPLOAD_HOST_URL =
            "https://upload-portal.example";

    public static final String UPLOAD_HOST_URL_BACKUP =
            "https://upload-portal.example";

    @SuppressLint("SwitchIntDef")
    public static String getUploadHost(@Mait.HostType int hostType) {
        return UPLOAD_HOST_URL;
    }

    // 包存放目录名
    public static final String PACKAGES_DIR = "packages";

    public static final String PACKAGES_DIR_BACKUP = "packages";

    // 获取下载成功后的标识文件后缀名
    public static final String SUCCESS_MARK_SUFFIX = ".SUCCESS";

    // 不同加载模式
    public static final String LOAD_MODE_NORMAL = "normal";
    public static final String LOAD_MODE_LAZY = "lazy";
    public static final String LOAD_MODE_PREVIEW = "preview";


    @SuppressLint("SwitchIntDef")
    public static String getPackagesDir(@Mait.HostType int hostType) {
        return PACKAGES_DIR;
    }


}
