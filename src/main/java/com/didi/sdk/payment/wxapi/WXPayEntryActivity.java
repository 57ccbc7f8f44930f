package com.didi.sdk.payment.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.payment.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives payment results from WeChat. It only closes itself, so any result handling happens
 * elsewhere.
 */
@Deprecated
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
	public final static Bundle RESULT_BUNDLE = new Bundle();
	public static final String WX_RESULT = "wxResult";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_payment_activity_result);
		// The API is created by WXPayHelper; if no helper call has run yet, the intent is ignored and the screen closes.
		IWXAPI api = WXPayHelper.mWXApi;
		if (api == null) {
			finish();
			return;
		}

		try {
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			// log any error.
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		try {
			// Replaces the stored intent so a later getIntent returns the newest result.
			setIntent(intent);
			IWXAPI api = WXPayHelper.mWXApi;
			if (api == null) {
				return;
			}
			api.handleIntent(intent, this);
		} catch (Exception e) {
			// log any error.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReq(BaseReq req) {

	}
	
	/**
	 * Finishes on any response, success or failure.
	 */
	@Override
	public void onResp(BaseResp resp) {	
		finish();
	}
}
