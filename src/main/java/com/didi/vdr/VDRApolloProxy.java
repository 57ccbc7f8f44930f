/*
 * Reads VDR and ESKF settings from Apollo toggles, caches them in public static fields and exposes
 * them through typed getters. Most getters build their value on the first call: they fetch a
 * toggle with Apollo.o and copy values from its c() experiment only when a() is true. They then
 * apply local overrides (Config.overrideEnabled, the min-system flag, device-model lists) and
 * store the result, so later calls return the cached value. getDeviceType, getMinFrequencyUs and
 * getVirtualGyroscopePhoneType query Apollo on every call. getSensorDelay and getGnssSampleTime
 * combine the ESKF experiment array with sensorSamples, and getEskfExperimentConfig consults the
 * device-type list and the memory control before caching.
 */
package com.didi.vdr;

import android.text.TextUtils;

import com.didi.vdr.memoryutils.MemoryInfoUtils;
import com.didi.vdr.omegautils.OmegaUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * VDR Apollo 配置代理
 */
public class VDRApolloProxy {
    /**
     * Each cache stays null until its getter first runs; omegaUploadControlValue uses -1 for the
     * same purpose. Resetting a cache to null makes the next call read Apollo again.
     */
    public static DailyRandomServiceParams dailyRandomServiceParams;
    public static int[] eskfExperimentConfig;
    public static VDRSensorSample sensorSample;
    public static int omegaUploadControlValue = -1;
    public static ESKFMinSystemStatus minSystemStatus;
    /**
     * These are boxed so null can mean not read yet. Three getters read the same
     * loc_sdk_trace_omega_configs toggle but cache separately.
     */
    public static Boolean minSysEnabled;
    public static Boolean gnssMeaEnabled;
    public static Boolean gpsStatusEnabled;

    /**
     * This array has eleven values, indexed as read in getMemoryInfoControl. Indices 0 and 3 are
     * forced to 0 when the deviceModel string is in the matching phone-type list.
     */
    public static double[] memoryInfoControl;

    /**
     * Builds the status once. When a() is true for the mini-system toggle, all fields come from
     * its experiment; then a true argument forces isApolloMinSystemOpen on and the group to 1 on
     * top. The argument matters only on the first call; later calls return the cached object
     * whatever is passed.
     */
    public static ESKFMinSystemStatus getEskfMinSystemStatus(boolean isMinSysEnabled) {
        if (minSystemStatus ==null) {
            minSystemStatus = new ESKFMinSystemStatus();
            IToggle toggle = Apollo.o(Config.eskfMiniSystemExperimentKey);
            if (toggle.a()) {
                IExperiment exp = toggle.c();
                minSystemStatus.isApolloMinSystemOpen = true;
                minSystemStatus.eskfMinSystemGroup = exp.k(Config.eskfMiniSystemGroupKey, Config.zeroValueU);
                minSystemStatus.eskfTimeDiffThreshold = exp.k(Config.timeDiffThresholdKey, Config.defaultTimeDiffThreshold);
                minSystemStatus.eskfContinuousFrequencyThreshold = exp.k(Config.continuousFrequencyThresholdKey, Config.defaultContinuousFrequency);
                minSystemStatus.gnssBlockContinuousCountThreshold = exp.k(Config.gnssBlockContinuousCountThresholdKey, Config.defaultContinuousCount);
            }
            if (isMinSysEnabled) {
                minSystemStatus.isApolloMinSystemOpen = true;
                minSystemStatus.eskfMinSystemGroup = Config.oneValueS;
            }
            return minSystemStatus;
        }
        return minSystemStatus;
    }

    /**
     * ESKF最小化系统状态
     */
    public static class ESKFMinSystemStatus {
        /**
         * With the toggle off and the argument false, the status stays closed with group -1 and
         * thresholds 3000, 5 and 10.
         */
        public boolean isApolloMinSystemOpen = false;
        public int eskfMinSystemGroup = -1;
        public int eskfTimeDiffThreshold = Config.defaultTimeDiffThreshold;
        public int eskfContinuousFrequencyThreshold = Config.defaultContinuousFrequency;
        public int gnssBlockContinuousCountThreshold = Config.defaultContinuousCount;
        @Override
        public String toString() {
            return "ESKFMinSystemStatus{" +
                    "isApolloMinSystemOpen=" + isApolloMinSystemOpen +
                    ", eskfMinSystemGroup=" + eskfMinSystemGroup +
                    ", eskfTimeDiffThreshold=" + eskfTimeDiffThreshold +
                    ", eskfContinuousFrequencyThreshold=" + eskfContinuousFrequencyThreshold +
                    ", gnssBlockContinuousCountThreshold=" + gnssBlockContinuousCountThreshold +
                    '}';
        }
    }

