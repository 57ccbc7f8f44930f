/*
 * Builds request parameter maps and sends them through the three RPC interfaces. The create*Params
 * methods fill a HashMap and, except createNewConfigParams, sign it by putting sig last, computed
 * by renderSignatureStr over every key already present. The send helpers each make a fresh
 * RpcServiceFactory from the Context, bind one interface to either the config or the bind base
 * URL, and start the call. The Object the service returns is dropped, so results and errors arrive
 * only through the callback.
 */
package com.didi.sdk.numsecurity.net.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.net.model.BizBindData;
import com.didi.sdk.numsecurity.net.model.NsResponse;
import com.didi.sdk.numsecurity.net.service.NsBusinessService;
import com.didi.sdk.numsecurity.net.service.NsConfigService;
import com.didi.sdk.numsecurity.net.service.NsMiddleTelService;
import com.didi.sdk.numsecurity.utils.AesEncryptUtils;
import com.didi.sdk.numsecurity.utils.DeviceUtils;
import com.didi.sdk.numsecurity.utils.MD5;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec2.binary.Base64;
import org.apache.commons.codec2.binary.Hex;

/**
 * All members are static, so the class is used without creating an instance.
 */
public class NsNetServiceUtil {

    /**
     * This is the secret passed by all four signing builders as the prefix of the string that
     * renderSignatureStr hashes.
     */
    private final static String SINGATURE = "YOUR_SIGNATURE_SECRET";

    /**
     * These are parameter-name constants; in the builders below, only PARAM_KEY_TOKEN and
     * PARAM_KEY_SIG are used, and the other keys are written as literals.
     */
    private final static String PARAM_KEY_TOKEN = "token";
    private final static String PARAM_KEY_PHONE_NUM = "src";
    private final static String PARAM_KEY_IS_CALLOUT = "isCallOut";
    private final static String PARAM_KEY_CALLED_NUM = "dst";
    private final static String PARAM_KEY_ORDER_END_TIEM = "orderEndTime";
    private final static String PARAM_KEY_SIG = "sig";
    private final static String PARAM_KEY_BIZ_ID = "serviceId";
    private final static String PARAM_KEY_CALLER_ACTOR = "srcActor";
    private final static String PARAM_KEY_CALLED_ACTOR = "dstActor";
    private final static String PARAM_KEY_ORDER_ID = "orderId";
    private final static String PARAM_KEY_ROOM_ID = "roomId";
    private final static String PARAM_KEY_CITY_ID = "cityId";
    private final static String PARAM_KEY_LAT = "lat";
    private final static String PARAM_KEY_LNG = "lng";
    private final static String PARAM_KEY_CALLER_NUM = "src";
    private final static String PARAM_KEY_CALL_ID = "callId";
    private final static String PARAM_KEY_APP_VERSION = "appVersion";

    /**
     * The config base URL serves getNsConfigFromNet and getNewConfig, while every other send
     * helper uses the bind URL below.
     */
    private static String NS_NEW_CONFIG_URL = "https://service.example";
    private static String NS_URL_FOR_MIDDLE = "https://service.example";

    public static boolean isUseTest = true;

    /**
     * This helper takes an Object-valued map, unlike the others, because NsConfigService declares
     * HashMap<String, Object>.
     */
    public static void getNsConfigFromNet(Context context, HashMap<String, Object> params,
                                          final RpcService.Callback<NsResponse> callback) {
        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        final String url = getConfigUrl();
        NsConfigService nsConfigService = rpcFactory.newRpcService(NsConfigService.class, url);
        nsConfigService.getNsConfig(params, callback);
    }

    /**
     * This helper points NsBusinessService at the config URL, while getNsBindData and unBind point
     * the same interface at the bind URL.
     */
    public static void getNewConfig(Context context, HashMap<String, String> params, final RpcService.Callback<String> callback) {
        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        final String url = getConfigUrl();
        NsBusinessService nsConfigService = rpcFactory.newRpcService(NsBusinessService.class, url);
        nsConfigService.getConfig(params, callback);
    }
    public static void getNsBindData(Context context, HashMap<String, String> params, final RpcService.Callback<BizBindData> callback) {
        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        final String url = getBindUrl();
        NsBusinessService nsConfigService = rpcFactory.newRpcService(NsBusinessService.class, url);
        nsConfigService.getNsBindData(params, callback);
    }

