/*
 * Fills a caller-supplied string map with request parameters in three groups. The groups are
 * host-configured values from UpgradeConfig providers, values from SystemUtil and NetworkUtil, and
 * an id from OmegaHelper. Each method writes into the map it is given and returns nothing. Because
 * keys can repeat across groups, the last call for a key decides its value.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.upgrade.report.OmegaHelper;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.NetworkUtil;
import com.didichuxing.upgrade.util.SystemUtil;

import java.util.Map;

public class ParamCombiner {

    /**
     * Each provider is skipped when it is null, so keys for unset providers are simply absent.
     */
    public void addConfigParams(Map<String, String> params) {
        UpgradeConfig.IGetCityId cityId = UpgradeConfig.cityIdProvider;
        if (cityId != null) {
            params.put(ServerParam.KEY_CITY_ID, cityId.getCityId());
        }

        UpgradeConfig.IGetUid uid = UpgradeConfig.uidProvider;
        if (uid != null) {
            params.put(ServerParam.KEY_UID, uid.getDidiPassengerUid());
        }

        UpgradeConfig.IGetLanguage lang = UpgradeConfig.languageProvider;
        if (lang != null) {
            params.put(ServerParam.KEY_LANG, lang.getLanguage());
        }

        Map<String, String> extraParams = UpgradeConfig.extraParams;
        if (extraParams != null && extraParams.size() > 0) {
            // The extra params are merged after city, uid and lang, so an extra entry with the
            // same key replaces them. biz_name, biz_id and channel are written later and therefore
            // win over extras.
            params.putAll(UpgradeConfig.extraParams);
        }

        // biz_name
        UpgradeConfig.IGetBusinessName businessName = UpgradeConfig.businessNameProvider;
        if (businessName != null) {
            params.put(ServerParam.KEY_BIZ_NAME, businessName.getBusinessName());
        }

        // biz_id
        if (UpgradeConfig.businessIdProvider != null) {
            // Appending "" turns whatever getBusinessId returns into its string form.
            params.put(ServerParam.KEY_BIZ_ID, UpgradeConfig.businessIdProvider.getBusinessId() + "");
        }

        // channel
        if (!TextUtils.isEmpty(UpgradeConfig.packageId)) {
            params.put(ServerParam.KEY_CHANNEL, UpgradeConfig.packageId);
        }
    }

    /**
     * These values are written without null checks. Whether a null value is accepted depends on
     * the Map implementation the caller passes in.
     */
    public void addDeviceParams(Context context, Map<String, String> params) {
        params.put(ServerParam.KEY_MODEL, SystemUtil.getSecureSerial());
        params.put(ServerParam.KEY_OS_VERSION, SystemUtil.getSecureBootId());
        params.put(ServerParam.KEY_PIXELS, SystemUtil.getScreenSize());
        params.put(ServerParam.KEY_CPU, SystemUtil.getSecureAccountId());
        params.put(ServerParam.KEY_CPU_ABI, SystemUtil.getSecureId());
        params.put(ServerParam.KEY_BRAND, SystemUtil.getSecureToken());

        //sdk version
        params.put(ServerParam.KEY_SDK_VERSION, "2.2.42-androidx");
    }

    /**
     * os_type is the only constant here. Every other value comes from a utility call made at the
     * moment this method runs.
     */
    public void addAppParams(Context context, Map<String, String> params) {
        params.put(ServerParam.KEY_OS_TYPE, "android");
        params.put(ServerParam.KEY_VERSION_CODE, String.valueOf(SystemUtil.getSecureFlag()));
        params.put(ServerParam.KEY_VERSION, SystemUtil.getSecureName());
        params.put(ServerParam.KEY_NETWORK_TYPE, NetworkUtil.getNetworkType());
        params.put(ServerParam.KEY_APP_NAME, SystemUtil.getSecureDeviceKey());
        params.put(ServerParam.KEY_OID, OmegaHelper.getInstance().getOmegaId());

        // uid is written here and again in addConfigParams under the same key, so whichever of the
        // two runs later sets the value.
        UpgradeConfig.IGetUid uid = UpgradeConfig.uidProvider;
        if (uid != null) {
            params.put(ServerParam.KEY_UID, uid.getDidiPassengerUid());
        }
    }
}
