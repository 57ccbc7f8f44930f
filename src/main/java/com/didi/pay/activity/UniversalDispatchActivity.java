/*
 * Receives payment parameters through the intent extras, either as a JSON string or as a
 * UniversalPayParams object, and finishes at once if none can be read. It then sets up Raven
 * tracking and the HTTP manager, and posts a query that decides which cashier screen to open. A
 * need_grey of 1 opens the new cashier; every other outcome falls back to launchPayFlow, which
 * picks the prepay, pay or general screen from flags on the params. Every child screen is started
 * for a result, and that result is passed back through this activity before it finishes. The
 * payParams field is shared state: onCreate must set it before any dispatch or launch method runs.
 */
package com.didi.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.drouter.annotation.Router;
import com.didi.drouter.annotation.Service;
import com.didi.drouter.api.DRouter;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.config.UPContext;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.HummerPayApolloUtils;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.universal.pay.biz.R;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didi.universal.pay.sdk.util.OmegaUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The annotations register this activity with DRouter under a router path and as an
 * IUniversalTargetActivity service under an alias.
 */
@Router(path = "/cashier/universalpay/dispatch")
@Service(alias = "CASHIER_DISPATCH_ACTIVITY", function = IUniversalTargetActivity.class)
public class UniversalDispatchActivity extends FragmentActivity implements IUniversalTargetActivity {

    public static final String TAG = "UniversalDispatchActivity";

    /**
     * Null until onCreate fills it. The dispatch and launch methods dereference it directly, so
     * they rely on onCreate returning early whenever it stays null.
     */
    public UniversalPayParams payParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DRouter init
        DRouter.init(getApplication());

        Bundle bundle = getIntent().getExtras();

        // With no extras there is nothing to read, so the activity is finished and setup stops
        // here.
        if (finishIfNull(bundle)){
            return;
        }

