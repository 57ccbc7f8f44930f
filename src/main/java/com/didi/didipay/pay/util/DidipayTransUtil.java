/*
 * Turns loosely typed bridge input into the SDK's page-parameter objects. getPageParams reads the
 * integer "scene", picks a params class and PageType, and fills the shared token and extInfo
 * through resolveBaseParams. It then adds the fields specific to each scene: signing fields for
 * scenes 1 and 10, usage_scene for 3 and pwdScene for 9. Last, it records the scene itself in
 * extInfo. The extInfo string is parsed as JSON and flattened into a String map by the two
 * getExtInfo overloads. convertBusinessDataParam and getQueryParam are standalone adapters: the
 * first wraps a business-data object as an IBizParam, the second flattens a JSON object into a
 * key=value query string.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IBusinessDataParam;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPsdComponentParams;
import com.didi.didipay.pay.model.pay.DDPSDKQuickPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class DidipayTransUtil {

    /**
     * Returns an adapter that reads cityId, lat and lng from the given object on every call rather
     * than copying them, so later changes to the source show through. phone is always the empty
     * string and extraParams always null. A null argument gives null.
     */
    public static IBizParam convertBusinessDataParam(IBusinessDataParam businessDataParam) {
        if (businessDataParam == null) {
            return null;
        }
        return new IBizParam() {
            @Override public String cityId() {
                return businessDataParam.cityId();
            }

            @Override public String lat() {
                return businessDataParam.lat();
            }

            @Override public String lng() {
                return businessDataParam.lng();
            }

            @Override public String phone() {
                return "";
            }

            @Override public Map<String, String> extraParams() {
                return null;
            }
        };
    }

    /**
     * Empty or null input returns null without any parsing. Malformed JSON is printed and also
     * ends in null, because the null object is handed on to the JSONObject overload, which skips
     * it.
     */
    public static Map<String, String> getExtInfo(String extInfoJsonStr) {
        Map<String, String> extInfo = null;
        if (!TextUtils.isEmpty(extInfoJsonStr)) {
            JSONObject mJSON = null;
            try {
                mJSON = new JSONObject(extInfoJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            extInfo = getExtInfo(mJSON);
        }
        return extInfo;
    }

    /**
     * A missing key and an empty string are treated alike and both return null. Callers therefore
     * overwrite a field only when the JSON carries a non-empty value for it.
     */
    private static String getKeyParam(JSONObject jsonObject, String key) {
        if (!TextUtils.isEmpty(jsonObject.optString(key))) {
            return jsonObject.optString(key);
        }

        return null;
    }

    /**
     * 获取PayParams参数对象，传入参数为如下格式：
     * scene:0,     --- 必传

     * {"merchant_id":"",
     * "merchant_agreement_id":"",
     * "agreement_type":"",
     * "agreement_display_account":"",
     * "notify_url":"",
     * "subject":"",
     * "noncestr":"",
     * "timestamp":"",
     * "device_no":"",
     * "sign":"",
     * "sign_type":""}      --- 如果签约，则必传
     *
     * "token":"" --- 如果验密，则必传
     *
     * "extInfo":"{channelId:xxx}" --- 向Native传递的外部业务参数
     * @return 页面参数，解析失败时为null
     */
    public static DDPSDKPageParams getPageParams(JSONObject jsonObject) {
        DDPSDKPageParams pageParams = null;

        try {

            // optInt yields 0 when scene is missing or not numeric, so such input opens the
            // BINDCARD page of case 0.
            int scene = jsonObject.optInt("scene");
            switch (scene) {
                case 0:
                    // 开通支付
                    pageParams = new DDPSDKCommonPageParams(PageType.BINDCARD);
                    // The cast holds because resolveBaseParams returns the very object passed in.
                    // It returns null only for null arguments, and that cannot happen here, since
                    // a null jsonObject has already failed at optInt.
                    pageParams = (DDPSDKCommonPageParams) resolveBaseParams(pageParams, jsonObject);
                    break;
                case 1:
                    // 签约支付
                    pageParams = new DDPSDKSignCardPageParams();
                    pageParams = (DDPSDKSignCardPageParams) resolveBaseParams(pageParams, jsonObject);
                    pageParams = resolveSignParams((DDPSDKSignCardPageParams) pageParams, jsonObject);
                    break;
                case 2:
                    // H5验密
                    pageParams = new DDPSDKCommonPageParams(PageType.VERIFYPWDH5);
                    pageParams = (DDPSDKCommonPageParams) resolveBaseParams(pageParams, jsonObject);
                    break;
                case 3:
                    // 原生验密
                    pageParams = new DDPSDKVerifyPwdPageParams();
                    pageParams = (DDPSDKVerifyPwdPageParams) resolveBaseParams(pageParams, jsonObject);
                    ((DDPSDKVerifyPwdPageParams) pageParams).usageScene = jsonObject.optInt("usage_scene");
                    break;
                case 4:
                    // 开通管理页
                    pageParams = new DDPSDKCommonPageParams(PageType.MANAGECARD);
                    pageParams = (DDPSDKCommonPageParams) resolveBaseParams(pageParams, jsonObject);
                    break;
                case 6:
                    // 代扣设置页
                    pageParams = new DDPSDKCommonPageParams(PageType.PAYORDERSETTING);
                    pageParams = (DDPSDKCommonPageParams) resolveBaseParams(pageParams, jsonObject);
                    break;
                case 7:
                    // wallet余额页面
                    pageParams = new DDPSDKCommonPageParams(PageType.WALLETBALANCE);
                    pageParams = (DDPSDKCommonPageParams) resolveBaseParams(pageParams, jsonObject);
                    break;
                case 9:
                    // 密码组件页面调用
                    pageParams = new DDPSDKPsdComponentParams();
                    pageParams = (DDPSDKPsdComponentParams) resolveBaseParams(pageParams, jsonObject);
                    ((DDPSDKPsdComponentParams) pageParams).pwdScene = jsonObject.optInt("pwdScene");
                    break;
                // 快捷签约快捷支付参数
                case 10:
                    pageParams = new DDPSDKQuickPayParams();
                    pageParams = (DDPSDKQuickPayParams) resolveBaseParams(pageParams, jsonObject);
                    pageParams = resolveQucikPayParams((DDPSDKQuickPayParams) pageParams, jsonObject);
                    break;
                default:
                    // Unlisted scenes such as 5 or 8 still produce params, with PageType.UNKNOW,
                    // so the caller gets an object rather than null. The return value needs no
                    // reassignment because resolveBaseParams fills the same object in place.
                    pageParams = new DDPSDKCommonPageParams(PageType.UNKNOW);
                    resolveBaseParams(pageParams, jsonObject);
                    break;
            }

            // resolveBaseParams sets extInfo only when the input carried non-empty, parseable
            // extInfo, so the map is created here before the scene is stored. Example: scene 2
            // with extInfo {"channelId":"c1"} ends with PageType.VERIFYPWDH5 and extInfo
            // {channelId=c1, scene=2}.
            if (pageParams.extInfo == null) {
                pageParams.extInfo = new HashMap<>();
            }
            pageParams.extInfo.put("scene", scene + "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return pageParams;
    }

    /**
     * Joins every top-level key and its string value as key=value pairs separated by &, in the
     * object's key iteration order, with values inserted as they are. Example: {"a":"1","b":"x"}
     * gives a=1&b=x. A null or empty object returns null, not an empty string.
     */
    public static String getQueryParam(JSONObject jsonObject) {
        String params = null;
        if (jsonObject != null) {
            try {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String val = jsonObject.getString(key);

                    if (TextUtils.isEmpty(params)) {
                        params = key + "=" + val;
                    } else {
                        params += "&" + key + "=" + val;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    // 解析父类通用参数
    private static DDPSDKPageParams resolveBaseParams(DDPSDKPageParams baseParams, JSONObject jsonObject) {
        // Fills the fields shared by every page type and returns the same object it was given,
        // which lets callers cast the result back to the subclass they passed in. token is set
        // only when non-empty. extInfo is replaced only when it parses into a non-empty map;
        // otherwise any existing map is kept. Null params or null JSON give null.
        if (baseParams != null && jsonObject != null) {
            if (!TextUtils.isEmpty(jsonObject.optString("token"))) {
                baseParams.token = jsonObject.optString("token");
            }
            // 如果有extInfo则解析，否则为空
            if (!TextUtils.isEmpty(jsonObject.optString("extInfo"))) {
                Map<String, String> exInfoMap = DidipayTransUtil.getExtInfo(jsonObject.optString("extInfo"));
                if (exInfoMap != null) {
                    baseParams.extInfo = exInfoMap;
                }
            }
            return baseParams;
        }
        return null;
    }

    // 解析快捷签约参数
    private static DDPSDKQuickPayParams resolveQucikPayParams(DDPSDKQuickPayParams pageParams,
                                                          JSONObject jsonObject) {
        // Copies the eleven signing fields from the JSON, each only when present and non-empty, so
        // fields left out keep their earlier values. timestamp lands in timeStamp and device_no in
        // deviceNo. Returns null when either argument is null.
        if (pageParams != null && jsonObject != null) {
            if (getKeyParam(jsonObject, "merchant_id") != null) {
                pageParams.merchantId = getKeyParam(jsonObject, "merchant_id");
            }

            if (getKeyParam(jsonObject, "merchant_agreement_id") != null) {
                pageParams.merchantAgreementId = getKeyParam(jsonObject, "merchant_agreement_id");
            }

            if (getKeyParam(jsonObject, "agreement_type") != null) {
                pageParams.agreementType = getKeyParam(jsonObject, "agreement_type");
            }

            if (getKeyParam(jsonObject, "agreement_display_account") != null) {
                pageParams.agreementDisplayAccount = getKeyParam(jsonObject, "agreement_display_account");
            }

            if (getKeyParam(jsonObject, "notify_url") != null) {
                pageParams.notifyUrl = getKeyParam(jsonObject, "notify_url");
            }

            if (getKeyParam(jsonObject, "subject") != null) {
                pageParams.subject = getKeyParam(jsonObject, "subject");
            }

            if (getKeyParam(jsonObject, "noncestr") != null) {
                pageParams.noncestr = getKeyParam(jsonObject, "noncestr");
            }

            if (getKeyParam(jsonObject, "timestamp") != null) {
                pageParams.timeStamp = getKeyParam(jsonObject, "timestamp");
            }

            if (getKeyParam(jsonObject, "device_no") != null) {
                pageParams.deviceNo = getKeyParam(jsonObject, "device_no");
            }

            if (getKeyParam(jsonObject, "sign") != null) {
                pageParams.sign = getKeyParam(jsonObject, "sign");
            }

            if (getKeyParam(jsonObject, "sign_type") != null) {
                pageParams.signType = getKeyParam(jsonObject, "sign_type");
            }
        } else {
            return null;
        }
        return pageParams;
    }

    // 解析签约参数
    private static DDPSDKSignCardPageParams resolveSignParams(DDPSDKSignCardPageParams pageParams,
                                                          JSONObject jsonObject) {

        // Performs the same field-by-field copy as resolveQucikPayParams, with the same eleven
        // keys, applied to signing-page params.
        if (pageParams != null && jsonObject != null) {
            if (getKeyParam(jsonObject, "merchant_id") != null) {
                pageParams.merchantId = getKeyParam(jsonObject, "merchant_id");
            }

            if (getKeyParam(jsonObject, "merchant_agreement_id") != null) {
                pageParams.merchantAgreementId = getKeyParam(jsonObject, "merchant_agreement_id");
            }

            if (getKeyParam(jsonObject, "agreement_type") != null) {
                pageParams.agreementType = getKeyParam(jsonObject, "agreement_type");
            }

            if (getKeyParam(jsonObject, "agreement_display_account") != null) {
                pageParams.agreementDisplayAccount = getKeyParam(jsonObject, "agreement_display_account");
            }

            if (getKeyParam(jsonObject, "notify_url") != null) {
                pageParams.notifyUrl = getKeyParam(jsonObject, "notify_url");
            }

            if (getKeyParam(jsonObject, "subject") != null) {
                pageParams.subject = getKeyParam(jsonObject, "subject");
            }

            if (getKeyParam(jsonObject, "noncestr") != null) {
                pageParams.noncestr = getKeyParam(jsonObject, "noncestr");
            }

            if (getKeyParam(jsonObject, "timestamp") != null) {
                pageParams.timeStamp = getKeyParam(jsonObject, "timestamp");
            }

            if (getKeyParam(jsonObject, "device_no") != null) {
                pageParams.deviceNo = getKeyParam(jsonObject, "device_no");
            }

            if (getKeyParam(jsonObject, "sign") != null) {
                pageParams.sign = getKeyParam(jsonObject, "sign");
            }

            if (getKeyParam(jsonObject, "sign_type") != null) {
                pageParams.signType = getKeyParam(jsonObject, "sign_type");
            }
        } else {
           return null;
        }
        return pageParams;
    }

    /**
     * Flattens the top-level entries into a HashMap, converting each value to its string form with
     * getString. The map is created lazily, so an empty or null object returns null rather than an
     * empty map. A JSONException is printed, and whatever was collected up to that point is
     * returned.
     */
    public static Map<String, String> getExtInfo(JSONObject jsonObject) {
        Map<String, String> extInfo = null;
        if (jsonObject != null) {
            try {
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    String val = jsonObject.getString(key);

                    if (extInfo == null) {
                        extInfo = new HashMap<>();
                    }
                    extInfo.put(key, val);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return extInfo;
    }


}
