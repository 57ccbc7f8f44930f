/*
 * Adapts the WeChat open SDK to the WxPayInter service, which is registered for routing under one
 * alias. launchApp must run first: it creates and registers the IWXAPI held in api, which every
 * other request uses, and initSdk unregisters and drops it. Each request method fills one SDK
 * request object from its arguments and sends it. Any exception, including a NullPointerException
 * when api is absent, is caught and reported as an error event with the arguments, not thrown. The
 * capability checks return false when there is no api or no installed app, and otherwise compare
 * the app's supported API level against a fixed threshold.
 */
package com.didi.wxpaysdk_adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.drouter.annotation.Service;
import com.didi.paysdk_business_base.wxpay.WxPayInter;
import com.didi.raven.RavenSdk;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

@Service(alias = "ALIAS_WXPAY", cache = 2 , function = { WxPayInter.class})
public class WxPayAdapter implements WxPayInter {


    // Null until launchApp succeeds and again after initSdk; the capability checks test for null,
    // while the request methods rely on their catch blocks.
    public IWXAPI api;

    @Override
    public void initSdk() {
        // After this, launchApp must be called again before any request can be sent.
        if (api != null) {
            api.unregisterApp();
            api = null;
        }
    }

    /**
     * 调起微信支付【普通单】
     *
     */
    @Override
    public void setExtraParams(HashMap<String, Object> hashMap) {
        // Values are read with String.valueOf, so a missing key becomes the text "null" and does
        // not fail here.
        try {
            PayReq request = new PayReq();
            request.appId           = String.valueOf(hashMap.get("appid"));                  //公众账号ID
            request.partnerId       = String.valueOf(hashMap.get("partnerid"));              //商户号
            request.prepayId        = String.valueOf(hashMap.get("prepayid"));               //预支付交易会话ID
            request.nonceStr        = String.valueOf(hashMap.get("noncestr"));               //随机字符串
            request.timeStamp       = String.valueOf(hashMap.get("timestamp"));              //时间戳
            request.packageValue    = String.valueOf(hashMap.get("package"));                //扩展字段
            request.sign            = String.valueOf(hashMap.get("sign"));                    //签名

            api.sendReq(request);
        } catch (Exception e) {
            // The whole parameter map is serialized to JSON for the error report, so the failing
            // values can be inspected.
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [微信: pay]", new JSONObject(hashMap).toString());
        }
    }

    /**
     * 判断是否安装微信APP
     */
    @Override
    public boolean isWxInstalled() {
        if (api == null) return false;
        return api.isWXAppInstalled();
    }

    @Override
    public boolean isPaySupported() {
        if (api == null) return false;
        if (!isWxInstalled()) return false;
        // Supported API level of the installed app; isOpenApiSupported applies the same threshold.
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= 0x22000001;
    }

    @Override
    public boolean isOpenApiSupported() {
        if (api == null) return false;
        if (!isWxInstalled()) return false;
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= 0x22000001;
    }

    @Override
    public void launchMiniProgram(String mininProgId, int miniProgType, String path) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = mininProgId;
            req.path = path;
            req.miniprogramType = miniProgType;
            api.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [微信: verifyWithMiniApp]",
                    "miniProgId = " + mininProgId + ", miniProgType = " + miniProgType
                            + ", path = " + path);
        }
    }

    @Override
    public void sendRequest(String businessType, String query) {
        try {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = businessType;          //签约业务
            req.query = query;                                  //签约参数
            api.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [微信: zffSign]", "businessType = " + businessType + ", query = " + query);
        }
    }

    @Override
    public boolean isAuthAvailable() {
        if (api == null) return false;
        if (!isWxInstalled()) return false;
        int wxSdkVersion = api.getWXAppSupportAPI();
        // This threshold is higher than the pay checks' threshold, so an app can pass
        // isPaySupported and still fail here.
        return wxSdkVersion >= 0x25020500;
    }

    @Override
    public void setAppId(String hashMap) {
        try {
            // The argument is taken as a URL and sent as an open-web-view request.
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = hashMap;
            api.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [微信: sign]", hashMap);
        }
    }

    @Override
    public boolean isRegistered() {
        if (api == null) return false;
        if (!isWxInstalled()) return false;
        int wxSdkVersion = api.getWXAppSupportAPI();
        // This threshold lies between the pay threshold and the auth threshold.
        return wxSdkVersion >= 0x25010600;
    }

    @Override
    public void setSecretKey(String entrustId) {
        try{
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // The business type is fixed here, and the entrust id is the only query field.
            req.businessType = 12;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pre_entrustweb_id", entrustId);
            req.queryInfo = map;
            api.sendReq(req);
        }catch (Exception e){
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [微信: signNew]",entrustId);
        }

    }

    @Override
    public void setPayParams(HashMap<String, Object> hashMap) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", String.valueOf(hashMap.get("prepayid")));
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // A missing or non-numeric businessType throws NumberFormatException, which is caught
            // below and reported with the whole map; the prepayid value is sent as the token.
            req.businessType = Integer.parseInt(String.valueOf(hashMap.get("businessType")));
            req.queryInfo = map;
            api.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [微信: payHK]", new JSONObject(hashMap).toString());
        }
    }

    /**
     * 获取微信 版本号
     */
    @Override
    public String getDeviceInfo(Context context) {
        // 获取微信 版本号
        String versionName = "0";
        // "0" is returned when no context is given or the package lookup fails.
        if (context == null) return versionName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SERVICES);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 注册微信
     */
    @Override
    public void launchApp(Context context, String appId) {
        // A null context or empty appId is ignored, and any existing api is left in place.
        if (context == null || TextUtils.isEmpty(appId)) return;
        // Creates the instance every other method depends on, then registers the appId with it.
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }
}