        //convert parmObj to java object
        Object parmObj = null;
        try {
            // Reading a serializable extra can throw while unmarshalling. The catch logs and
            // tracks the error and leaves parmObj null, so the next check finishes the activity.
            parmObj = bundle.getSerializable("universal_pay_params");
        } catch (Exception e) {
            PayLogUtils.d("UniversalPay", TAG, "convert payParmObj failed");
            PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "convert payParmObj failed", "").setLevel(0).setException(e).track();
            e.printStackTrace();
        }

        if (finishIfNull(parmObj)) {
            return;
        }

        //Check input params.
        if (parmObj instanceof String) {
            String payParam = (String) parmObj;
            if (TextUtils.isEmpty(payParam)) {
                finish();
            }
            // A String payload is parsed as JSON and written back into the intent extras as the
            // parsed object, so later readers of the extras see a UniversalPayParams. If parsing
            // yields null, the check below finishes the activity.
            payParams = JsonUtil.objectFromJson(payParam, UniversalPayParams.class);
            getIntent().putExtra("universal_pay_params", payParams);
        } else if (parmObj instanceof UniversalPayParams) {
            payParams = (UniversalPayParams) parmObj;
        }

        // Reached with null when the payload was neither a String nor a UniversalPayParams, or
        // when JSON parsing returned null.
        if (finishIfNull(payParams)) {
            return;
        }

        // Raven and the HTTP manager must be initialised before queryGreyAndDispatch, which posts
        // through PayHttpManager and reports failures through RavenSdk.
        initRaven();

        //Http config
        PayHttpManager.getInstance().init(this, HummerBase.createHttpConfig());

        queryGreyAndDispatch();
    }

    /**
     * Calls finish() for null and returns true, so each caller can return at once. A non-null
     * value returns false and leaves the activity running.
     */
    private boolean finishIfNull(Object obj) {
        if (obj == null) {
            finish();
        }
        return obj == null;
    }

    private Map<String, String> buildHeaders() {
        HashMap<String, String> header = new HashMap<>();
        header.put("mfe_biz_from", "cashier");
        return header;
    }

    /**
     * Reads path and baseURL as strings, null when absent, and copies the nested headers and body
     * maps into new HashMaps. Returns null for a null map or when any step throws. The exception
     * is reported both to PayTracker and to Raven, and the caller treats null as a reason to fall
     * back to launchPayFlow.
     */
    public final HttpRequest convertToRequest(Map converter) {

        if (converter == null) {
            return null;
        }

        HttpRequest httpRequest = null;
        try {
            httpRequest = new HttpRequest();
            MapParamWrapper mapParam = new JSValueParamWrapper(converter);
            httpRequest.path = mapParam.getString("path", null);
            httpRequest.baseURL = mapParam.getString("baseURL", null);
            if (mapParam.getNestedMap("headers") != null) {
                httpRequest.headers = new HashMap<>(mapParam.getNestedMap("headers"));
            }
            if (mapParam.getNestedMap("body") != null) {
                httpRequest.body = new HashMap<>(mapParam.getNestedMap("body"));
            }
        } catch (Exception e) {
            httpRequest = null;
            PayTracker.getTracker().createErrorEvent("hummer_error", "convert error.", "")
                    .setException(e)
                    .track();
            UPRavenUtil.trackError2("convert error", CommonUtil.formatStackTrace(e));
        }

        return httpRequest;
    }

    private void initRaven(){
        UPRavenUtil.initConfig(getApplicationContext());
    }

    /**
     * Flags are checked in a fixed order, so isPrepay wins over isNewPayView and isTrip. Each
     * started child's result code and data become this activity's result before it finishes, so
     * whoever started the dispatch sees the child's outcome. The enter animation is applied after
     * the launch, with no exit animation.
     */
    public final void launchPayFlow(){
        if (payParams.isPrepay) {
            //prepay flow
            OmegaUtils.trackEvent("tech_paycard_prepay_hummer");

            Intent intent = new Intent();
            intent.putExtra("universal_pay_params", payParams);
            intent.setClass(this, HummerPrepayActivity.class);
            intent.setPackage(getPackageName());
            ActivityLauncher launcher = ActivityLauncher.with(this);
            launcher.startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    setResult(resultCode, data);
                    finish();
                }
            });
        } else if (payParams.isNewPayView || payParams.isTrip){
            Intent intent = new Intent(this, HummerPayActivity.class);
            intent.putExtra("universal_pay_params", payParams);
            intent.setPackage(getPackageName());
            ActivityLauncher launcher = ActivityLauncher.with(this);
            launcher.startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    setResult(resultCode, data);
                    finish();
                }
            });
        } else {
            //general flow
            launchGeneralPay();
        }

        overridePendingTransition(R.anim.bottom_in_2, 0);
    }

    /**
     * Both dispatch methods post the launch to the main thread, whichever thread the HTTP callback
     * arrives on.
     */
    public final void dispatchLaunchPay(){
        runOnUiThread(this::launchPayFlow);
    }

    public final void dispatchNewCashier(){
        runOnUiThread(this::launchNewCashier);
    }

    /**
     * Only errno 0 together with data.need_grey equal to 1 opens the new cashier. For example,
     * {"errno":0,"data":{"need_grey":1}} goes to launchNewCashier and
     * {"errno":0,"data":{"need_grey":0}} goes to launchPayFlow. A null request, an HTTP failure, a
     * non-JSON response, a non-zero errno, missing data or a thrown exception also fall back to
     * launchPayFlow, each after a Raven error event. need_grey other than 1 falls back with no
     * event.
     */
    public final void queryGreyAndDispatch(){
        try {
            Map<String, Object> result = new HashMap<>();

            Map<String, String> headers = buildHeaders();

            HashMap<String, Object> body = new HashMap<>();

            // Each key read from common below must be in this list. The device id is both
            // requested and read under the key dviceid.
            List<String> commonParamList = Arrays.asList("terminal_id", "appversion", "channel",
                    "lang", "vcode", "suuid", "dviceid",
                    "lat", "lng");
            Map common = PayBaseParamUtil.getParams(this, commonParamList);

            // An empty token is sent when no login store is available.
            body.put("token", OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getToken());
            // Trip orders are identified by oid; all others by outTradeId.
            body.put("order_identifier", payParams.isTrip ? payParams.oid : payParams.outTradeId);
            body.put("appversion", UPContext.getVersionName(this));
            body.put("sdkversion",  "1.0.0");
            body.put("lang", common.get("lang"));
            body.put("tc_terminal", HummerPayApolloUtils.getAndroidTerminalCode(WsgSecInfo.terminalInfo(this)));
            body.put("app_uni_id", getPackageName());
            body.put("from", "Android");
            body.put("lng", common.get("lng"));
            body.put("lat", common.get("lat"));
            body.put("suuid", common.get("suuid"));
            body.put("device_id", common.get("dviceid"));

            // The current time in milliseconds, taken when the request is built.
            body.put("_t", System.currentTimeMillis());

            result.put("baseURL", "https://pay.example");
            result.put("path", "/gulfstream/pay/v2/client/singlePage/queryGrey");
            result.put("headers", headers);
            result.put("body", body);

            final HttpRequest request = convertToRequest(result);

            if(request == null){
                trackGrayError("httpRequest == null",null);
                dispatchLaunchPay();
                return;
            }

            // No separator is added between the two parts, so the path must begin with its own
            // slash.
            String url = request.baseURL + request.path;

            PayLogUtils.info(TAG, "UPNetwork", "invoke post, url = " + url);
            PayHttpManager.getInstance().post2(url, request.headers, request.body, new HttpCallback(){

                @Override
                public void onFailure(HttpError httpError) {
                    trackGrayError("invoke post, errCode = "+httpError.errCode +
                            "invoke post, errMsg = "+httpError.errMsg,request);

                    PayLogUtils.info(TAG, "UPNetwork", "invoke post, errCode = "+httpError.errCode +
                            "invoke post, errMsg = "+httpError.errMsg);
                    dispatchLaunchPay();
                }

                @Override
                public void onSuccess(Object object) {
                    PayLogUtils.info(TAG, "UPNetwork", "invoke post, object = "+object);

                    if(!(object instanceof JSONObject)){
                        trackGrayError("object is not JSONObject",request);
                        dispatchLaunchPay();
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) object;

                    // optInt returns 0 when errno is absent, so a response without errno is
                    // treated as success.
                    if(jsonObject.optInt("errno") == 0){
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if(dataObj == null){
                            trackGrayError("data==null",request);
                            dispatchLaunchPay();
                            return;
                        }
                        // A missing need_grey also reads as 0 and takes the launchPayFlow branch.
                        int needGrey = dataObj.optInt("need_grey");
                        if(needGrey  == 1){
                            dispatchNewCashier();
                        } else {
                            dispatchLaunchPay();
                        }
                    } else {
                        trackGrayError("errno != 0",request);
                        dispatchLaunchPay();
                        return;
                    }
                }
            });
        } catch (Exception e){
            // Exceptions thrown while building the request land here, for example from reading
            // payParams. getMessage may be null, and with no request only that message is tracked.
            e.printStackTrace();
            trackGrayError(e.getMessage(),null);
            dispatchLaunchPay();
        }
    }

    /**
     * With a request, its headers and body are added as JSON strings. The body is copied before
     * token is removed, so the request's own map is left unchanged. With a null request, only the
     * error message is sent under event id 1190.
     */
    public final void trackGrayError(String errMsg,HttpRequest httpRequest){
        HashMap<String, Object> params = new HashMap<>();
        params.put("error", errMsg);
        if(httpRequest != null){
            if(httpRequest.headers != null){
                params.put("headers",new Gson().toJson(httpRequest.headers));
            }
            if(httpRequest.body != null){
                // the login token is not sent to tracking
                Map<String, Object> trackedBody = new HashMap<>(httpRequest.body);
                trackedBody.remove("token");
                params.put("body",new Gson().toJson(trackedBody));
            }
        }
        RavenSdk.getInstance().trackEvent("1190","queryGrayError",params);
    }

    /**
     * Launches the general pay screen for a result, with the same result-forwarding and finish as
     * the other flows.
     */
    public final void launchGeneralPay(){
        OmegaUtils.trackEvent("tech_paycard_genaral_hummer");

        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", this.payParams);
        intent.setClass(this, HummerGeneralPayActivity.class);
        intent.setPackage(getPackageName());
        ActivityLauncher launcher = ActivityLauncher.with(this);
        launcher.startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                setResult(resultCode, data);
                finish();
            }
        });
    }

    /**
     * Unlike the other launches, this sets no package on the intent, tracks no Omega event and
     * applies no transition override.
     */
    public final void launchNewCashier(){
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", this.payParams);
        intent.setClass(this, HummerNewCashierActivity.class);
        ActivityLauncher launcher = ActivityLauncher.with(this);
        launcher.startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                setResult(resultCode, data);
                finish();
            }
        });
    }

    /**
     * Tolerates a null payParams: missing or empty oid and outTradeId are recorded as "error", and
     * Gson serialises a null payParams as the string "null".
     */
    public final void trackPayEvent(String event) {
        HashMap<String, Object> trackMap = new HashMap<>();
        trackMap.put("oid", payParams != null && !TextUtils.isEmpty(payParams.oid) ? payParams.oid : "error");
        trackMap.put("outTradeId", payParams != null && !TextUtils.isEmpty(payParams.outTradeId) ? payParams.outTradeId : "error");
        trackMap.put("param", new Gson().toJson(this.payParams));
        RavenSdk.getInstance().trackEvent("1190", event, trackMap);
    }
}