    /**
     * sensorSamples is null until getVDRSensorSample assigns its seven-element array. The
     * is...Enabled getters and getNavRgMaxSize index into that array directly.
     */
    public static class VDRSensorSample {
        /**
         * sensorSamples：
         * index0:sensorDelay
         * index1:gnss_enable
         * index2:nmea_enable
         * index3:sampleTime
         * index4:gnss_status_enable
         * index5:lost_gps_enable
         * index6:nav_rg_max_size
         */
        public int[] sensorSamples = null;
        //scan fences 配置相关
        public int isScanFencesEnable = 0;
        public String scanFences = "";
        public int scanFencesDistThreshold = 0;
        /**
         * 10 * 60 = 600, the same number getVDRSensorSample passes with scan_max_time_threshold.
         */
        public int scanMaxTimeThreshold = 10 * 60;

        @Override
        public String toString() {
            return "VDRSensorSample{" +
                    "sVDRSensorSamples=" + Arrays.toString(sensorSamples) +
                    ", isScanFencesEnable=" + isScanFencesEnable +
                    ", scanFences='" + scanFences + '\'' +
                    ", scanFencesDistThreshold=" + scanFencesDistThreshold +
                    ", scanMaxTimeThreshold=" + scanMaxTimeThreshold +
                    '}';
        }
    }

    /**
     * 获取Apollo中的每日随机采集参数
     */
    public static DailyRandomServiceParams getDailyRandomServiceParams() {
        // The result is built once. numThreshold stays -1 and sampleTime 0 unless a() is true or
        // Config.overrideEnabled is set; the override gives 500 and 7200 whatever Apollo holds.
        if (dailyRandomServiceParams == null) {
            dailyRandomServiceParams = new DailyRandomServiceParams();
            IToggle toggle = Apollo.o("map_locsdk_sensor_random_trace");
            if(toggle.a()){
                dailyRandomServiceParams.numThreshold = toggle.c().k("num_threshold", Config.zeroValueC);
                dailyRandomServiceParams.sampleTime = toggle.c().k("sample_time", Config.zeroValueC);
            }
            if (Config.overrideEnabled) {
                dailyRandomServiceParams.numThreshold = 500;
                dailyRandomServiceParams.sampleTime = Config.twoHoursSeconds;
            }
            LogHelper.getInstance().logError("getDailyRandomServiceNumber => " + dailyRandomServiceParams.numThreshold + "," + dailyRandomServiceParams.sampleTime);
        }
        return dailyRandomServiceParams;
    }


    public static class DailyRandomServiceParams {
        public int numThreshold = Config.minusOneValue;
        public long sampleTime = 0;
    }

    /**
     * 获取device_type值
     */
    public static String getDeviceType() {
        // This is not cached, so Apollo is queried on each call. It returns the empty string
        // unless a() is true, and isDeviceTypeNotForEskf treats that as no match.
        String deviceTypeNotForEskfStr = "";

        IToggle expt = Apollo.o(Config.deviceTypeVersionControlKey);
        if (expt.a()) {
            IExperiment e = expt.c();
            deviceTypeNotForEskfStr = e.b(Config.deviceTypeKey, "");
        }

        return deviceTypeNotForEskfStr;
    }

