/*
 * Wraps the WeChat Open SDK: it checks the installed app, sends pay requests, opens a business
 * webview for payHK and opens a no-password signing page. Two static API handles are created and
 * registered on first use. mWXApi is also read by WXPayEntryActivity, which closes at once if
 * nothing here has created it yet. Because the handles are static, the first appID passed wins,
 * and later calls with another appID reuse it.
 */
package com.didi.sdk.payment.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.util.ToastHelper;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

@Deprecated
public class WXPayHelper implements IPayHelper {

	private final String WEIXIN_CAR_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Shared by every instance and read by WXPayEntryActivity to handle incoming intents; null
	 * until init runs.
	 */
	public static IWXAPI mWXApi;
	public static IWXAPI mWXApiForNoPassword;

	/**
	 * Per instance; only pay sets it, after sending its request.
	 */
	private boolean mHasResult = false;
    private static final String TAG = "WXPayHelper";
    private static final String WX_PACKAGE_NAME = "com.tencent.mm";

	private static final String MIN_PAY_VERSION = "5.0";
	private static final String MIN_NO_PASSWORD_VERSION = "6.2";


    public WXPayHelper() {

	}

    /**
     * Returns "0" when context is null or the package is not found, and compareVersion ranks that
     * below "6.2".
     */
    private String getVersion(Context context) {

        String versionName = "0";
        if(context == null) {
            return versionName;
        }

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(WX_PACKAGE_NAME, PackageManager.GET_SERVICES);
            if(pInfo != null) {
                versionName = pInfo.versionName;
            }
        }
        catch (PackageManager.NameNotFoundException pe) {
            print("NameNotFoundException " + pe.toString());
            pe.printStackTrace();
        }
        return versionName;
    }
	
	/**
	 * Replaces the shared handle; callers run it only while the handle is null.
	 */
	private void init(Context context, String appID) {
		mWXApi = WXAPIFactory.createWXAPI(context, appID);
		mWXApi.registerApp(appID);
    }

	private void initForNoPassword(Context context, String appID) {
		mWXApiForNoPassword = WXAPIFactory.createWXAPI(context, appID);
		mWXApiForNoPassword.registerApp(appID);
	}

    private void print(String msg) {
        Logger logger = LoggerFactory.getLogger(TAG);
        if (logger != null) {
            logger.info("%s %s", TAG, msg);
        }
    }
	
	public boolean hasResult() {
		return mHasResult;
	}
	
	public void setHasResult(boolean isHasResult) {
		mHasResult = isHasResult;
	}

	/**
	 * Throws UnsupportException instead of returning false when the app is missing or its API
	 * level is below the payment minimum; true means both checks passed.
	 */
	@Override
	public boolean isSupport(Activity activity, String appID)
			throws UnsupportException {
		if(mWXApi == null) {
			init(activity, appID);
		}
        if(!mWXApi.isWXAppInstalled())
        {
            print("isWXAppInstalled = " + mWXApi.isWXAppInstalled());
            throw new UnsupportException(activity.getString(R.string.one_payment_error_wx_unsupport));
        }
        // minimum SDK level that supports payment
        if (mWXApi.getWXAppSupportAPI() < 570425345) {
            print("WX version " + mWXApi.getWXAppSupportAPI() + " Build.PAY_SUPPORTED_SDK_INT = 570425345");
            throw new UnsupportException(activity.getString(R.string.one_payment_error_wx_unsupport));
        }
		return true;
	}

    /**
     * Does the same checks as isSupport but against the higher business-webview level that payHK
     * needs.
     */
    public boolean isSupportHK(Activity activity, String appID) throws UnsupportException {
        if(mWXApi == null) {
            init(activity, appID);
        }
        if(!mWXApi.isWXAppInstalled())
        {
            print("isWXAppInstalled = " + mWXApi.isWXAppInstalled());
            throw new UnsupportException(activity.getString(R.string.one_payment_error_wx_unsupport));
        }
        // minimum SDK level that supports the business webview
        if (mWXApi.getWXAppSupportAPI() < 620824064) {
            print("WX version " + mWXApi.getWXAppSupportAPI() + " Build.OPEN_BUSINESS_WEBVIEW_SDK_INT = 620824064");
            throw new UnsupportException(activity.getString(R.string.one_payment_error_wx_unsupport));
        }
        return true;
    }

    /**
     * Returns false instead of throwing. It needs both the API level and a version name of at
     * least "6.2". The name is compared part by part as numbers, so "10.0" sorts above "6.2".
     */
    public boolean isSupportNoPassword(Context context) {
        if(mWXApiForNoPassword == null) {
            initForNoPassword(context, WEIXIN_CAR_APP_ID);
        }

		if (!mWXApiForNoPassword.isWXAppInstalled()) {
			return false;
		}
		return mWXApiForNoPassword.getWXAppSupportAPI() >= 570425345
				&& compareVersion(getVersion(context), MIN_NO_PASSWORD_VERSION) >= 0;
	}

	/**
	 * Returns -1, 0 or 1, and neither argument may be null. Missing parts count as 0, so "6.2"
	 * equals "6.2.0"; "6.10" against "6.2" compares 10 with 2 and returns 1.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? leadingInt(pa[i]) : 0;
			int y = i < pb.length ? leadingInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Reads only the leading digits, so "2-beta" gives 2 and an empty or non-digit part gives 0.
	 */
	private static int leadingInt(String s) {
		int n = 0;
		for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
			n = n * 10 + (s.charAt(i) - '0');
		}
		return n;
	}

	/**
	 * Builds a PayReq from the map and sends it on the shared handle, then sets mHasResult. A
	 * missing key becomes the text "null" through String.valueOf. A failure shows a toast with the
	 * exception message instead of being thrown.
	 */
	@Override
	public void pay(Activity activity, HashMap<String, Object> info) {
		if(mWXApi == null) {
			// This appid matters only when no handle exists yet; an existing handle keeps its
			// earlier registration.
			init(activity, String.valueOf(info.get("appid")));
		} 
		try { 
			String appID = String.valueOf(info.get("appid"));
			String nonceStr = String.valueOf(info.get("noncestr")); 
			String packageValue = String.valueOf(info.get("package"));
			String partnerId = String.valueOf(info.get("partnerid"));
			String prepayId = String.valueOf(info.get("prepayid"));
			String sign = String.valueOf(info.get("sign")); 
			String timeStamp = String.valueOf(info.get("timestamp")); 
			
			final PayReq req = new PayReq();
			req.appId = appID;
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.packageValue = packageValue;
			req.sign = sign; 
			mWXApi.sendReq(req);
			setHasResult(true);
		} catch(Exception e) {
			ToastHelper.showShortInfo(activity, activity.getResources().getString(R.string.abnormal) + "：" + e.getMessage());
		}
	}

	/**
	 * Sends the prepay id as the token of a business-webview request. A missing or non-numeric
	 * businessType throws NumberFormatException, which is caught and shown as a toast, and nothing
	 * is sent.
	 */
	public void payHK(Activity activity, HashMap<String, Object> info) {
        if (mWXApi == null) {
            init(activity, String.valueOf(info.get("appid")));
        }
        try {
            HashMap<String, String> queryInfo = new HashMap<>();
            queryInfo.put("token", String.valueOf(info.get("prepayid")));

            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = Integer.parseInt(String.valueOf(info.get("businessType")));
            req.queryInfo = queryInfo;
            mWXApi.sendReq(req);

        } catch (Exception e) {
            ToastHelper.showShortInfo(activity, activity.getResources().getString(R.string.abnormal) + "：" + e.getMessage());
        }
    }

    /**
     * Opens requestURL in a webview through the no-password handle, creating that handle with the
     * fixed appID on first use; no install check runs here.
     */
    public void sendWXNoPasswordSignRequest(Context context, String requestURL) {
        if(mWXApiForNoPassword == null) {
            initForNoPassword(context, WEIXIN_CAR_APP_ID);
        }

        final OpenWebview.Req req = new OpenWebview.Req();
        req.url = requestURL;
        mWXApiForNoPassword.sendReq(req);
    }
    
}