    public static void unBind(Context context, HashMap<String, String> params, final RpcService.Callback<BizBindData> callback) {
        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        final String url = getBindUrl();
        NsBusinessService nsConfigService = rpcFactory.newRpcService(NsBusinessService.class, url);
        nsConfigService.unBind(params, callback);
    }

    /**
     * This and the three helpers below differ only in the NsMiddleTelService method they call;
     * none of them checks params for null, so a null returned by a builder is passed straight
     * through.
     */
    public static void getNewSubBindFromNet(Context context, HashMap<String, String> params, final RpcService.Callback<BindRes> callback) {

        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        final String url = getBindUrl();
        NsMiddleTelService nSBindService = rpcFactory.newRpcService(NsMiddleTelService.class, url);
        nSBindService.getNewSubBind(params, callback);
    }

    public static void getQueryBindTelFromNet(Context context, HashMap<String, String> params, final RpcService.Callback<BindRes> callback) {

        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        final String url = getBindUrl();
        NsMiddleTelService nSBindService = rpcFactory.newRpcService(NsMiddleTelService.class, url);
        nSBindService.getQueryBindTel(params, callback);
    }

    public static void getPreCallFromNet(Context context, HashMap<String, String> params, final RpcService.Callback<BindRes> callback) {

        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        final String url = getBindUrl();
        NsMiddleTelService nSBindService = rpcFactory.newRpcService(NsMiddleTelService.class, url);
        nSBindService.getPreCall(params, callback);
    }

    public static void getrealTelFromNet(Context context, HashMap<String, String> params, final RpcService.Callback<BindRes> callback) {

        RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
        final String url = getBindUrl();
        NsMiddleTelService nSBindService = rpcFactory.newRpcService(NsMiddleTelService.class, url);
        nSBindService.getrealTel(params, callback);
    }


    private static String getConfigUrl() {
        return NS_NEW_CONFIG_URL;
    }

    private static String getBindUrl() {
        return NS_URL_FOR_MIDDLE;
    }

    /**
     * 绑定参数
     */
    public static HashMap<String, String> createBindParams(Context context, NsBindData bindData, String tempTel) {

        // Returns null when there is no bind payload, before any key is written, and callers must
        // check for it.
        if (null == bindData || null == bindData.bindData)
            return null;
        String token = bindData.token;

        HashMap<String, String> subBindMap = new HashMap<>();
        subBindMap.put(PARAM_KEY_TOKEN, token);
        String maskPhone = bindData.tel;
        // Both numbers are encrypted up front, and an output equal to its input is treated as
        // failed encryption.
        String realPhone = AesEncryptUtils.encrypt(maskPhone);
        String maskTmpPhone = tempTel;
        String realTmpPhone = AesEncryptUtils.encrypt(maskTmpPhone);
        // Encryption is used only when tel is present and neither number came back unchanged; one
        // failure sends both numbers in plaintext.
        boolean usedEncrypt = maskPhone != null;
        if(maskPhone == null) {
            NumSecuritySDK.logger.info("createBindParams tel is null");
        }
        if(maskPhone != null && maskPhone.equals(realPhone)) {
            NumSecuritySDK.logger.info("createBindParams tel encrypt fail");
            usedEncrypt = false;
        }
        // The temp number is checked only when it is non-empty, so a missing tempTel never
        // disables encryption.
        if(!TextUtils.isEmpty(maskTmpPhone) && maskTmpPhone.equals(realTmpPhone)) {
            NumSecuritySDK.logger.info("createBindParams tel encrypt fail");
            usedEncrypt = false;
        }

        subBindMap.put("bindData", bindData.bindData.encodeData);
        subBindMap.put("version", "1");
        // Only the encrypted branch adds data_version, and either branch leaves out tempTel when
        // it is empty.
        if(usedEncrypt) {
            subBindMap.put("data_version", "1.1.0");
            subBindMap.put("tel", realPhone);
            if (!TextUtils.isEmpty(realTmpPhone)) {
                subBindMap.put("tempTel", realTmpPhone);
            }
        } else{
            subBindMap.put("tel", bindData.tel);
            if (!TextUtils.isEmpty(tempTel)) {
                subBindMap.put("tempTel", tempTel);
            }
        }

        subBindMap.put("appVersion", DeviceUtils.getAppVersion(context));
        // The signature is computed after every other key is put so that it covers them; a key
        // added after this line would not be signed.
        subBindMap.put("sig", renderSignatureStr(subBindMap, SINGATURE));
        return subBindMap;
    }