    public static double[] getMemoryInfoControl() {
        if(memoryInfoControl==null){
            IToggle toggle = Apollo.o("eskf_memory_info_control");
            // Layout: [0] use_system_memory_info, [1] and [2] system thresholds, [3]
            // use_app_memory_info, [4] through [10] free-memory and heap sizes. Both use flags
            // start at 0 and the rest at -1.
            double[] useMemInfo = {0,-1,-1, 0,-1, -1,-1,-1,-1,-1,-1};
            // These lists decide, at [0], whether system memory use is cleared and, at [1],
            // whether app memory use is cleared. They start from MemoryInfoUtils values and are
            // replaced by Apollo strings when a() is true.
            String[] phoneTypeNoUseMem = {MemoryInfoUtils.cachedText, MemoryInfoUtils.cachedLabel};
            if (toggle.a()) {
                IExperiment exp = toggle.c();
                useMemInfo[0] = exp.b("use_system_memory_info", 0.0).doubleValue();
                useMemInfo[1] = exp.b("system_total_mem_enough_threshold", -1.0).doubleValue();
                useMemInfo[2] = exp.b("system_avail_mem_enough_threshold", -1.0).doubleValue();
                useMemInfo[3] = exp.b("use_app_memory_info", 0.0).doubleValue();
                useMemInfo[4] = exp.b("free_system_memory", -1.0).doubleValue();
                useMemInfo[5] = exp.b("vm_heap_size_limit", -1.0).doubleValue();
                useMemInfo[6] = exp.b("total_vm_heap_size", -1.0).doubleValue();
                useMemInfo[7] = exp.b("free_vm_heap_size", -1.0).doubleValue();
                useMemInfo[8] = exp.b("native_heap_allocated_size", -1.0).doubleValue();
                useMemInfo[9] = exp.b("native_heap_size", -1.0).doubleValue();
                useMemInfo[10] = exp.b("native_heap_free_size", -1.0).doubleValue();

                // 手机型号判定
                phoneTypeNoUseMem[0] = exp.b("phone_type_no_use_sys_mem", MemoryInfoUtils.cachedText);
                phoneTypeNoUseMem[1] = exp.b("phone_type_no_use_app_mem", MemoryInfoUtils.cachedLabel);
            }
            LogHelper.getInstance().logError("MemoryInfoUtils::getESKFMemoryInfoControl:" + Arrays.toString(useMemInfo));
    // 机型判定
            if (isDeviceInList(phoneTypeNoUseMem[0])) {
                useMemInfo[0] = 0;
            }
            if (isDeviceInList(phoneTypeNoUseMem[1])) {
                useMemInfo[3] = 0;
            }
            LogHelper.getInstance().logError("MemoryInfoUtils::getESKFMemoryInfoControl after phone_type judgment:" + Arrays.toString(useMemInfo));
            // The cache is set only here, so the list checks run only on the first call.
            memoryInfoControl = useMemInfo;
        }
        return memoryInfoControl;
    }

    /**
     * 获取Apollo实验中的ESKF实验配置
     */
    public static int[] getEskfExperimentConfig() {
        // The array holds {group, sampleTime, delayTime}. When isDeviceTypeNotForEskf is true, {2,
        // 0, 0} is cached without reading the experiment or checking memory.
        if (eskfExperimentConfig == null) {
            // groups[0]=group，默认2
            // groups[1]=sampleTime 时间长度，默认0
            // groups[2]=delayTime，默认0
            int[] groups = {2, 0, 0};
            // 机型过滤
            if(isDeviceTypeNotForEskf()){
                eskfExperimentConfig = groups;
                return groups;
            }

            IToggle toggle = Apollo.o(Config.locsdkEskfExperimentKey);
            if (toggle.a()) {
                IExperiment exp = toggle.c();
                int group = exp.k(Config.groupKey, 0);
                int sampleTime = exp.k(Config.experimentSampleTimeKey, 0);
                int delayTime = exp.k(Config.delayTimeKey, 0);
                groups[0] = group;
                groups[1] = sampleTime;
                groups[2] = delayTime;
                LogHelper.getInstance().logError("requestESKFExperiment => group:" + group + " sampleTime:" + sampleTime + " delayTime:" + delayTime);
            } else {
                LogHelper.getInstance().logError("AB_LOCSDK_VDR_ESKF_EXPERIMENT is not allow => " + Arrays.toString(groups));
            }

            //内存判断
            if (groups[0] == 1 || groups[0] == 2) {
                //计算是否满足内存条件
                Map<String, String> extrasMap = new HashMap<>();
                if (!MemoryInfoUtils.checkMemoryConfig(getMemoryInfoControl())) {
                    Config.eskfMemoryInsufficient = true;
                } else {
                    extrasMap.put("android_control_version_status", "memory_is_enough");
                }
            }
            eskfExperimentConfig = groups;
        }

        return eskfExperimentConfig;
    }

    /**
     * ESKF实验的delay时间
     */
    public static int getEskfDelayTime() {
        return getEskfExperimentConfig()[2];
    }

