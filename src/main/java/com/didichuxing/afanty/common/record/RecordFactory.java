/*
 * Builds records for upload by calling device, app and user collectors and storing each result
 * under a key from Constants. createBaseRecord supplies identity fields. createChanceRecord merges
 * those fields and adds device state and logcat. createFeedbackRecord copies a chance record into
 * a FeedbackRecord and adds a sequence number. createFullRecord fills its own fields directly,
 * adds IMSI and custom info, and skips logcat; each record it creates gets a new random rid.
 */
package com.didichuxing.afanty.common.record;

import android.text.TextUtils;

import com.didichuxing.afanty.common.AfantyConfig;
import com.didichuxing.afanty.common.collector.LogcatCollector;
import com.didichuxing.afanty.common.collector.MemoryCollector;
import com.didichuxing.afanty.common.collector.NetworkCollector;
import com.didichuxing.afanty.common.collector.PackageCollector;
import com.didichuxing.afanty.common.collector.ScreenCollector;
import com.didichuxing.afanty.common.collector.UserInfoCollector;
import com.didichuxing.afanty.common.utils.CommonUtil;
import com.didichuxing.afanty.common.utils.Constants;
import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class RecordFactory {
    /**
     * 创建基础记录
     *
     * @return 基础记录
     */
    public static Record createBaseRecord() {
        Record rec = new Record();
        // A new random UUID per record; merge carries it into the chance and feedback records, so
        // they keep the base record's rid.
        rec.put(Constants.KEY_RID, UUID.randomUUID().toString());
        // KEY_OID_ALIAS has the same value as KEY_OID, so this fills the same oid entry that
        // createFullRecord fills.
        rec.put(Constants.KEY_OID_ALIAS, UserInfoCollector.getId());
        rec.put(Constants.KEY_UID, SwarmUtil.getUserUid());
        rec.put(Constants.KEY_HUIDU_UID, SwarmUtil.getHuiduId());
        rec.put(Constants.KEY_CITY_ID, SwarmUtil.getCityId());
        rec.put(Constants.KEY_BUSINESS_ID, SwarmUtil.getBusinessId());
        return rec;
    }

    public static ChanceRecord createChanceRecord() {

        ChanceRecord chanceRec = new ChanceRecord();
        Record baseRec = createBaseRecord();
        // Merged before the collector calls, so the identity fields are present even if a
        // collector below throws.
        chanceRec.merge(baseRec);

        // One try covers all the collectors: the first Throwable stops the rest, and the record is
        // returned with only the keys put before it, so later keys such as logcat are the first to
        // go missing.
        try {
            chanceRec.put(Constants.KEY_TIMESTAMP, new Date().getTime());

            // 内存信息
            chanceRec.put(Constants.KEY_MEMORY_INFO, MemoryCollector.getMemoryInfo());
            chanceRec.put(Constants.KEY_SYSTEM_MEMORY_INFO, MemoryCollector.getSystemMemoryInfo());

            // 网络信息
            chanceRec.put(Constants.KEY_NETWORK_TYPE, NetworkCollector.getNetworkType());

            // 包信息
            chanceRec.put(Constants.KEY_APP_NAME, PackageCollector.getAppName());
            chanceRec.put(Constants.KEY_APP_VERSION, PackageCollector.getAppVersion());
            chanceRec.put(Constants.KEY_APP_VERSION_NAME, PackageCollector.getAppVersionName());

            // 操作系统信息
            chanceRec.put(Constants.KEY_OS_TYPE, "android");
            chanceRec.put(Constants.KEY_OS_VERSION, PackageCollector.getOsVersion());
            // Stores the numeric API level from Build.VERSION.SDK_INT, not a release string.
            chanceRec.put(Constants.KEY_OS_VERSION_NAME, CommonUtil.getSdkVersion());

            // 设备信息
            chanceRec.put(Constants.KEY_MODEL, PackageCollector.getModel());
            chanceRec.put(Constants.KEY_BRAND, PackageCollector.getBrand());
            chanceRec.put(Constants.KEY_SCREEN_SIZE, ScreenCollector.getScreenSize());
            chanceRec.put(Constants.KEY_SCREEN_INFO, ScreenCollector.getScreenInfo());

            // logcat
            chanceRec.setLogcat(LogcatCollector.getLogcat().getBytes());
        } catch (Throwable ignore) {
        }

        return chanceRec;
    }

    public static FeedbackRecord createFeedbackRecord() {
        // createChanceRecord returns a plain ChanceRecord, so its entries are copied into a new
        // FeedbackRecord rather than cast.
        ChanceRecord chanceRec = createChanceRecord();

        FeedbackRecord feedbackRec = new FeedbackRecord();
        feedbackRec.merge(chanceRec);
        // Put after the merge, so seq is the only key not inherited from the chance record.
        feedbackRec.put(Constants.KEY_SEQ, UserInfoCollector.getSeq(Constants.KEY_F_SEQ));

        return feedbackRec;
    }

    /**
     * Unlike createChanceRecord, the collectors here are not wrapped in a try, so an exception
     * from any of them reaches the caller; only the custom info block is guarded.
     */
    public static Record createFullRecord() {
        Record allRec = new Record();

        allRec.put(Constants.KEY_TIMESTAMP, new Date().getTime());

        // 内存信息
        allRec.put(Constants.KEY_MEMORY_INFO, MemoryCollector.getMemoryInfo());
        allRec.put(Constants.KEY_SYSTEM_MEMORY_INFO, MemoryCollector.getSystemMemoryInfo());

        // 网络信息
        allRec.put(Constants.KEY_NETWORK_TYPE, NetworkCollector.getNetworkType());

        // 包信息
        allRec.put(Constants.KEY_APP_NAME, PackageCollector.getAppName());
        allRec.put(Constants.KEY_APP_VERSION, PackageCollector.getAppVersion());
        allRec.put(Constants.KEY_APP_VERSION_NAME, PackageCollector.getAppVersionName());

        // 操作系统信息
        allRec.put(Constants.KEY_OS_TYPE, "android");
        allRec.put(Constants.KEY_OS_VERSION, PackageCollector.getOsVersion());
        allRec.put(Constants.KEY_OS_VERSION_NAME, CommonUtil.getSdkVersion());

        // 设备信息
        allRec.put(Constants.KEY_MODEL, PackageCollector.getModel());
        allRec.put(Constants.KEY_BRAND, PackageCollector.getBrand());
        allRec.put(Constants.KEY_SCREEN_SIZE, ScreenCollector.getScreenSize());
        allRec.put(Constants.KEY_SCREEN_INFO, ScreenCollector.getScreenInfo());

        // 数据透传
        allRec.put(Constants.KEY_RID, UUID.randomUUID().toString());
        allRec.put(Constants.KEY_OID, UserInfoCollector.getId());
        allRec.put(Constants.KEY_UID, SwarmUtil.getUserUid());
        allRec.put(Constants.KEY_PHONE_COUNTRY_CODE, SwarmUtil.getUserPhoneCountryCode());
        allRec.put(Constants.KEY_CANONICAL_COUNTRY_CODE, SwarmUtil.getCanonicalCountryCode());
        allRec.put(Constants.KEY_LANG, SwarmUtil.getLang());
        // Uses the nav key, while createBaseRecord stores the same value under huiduid.
        allRec.put(Constants.KEY_NAV_HUIDU_ID, SwarmUtil.getHuiduId());
        allRec.put(Constants.KEY_IS_DEBUG, WsgSecInfo.isDebug());
        allRec.put(Constants.KEY_CITY_ID, SwarmUtil.getCityId());
        allRec.put(Constants.KEY_BUSINESS_ID, SwarmUtil.getBusinessId());
        // A null or empty IMSI adds neither imsi nor carrier. For a 15-character IMSI, carrier
        // takes the first five characters, which in the IMSI format are the 3-digit country code
        // and a 2-digit network code; for example, 460001234567890 gives 46000. Other lengths
        // store only imsi.
        String imsi = NetworkCollector.getImsi();
        if (!TextUtils.isEmpty(imsi)) {
            allRec.put(Constants.KEY_IMSI, imsi);
            if (imsi.length() == 15) {
                allRec.put(Constants.KEY_CARRIER, imsi.substring(0, 5));
            }
        }

        try {
            // Any Exception from getCustomInfo is swallowed, and a null or empty map leaves
            // custom_info out.
            Map<String, Object> customInfoMap = AfantyConfig.getCustomInfo();
            if (customInfoMap != null && !customInfoMap.isEmpty()) {
                allRec.put(Constants.KEY_CUSTOM_INFO, customInfoMap);
            }
        } catch (Exception ignore) {
        }
        return allRec;
    }
}
