package com.didichuxing.upgrade.sdk;

import androidx.annotation.NonNull;

import com.didichuxing.upgrade.view.IUpgradeDialog;

import java.util.Map;

/**
 * 升级配置信息
 */
@SuppressWarnings("all")
public class UpgradeConfig {

    /** 业务 id 提供器 */
    public static IGetBusinessId businessIdProvider;
    /** 业务名称提供器 */
    public static IGetBusinessName businessNameProvider;
    /** 语言提供器 */
    public static IGetLanguage languageProvider;
    /** 经度提供器 */
    public static IGetLongitude longitudeProvider;
    /** 纬度提供器 */
    public static IGetLatitude latitudeProvider;
    /** 城市 id 提供器 */
    public static IGetCityId cityIdProvider;
    /** Uid 提供器 */
    public static IGetUid uidProvider;
    /** token 提供器 */
    public static IGetDidiToken didiTokenProvider;
    /** 手机号提供器 */
    public static IGetPhone phoneProvider;
    /** 通知栏相关参数 */
    public static IGetNotifyParams notifyParams;
    /** 缩放倍数 */
    public static double scale = 0;
    /** 升级包唯一标识 */
    public static String packageId = "";
    /** 用户通用 dialog*/
    public static IUpgradeDialog upgradeDialog;
    /** 除通用参数外的额外参数 */
    public static Map<String, String> extraParams;
    /** 版本更新的 api */
    public static String apiUrl = "";
    /** 日志的级别，参考 UpLogger 中的级别 */
    public static int logLevel = 2;
    /** 是否为调试模式 */
    public static boolean debugMode = false;

    /**
     *  通知栏相关参数
     */
    public interface IGetNotifyParams {

        /**
         * 图标资源 id
         */
        @NonNull
        int getNotifyIconId();

        /**
         * 标题
         */
        @NonNull
        String getNotifyTitle();

        /**
         * 具体的更新内容
         */
        @NonNull
        String getNotifyContent();

        /**
         * 所属 channel
         */
        @NonNull
        String getNotifyChannel();

    }

    /**
     * 业务 id 提供器
     */
    public interface IGetBusinessId {
        int getBusinessId();
    }

    /**
     * 业务名称提供器
     */
    public interface IGetBusinessName {
        String getBusinessName();
    }

    /**
     * 手机号提供器
     */
    public interface IGetPhone {
        String getPhone();
    }

    /**
     * token 提供器
     */
    public interface IGetDidiToken {
        String getDidiToken();
    }

    /**
     * 城市 id 提供器
     */
    public interface IGetCityId {
        String getCityId();
    }

    /**
     *  乘客 uid 提供器
     */
    public interface IGetUid {
        String getDidiPassengerUid();
    }

    /**
     * 语言提供器
     */
    public interface IGetLanguage {
        String getLanguage();
    }

    /**
     * 经度提供器
     */
    public interface IGetLongitude {
        String getLongitude();
    }

    /**
     * 纬度提供器
     */
    public interface IGetLatitude {
        String getLatitude();
    }
}