    //获取sensor的delay时间
    public static int getSensorDelay() {
        int[] eskfExperimentSamples = getEskfExperimentConfig();
        int[] sensorSamples = getVDRSensorSample().sensorSamples;

        int sensorDelay;
        // Example: an experiment of {0, 0, 0} with sensorSamples[0] = 0 gives 20000. {2, 0, 0},
        // which is also what a() being false leaves, gives 10000 whatever sensorSamples holds.
        if (eskfExperimentSamples[1] > Config.zeroValueE || eskfExperimentSamples[0] == 2 || eskfExperimentSamples[0] == 1) {
            sensorDelay = Config.defaultGnssDelay;
        } else {
            sensorDelay = sensorSamples[Config.zeroValueE];
            if (sensorDelay <= 0) {
                sensorDelay = Config.defaultSampleTimeLimit;
            }
        }
        return sensorDelay;
    }

    public static boolean isEskfDefaultGroup() {
        // This is also true when the device-type filter matched, because that path caches group 2.
        return getEskfExperimentConfig()[0] == 2;
    }



    /**
     * OmegaUpload事件是否开启
     */
    public static boolean isOmegaUploadEnabled() {
        // -1 means not read yet. After the first call, the cache holds the experiment's sample
        // value, or 0 when a() is false. A value of 0 or -1 gives false; any other value is passed
        // to OmegaUtils.hitPerMilleSample on each call.
        if (-1 == omegaUploadControlValue) {
            IToggle toggle = Apollo.o(Config.omegaUploadControlKey);
            if (toggle.a()) {
                IExperiment exp = toggle.c();
                omegaUploadControlValue = exp.k(Config.sampleKey, Config.zeroValueC);
            } else {
                omegaUploadControlValue = Config.zeroValueC;
            }
        }

        if (Config.zeroValueC == omegaUploadControlValue || -1 == omegaUploadControlValue) {
            return false;
        } else {
            return OmegaUtils.hitPerMilleSample(omegaUploadControlValue);
        }
    }

    public static VDRSensorSample getVDRSensorSample() {
        if (sensorSample == null) {
            sensorSample = new VDRSensorSample();
            IToggle toggle = Apollo.o(Config.vdrSensorSampleKey);
            // Before Apollo is read, the array is {20000, 0, 0, 0, 0, 0, 0}. When a() is true,
            // every element is replaced: index 0 is read with 10000 and index 3 with 7200 passed
            // alongside their keys.
            int[] isAllow = {Config.defaultSampleTimeLimit, Config.zeroValueG, Config.zeroValueG, Config.zeroValueG, Config.zeroValueG, Config.zeroValueG, Config.zeroValueG};

            if (toggle.a()) {
                IExperiment exp = toggle.c();
                isAllow[0] = exp.b(Config.sensorDelayKey, Config.defaultGnssDelay).intValue();
                isAllow[1] = exp.b(Config.gnssEnableKey, Config.zeroValueG).intValue();
                isAllow[2] = exp.b(Config.nmeaEnableKey, Config.zeroValueG).intValue();
                isAllow[3] = exp.b(Config.sensorSampleTimeKey, Config.twoHoursSeconds).intValue();
                isAllow[4] = exp.b(Config.gnssStatusEnableKey, Config.zeroValueG).intValue();
                isAllow[5] = exp.b(Config.lostGpsEnableKey, Config.zeroValueG).intValue();
                isAllow[6] = exp.b(Config.navRgMaxSizeKey, Config.zeroValueG).intValue();

                sensorSample.isScanFencesEnable = exp.b("is_scan_fences_enable", Config.zeroValueC).intValue();
                sensorSample.scanFences = exp.b("scan_fences", "");
                sensorSample.scanFencesDistThreshold = exp.b("scan_fences_dist_threshold", 0).intValue();
                sensorSample.scanMaxTimeThreshold = exp.b("scan_max_time_threshold", 10 * 60).intValue();
            }
            sensorSample.sensorSamples = isAllow;

            // The override runs after the Apollo read. It sets a fixed list of 17 comma-joined
            // number pairs separated by ';' and a threshold of 500. scanMaxTimeThreshold keeps its
            // Apollo or initial value.
            if (Config.overrideEnabled) {
                //参数默认值
                sensorSample.isScanFencesEnable = 1;
                sensorSample.scanFences = "116.28178,40.04805;116.28137,40.04787;115.944271,40.379124;116.35371,39.94304;116.507639,39.94463;116.418858,39.504571;116.32851,39.720555;116.484819,39.902341;116.300595,39.850812;116.39716,39.79123;116.37901,39.86499;116.988259,40.0427;116.58798,40.08079;116.614839,40.056982;116.594535,40.079964;116.3213,39.89591;116.42717,39.90378";
                sensorSample.scanFencesDistThreshold = 500;
            }

            LogHelper.getInstance().logError("requestVDRSensorSample samples:" + sensorSample);
        }

        return sensorSample;
    }

