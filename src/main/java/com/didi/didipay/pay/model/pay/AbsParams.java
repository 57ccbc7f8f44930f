/*
 * Base for SDK parameter objects, holding deprecated source fields and an extInfo map from which
 * getUtmInfo derives tracking info on first use and caches it in utmInfo.
 */
package com.didi.didipay.pay.model.pay;

import android.text.TextUtils;

import com.didi.didipay.pay.DidipayUtmInfo;

import java.io.Serializable;
import java.util.Map;

public abstract class AbsParams implements Serializable {

    private static final String TAG = "DDPSDKPageParams";

    /**
     *
     * 总的来源
     * @deprecated 用utmInfo代替
     */
    @Deprecated
    public String sourceApp;

    /**
     *
     * 具体场景
     * @deprecated 用utmInfo代替
     */
    @Deprecated
    public String sourceScene;

    /**
     * 渠道号
     * @deprecated 用utmInfo代替
     */
    @Deprecated
    public String sourceChannel;

    private DidipayUtmInfo utmInfo;

    /**
     * 扩展信息，也用于生成utm信息。
     */
    public Map<String,String> extInfo;

    /**
     * Chooses in order: a stored utmInfo, then the deprecated fields when sourceApp is non-empty,
     * then extInfo when utmSource is non-empty; otherwise it returns null and tries again on the
     * next call. Once built, later edits to sourceApp or extInfo are ignored. Example: extInfo
     * {utmSource=a, utmMedium=b} gives app a and scene b, with channel and channelId read as null
     * from the absent keys.
     */
    public DidipayUtmInfo getUtmInfo() {
        if (utmInfo != null) {
            return utmInfo;
        }

        if (!TextUtils.isEmpty(sourceApp)) {
            utmInfo = new DidipayUtmInfo.Builder()
                .setApp(sourceApp)
                .setScene(sourceScene)
                .setChannel(sourceChannel)
                .build();
            new StringBuilder().append("UtmInfo not valid: create from deprecated field, ").append(utmInfo.toString());
        } else if (extInfo != null && !TextUtils.isEmpty(extInfo.get("utmSource"))) {
                utmInfo = new DidipayUtmInfo.Builder()
                        .setApp(extInfo.get("utmSource"))
                        .setScene(extInfo.get("utmMedium"))
                        .setChannel(extInfo.get("utmCampaign"))
                        .setChannelId(extInfo.get("channelId"))
                        .build();
            new StringBuilder().append("UtmInfo not valid: create from extInfo, ").append(utmInfo.toString());
        }

        return utmInfo;
    }

    public void setUtmInfo(DidipayUtmInfo utmInfo) {
        this.utmInfo = utmInfo;
    }
}