    /**
     * This builder matches createBindParams except for the extra keys tempTelCC, smsValidate and
     * appVersion, version "2", and appVersion being put before the phone fields.
     */
    public static HashMap<String,String> createSubBindParams(Context context,  NsBindData bindData, String tempTel, String tmpTelValidate, String cc) {
        if (null == bindData || null == bindData.bindData)
            return null;
        String token = bindData.token;
        HashMap<String, String> subBindMap = new HashMap<>();
        subBindMap.put("token", token);
        String maskPhone = bindData.tel;
        String realPhone = AesEncryptUtils.encrypt(maskPhone);
        String maskTmpPhone = tempTel;
        String realTmpPhone = AesEncryptUtils.encrypt(maskTmpPhone);
        boolean usedEncrypt = maskPhone != null;
        if(maskPhone == null) {
            NumSecuritySDK.logger.info("createSubBindParams tel is null");
        }
        if(maskPhone != null && maskPhone.equals(realPhone)) {
            NumSecuritySDK.logger.info("createSubBindParams tel encrypt fail");
            usedEncrypt = false;
        }
        if(!TextUtils.isEmpty(maskTmpPhone) && maskTmpPhone.equals(realTmpPhone)) {
            NumSecuritySDK.logger.info("createSubBindParams tel encrypt fail");
            usedEncrypt = false;
        }

        if(!TextUtils.isEmpty(cc)) {
            // Every plus sign is removed, so "+86" is sent as "86"; the key is left out when cc is
            // empty.
            subBindMap.put("tempTelCC", cc.replace("+", ""));
        }
        subBindMap.put("bindData", bindData.bindData.encodeData);
        // This value may be null; the map then holds a null value, and renderSignatureStr signs it
        // as the text "null".
        subBindMap.put("smsValidate", tmpTelValidate);
        subBindMap.put("appVersion", DeviceUtils.getAppVersion(context));
        subBindMap.put("version", "2");
        if(usedEncrypt) {
            subBindMap.put("data_version", "1.1.0");
            subBindMap.put("tel", realPhone);
            if (!TextUtils.isEmpty(realTmpPhone)) {
                subBindMap.put("tempTel", realTmpPhone);
            }
        } else{
            subBindMap.put("tel", bindData.tel);
            if (!TextUtils.isEmpty(tempTel)) {
                subBindMap.put("tempTel", tempTel);
            }
        }
        subBindMap.put("sig", renderSignatureStr(subBindMap, SINGATURE));
        return subBindMap;
    }

    /**
     * Nothing here is null-checked or encrypted, and the two ints are sent as decimal strings. The
     * sig covers exactly the seven keys put above it.
     */
    public static HashMap<String,String> createNsBindDataParams(String orderId, int bizId, int cityId, String drvTelReal, String drvName,
                                                          String pasTelReal, String pasName) {

        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("oid", orderId);
        reqParams.put("sid", String.valueOf(bizId));
        reqParams.put("cityId", String.valueOf(cityId));
        reqParams.put("drvTel", drvTelReal);
        reqParams.put("drvId", drvName);
        reqParams.put("cusTel", pasTelReal);
        reqParams.put("cusId", pasName);
        reqParams.put(PARAM_KEY_SIG, renderSignatureStr(reqParams, SINGATURE));
        return reqParams;
    }