    /**
     * nav_rg_max_size 配置值
     */
    public static int getNavRgMaxSize() {
        // Index 6 is 0 unless Apollo supplies nav_rg_max_size.
        int[] isAllow = getVDRSensorSample().sensorSamples;
        return isAllow[6];
    }

    /**
     * A positive experiment sampleTime wins; otherwise sensorSamples[3] is used, with negatives
     * clamped to 0. Example: {1, 0, 0} with sensorSamples[3] = 7200 gives 7200, while {1, 300, 0}
     * gives 300.
     */
    public static int getGnssSampleTime() {
        int[] gnssExperimentSamples = getEskfExperimentConfig();
        int[] isAllow = getVDRSensorSample().sensorSamples;

        int gnssSampleTime;
        int mGnssExperimentSampleTime = gnssExperimentSamples[1];
        if (mGnssExperimentSampleTime > 0) {
            gnssSampleTime = mGnssExperimentSampleTime;
        } else {
            int mSampleTime = isAllow[3];
            gnssSampleTime = mSampleTime > 0 ? mSampleTime : 0;
        }

        return gnssSampleTime;
    }
    public static boolean isMinSysEnabled() {
        // Any min_sys_enable above 0 counts as enabled. The answer is cached, so later Apollo
        // changes are not seen; the two getters below work the same way.
        if(minSysEnabled == null) {
            IToggle toggle = Apollo.o("loc_sdk_trace_omega_configs");
            if (toggle.a()) {
                IExperiment obj = toggle.c();
                minSysEnabled = obj.k("min_sys_enable", 0) > 0;
            } else {
                minSysEnabled = false;
            }
        }
        return minSysEnabled;
    }
    public static boolean isGnssMeaEnabled() {
        if(gnssMeaEnabled == null) {
            IToggle toggle = Apollo.o("loc_sdk_trace_omega_configs");
            if (toggle.a()) {
                IExperiment obj = toggle.c();
                gnssMeaEnabled = obj.k("gnss_mea_enable", 0) > 0;
            } else {
                gnssMeaEnabled = false;
            }
        }
        return gnssMeaEnabled;
    }

    public static boolean isGpsStatusEnabled() {
        if(gpsStatusEnabled == null) {
            IToggle toggle = Apollo.o("loc_sdk_trace_omega_configs");
            if (toggle.a()) {
                IExperiment obj = toggle.c();
                gpsStatusEnabled = obj.k("gps_status_enable", 0) > 0;
            } else {
                gpsStatusEnabled = false;
            }
        }
        return gpsStatusEnabled;
    }

    /**
     * This is not cached, and it returns -1 unless a() is true.
     */
    public static long getMinFrequencyUs() {
        long minFrequencyVal = -1;
        IToggle toggle = Apollo.o("vdrsdk_sensor_frequency");
        if (toggle.a()) {
            IExperiment exp = toggle.c();
            minFrequencyVal = exp.b("min_frequency_us", -1l);
        }

        LogHelper.getInstance().logError(String.format("vdrsdk_sensor_frequency min_frequency_us:"+minFrequencyVal));
        return minFrequencyVal;
    }

    /**
     * 输出GNSS状态信息Apollo
     */
    public static boolean isGnssStatusEnabled() {
        // These four getters each read one index of sensorSamples (4 gnss status, 5 lost gps, 2
        // nmea, 1 gnss). Any nonzero value counts as enabled.
        return getVDRSensorSample().sensorSamples[4] != 0;
    }

    /**
     * lost_gps 是否开启
     */
    public static boolean isLostGpsEnabled() {
        return getVDRSensorSample().sensorSamples[5] != 0;
    }

    public static boolean isNmeaEnabled() {
        return getVDRSensorSample().sensorSamples[2] != 0;

    }

    public static boolean isGnssEnabled() {
        return getVDRSensorSample().sensorSamples[1] != 0;

    }