    /**
     * This builder matches createBindParams key for key, with only the log tag differing.
     */
    public static HashMap<String,String> createPreCallParams(Context context, NsBindData bindData, String tempTel) {
        if (null == bindData || null == bindData.bindData)
            return null;
        String token = bindData.token;
        HashMap<String, String> subBindMap = new HashMap<>();
        subBindMap.put("token", token);
        String maskPhone = bindData.tel;
        String realPhone = AesEncryptUtils.encrypt(maskPhone);
        String maskTmpPhone = tempTel;
        String realTmpPhone = AesEncryptUtils.encrypt(maskTmpPhone);
        boolean usedEncrypt = maskPhone != null;
        if(maskPhone == null) {
            NumSecuritySDK.logger.info("createPreCallParams tel is null");
        }
        if(maskPhone != null && maskPhone.equals(realPhone)) {
            NumSecuritySDK.logger.info("createPreCallParams tel encrypt fail");
            usedEncrypt = false;
        }
        if(!TextUtils.isEmpty(maskTmpPhone) && maskTmpPhone.equals(realTmpPhone)) {
            NumSecuritySDK.logger.info("createPreCallParams tel encrypt fail");
            usedEncrypt = false;
        }

        subBindMap.put("bindData", bindData.bindData.encodeData);
        subBindMap.put("version", "1");
        if(usedEncrypt) {
            subBindMap.put("data_version", "1.1.0");
            subBindMap.put("tel", realPhone);
            if (!TextUtils.isEmpty(realTmpPhone)) {
                subBindMap.put("tempTel", realTmpPhone);
            }
        } else{
            subBindMap.put("tel", bindData.tel);
            if (!TextUtils.isEmpty(tempTel)) {
                subBindMap.put("tempTel", tempTel);
            }
        }

        subBindMap.put("appVersion", DeviceUtils.getAppVersion(context));
        subBindMap.put("sig", renderSignatureStr(subBindMap, SINGATURE));
        return subBindMap;
    }

    /**
     * 获取新的config config
     */
    public static HashMap<String, String> createNewConfigParams() {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("tag", "android");
        reqParams.put("version", "1.0.1");
        reqParams.put("sequence", "0");
        return reqParams;
    }

    /**
     * Builds the request signature from the key-sorted parameters, joined behind the secret.
     */
    private static String renderSignatureStr(Map<String, String> requestParams, String signature) {

        // HashMap iteration order is unspecified, so the entries are sorted by key to make the
        // signed string repeatable; String.compareTo orders by char code, so "Z" comes before "a".
        List<Map.Entry<String, String>> treeList = new ArrayList<>(requestParams.entrySet());
        Collections.sort(treeList,
            new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(
                    Map.Entry<String, String> o1, Map.Entry<String, String> o2
                ) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            }
        );
        StringBuilder sb = new StringBuilder();
        // For example, with the secret S and params {tel="1 2", a="x"}, the string becomes
        // "S&a=x&tel=12", because spaces are stripped from values.
        sb.append(signature + "&");
        // For an empty map, the trailing "&" after the secret is kept, so the hashed text is "S&".
        if (!requestParams.isEmpty()) {
            for (Map.Entry<String, String> eachOne : treeList) {
                sb.append(eachOne.getKey()).append("=");
                if (eachOne.getValue() != null) {
                    String tempValue = eachOne.getValue();
                    tempValue = tempValue.replace(" ", "");
                    sb.append(tempValue).append(
                        "&"
                    );
                } else {
                    // A null value is appended as the text "null", so a null value and the string
                    // "null" sign the same.
                    sb.append(eachOne.getValue()).append("&");
                }
            }
            // This drops the "&" left after the last pair.
            sb.deleteCharAt(sb.length() - 1);
        }
        // The joined text goes through MD5.md5, then Hex.e, and the getBytes() of that result is
        // passed to Base64.z to give the value stored as sig.
        return Base64.z(Hex.e(MD5.md5(sb.toString())).getBytes());
    }
}