    /**
     * device_type 用于eskf 实验过滤机型
     *
     * @return true 符合配置
     */
    public static boolean isDeviceTypeNotForEskf() {
        // True only when an entry of the comma-separated device_type list, after trimming, equals
        // the WsgSecInfo.c0() string ignoring case. For example, the list "A1, b2" with model "B2"
        // gives true, while an empty list or empty model gives false.
        String deviceTypeNotForEskfStr = getDeviceType();

        if (TextUtils.isEmpty(deviceTypeNotForEskfStr)) {
            LogHelper.getInstance().logError("deviceTypeNotForEskfStr is error");
            return false;
        }

        String deviceModel = WsgSecInfo.c0();
        LogHelper.getInstance().logError("Device Model:" + deviceModel);
        if (TextUtils.isEmpty(deviceModel)) {
            LogHelper.getInstance().logError("deviceModel is error");
            return false;
        }

        String[] strings_temp = deviceTypeNotForEskfStr.split(",");
        // A list made only of commas splits to an empty array and takes the else branch. Empty
        // entries inside the list are skipped.
        if (strings_temp != null && strings_temp.length != 0) {
            boolean have_value = false;
            for (String value_str :
                    strings_temp) {
                if (!TextUtils.isEmpty(value_str)) {
                    if (deviceModel.equalsIgnoreCase(value_str.trim())) {
                        have_value = true;
                        break;
                    }
                }
            }
            return have_value;
        } else {
            LogHelper.getInstance().logError("the strings_temp is error");
            return false;
        }
    }

    /**
     * 判断当前机型是否在虚拟陀螺仪机型列表中
     * 机型列表以逗号分割，例如"SM-G9500,ASUS_X00QD"
     * 获取不到或者匹配不到，返回false
     */
    public static boolean isVirtualGyroscopeDevice() {
        // This uses the same matching as isDeviceTypeNotForEskf, against the phone_type list
        // fetched again on each call.
        String virtualGyroscopeStr = getVirtualGyroscopePhoneType();

        if (TextUtils.isEmpty(virtualGyroscopeStr)) {
            LogHelper.getInstance().logError("virtualGyroscopeStr is error");
            return false;
        }

        String deviceModel = WsgSecInfo.c0();
        LogHelper.getInstance().logError("Device Model:" + deviceModel);
        if (TextUtils.isEmpty(deviceModel)) {
            LogHelper.getInstance().logError("deviceModel is error");
            return false;
        }

        String[] strings_temp = virtualGyroscopeStr.split(",");
        if (strings_temp != null && strings_temp.length != 0) {
            boolean have_value = false;
            for (String value_str :
                    strings_temp) {
                if (!TextUtils.isEmpty(value_str)) {
                    if (deviceModel.equalsIgnoreCase(value_str.trim())) {
                        have_value = true;
                        break;
                    }
                }
            }
            return have_value;
        } else {
            LogHelper.getInstance().logError("strings_temp is error");
            return false;
        }
    }

    /**
     * This is not cached; it logs and returns the empty string unless a() is true.
     */
    public static String getVirtualGyroscopePhoneType() {
        String virtualGyroscopeStr = "";

        IToggle expt = Apollo.o("eskf_virtual_gyroscope_control");
        if (expt.a()) {
            IExperiment e = expt.c();
            virtualGyroscopeStr = e.b("phone_type", "");
        }
        LogHelper.getInstance().logError("getVirtualGyroscopeControl success:" + virtualGyroscopeStr);
        return virtualGyroscopeStr;
    }

    /**
     * 判断当前设备型号是否在list中
     */
    public static boolean isDeviceInList(String listName) {
        // getMemoryInfoControl uses this matcher. Only list entries are trimmed, not the model
        // string, so a model with surrounding spaces matches no entry.
        if (TextUtils.isEmpty(listName)) {
            LogHelper.getInstance().logError("phoneTypeNoUseMem is error");
            return false;
        }

        String deviceModel = WsgSecInfo.c0();
        if (TextUtils.isEmpty(deviceModel)) {
            LogHelper.getInstance().logError("The device model is error");
            return false;
        }

        String[] strings_temp = listName.split(",");
        if (strings_temp != null && strings_temp.length != 0) {
            boolean have_value = false;
            for (String value_str :
                    strings_temp) {
                if (!TextUtils.isEmpty(value_str)) {
                    if (deviceModel.equalsIgnoreCase(value_str.trim())) {
                        have_value = true;
                        break;
                    }
                }
            }
            return have_value;
        } else {
            LogHelper.getInstance().logError("strings_temp value is error");
            return false;
        }
    }

}
