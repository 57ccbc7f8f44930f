/*
 * Runs the alarm flows through one shared singleton. Each flow validates a Parameter in
 * prepareCall and then chains two server checks, a phone blacklist check followed by a city
 * black/white check. After that, routeAfterCheck picks the last step by type: open the H5 page,
 * look up a city router and start a video call, or report the police number. initCall logs the
 * user into the IM video service, and dialAndReport sends a report while opening the dialer.
 * Results travel through the paCallback and mContext fields, which each entry point overwrites,
 * and every request's Disposable is tracked for disposeAll.
 */
package com.privinex.dg.gdlibrary.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privinex.dg.gdlibrary.net.HttpClient;
import com.privinex.dg.gdlibrary.didih5.H5Activity;
import com.privinex.dg.gdlibrary.modle.BaseResponse;
import com.privinex.dg.gdlibrary.modle.CallReportInfo;
import com.privinex.dg.gdlibrary.modle.Data;
import com.privinex.dg.gdlibrary.modle.GDAddress;
import com.privinex.dg.gdlibrary.modle.ReportRequest;
import com.privinex.dg.gdlibrary.utils.Logger;
import com.privinex.dg.gdlibrary.utils.RequestManager;
import com.privinex.dg.gdlibrary.utils.SpKey;
import com.privinex.dg.gdlibrary.utils.SpUtils;
import com.privinex.ui.PajfVideoHelper;

import imip.com.csd.manager.CSDClient;
import imip.com.csd.manager.VideoCallManager;
import imip.com.csd.modle.ImipOptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PaHelper {

    /**
     * Marker code for notifyResult: -1 lies outside every error code below (0 to 13), so only this
     * value leads to onInitSucceed.
     */
    private static final int SUCCESS = -1;

    /**
     * Error codes carried in PaError. prepareCall tests null parameter, phone, location, channel
     * and login in that order, so the first failing check decides the code.
     */
    private static final int CODE_PARAM_NULL = 0;
    private static final int CODE_PHONE_NULL = 2;
    private static final int CODE_PHONE_NOT_ALLOWED = 6;
    private static final int CODE_CHECK_PHONE_ERROR = 7;
    /**
     * CODE_CITY_CHECK_FAILED is used when the city request itself throws; CODE_CHECK_CITY_ERROR is
     * used when the server answers with something other than W or B.
     */
    private static final int CODE_CITY_CHECK_FAILED = 10;
    private static final int CODE_CITY_NOT_ALLOWED = 8;
    private static final int CODE_CHECK_CITY_ERROR = 9;
    private static final int CODE_LOCATION_INVALID = 3;

    private static final int CODE_NOT_LOGGED_IN = 4;

    private static final int CODE_REQUEST_FAILED = 12;

    /**
     * Request types that routeAfterCheck dispatches on once both blacklist checks pass: TYPE_CALL
     * opens the H5 page, TYPE_ROUTER looks up the city router, and TYPE_POLICE_PHONE reports
     * SUCCESS.
     */
    private static final int TYPE_CALL = 1;
    private static final int TYPE_ROUTER = 2;

    private static final int TYPE_POLICE_PHONE = 3;

    /**
     * The number the police platform is called on once the phone and the city pass its checks.
     */
    static final String POLICE_PHONE = "110";

    /**
     * Read by requestPolicePhone; while this is null or isGuangDong() returns false, every request
     * there ends in onFailed.
     */
    private PaConfigCallBack configCallBack;

    /**
     * Bound to the main looper, so the PaCallBack results of requestPolicePhone and its timeout
     * run on the main thread whatever thread the network answer arrived on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final int CODE_NO_ROUTER = 11;
    private static final int CODE_ROUTER_CHECK_ERROR = 13;

    /**
     * Location copied by startCall for the getters. latitude receives the parameter's street value
     * and longitude its district value, the same mapping the requests use.
     */
    private String mAddress;

    private String province;

    private String city;

    private String latitude;

    private String longitude;

    /**
     * One slot per request kind. A new request of the same kind first disposes the previous one,
     * so only the latest subscription can call back.
     */
    private Disposable callDisposable;

    private Disposable reportDisposable;

    /**
     * Context and callback shared by all flows. Each entry point overwrites them, so the last
     * caller receives every later notifyResult, including results from earlier chains still in
     * flight.
     */
    Context mContext;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PaHelper instance;
    PaCallback paCallback;


    private Disposable blackListDisposable;
    private Disposable cityBlackDisposable;
    private Disposable cityRouterDisposable;
    private OnRequestGDAddressListener gdAddressListener;
    private static final int CODE_CHANNEL_NULL = 5;

    /**
     * True only when province, city, address, street and district are all non-empty; phone and
     * channel are checked separately in prepareCall.
     */
    private boolean isParameterComplete(Parameter parameter) {
        if (parameter == null) {
            return false;
        }
        if (TextUtils.isEmpty(parameter.getProvince())) {
            return false;
        }

        if (TextUtils.isEmpty(parameter.getCity())) {
            return false;
        }
        if (TextUtils.isEmpty(parameter.getAddress())) {
            return false;
        }

        if (TextUtils.isEmpty(parameter.getStreet())) {
            return false;
        }

        if (TextUtils.isEmpty(parameter.getDistrict())) {
            return false;
        }


        return true;
    }

    private boolean testEnv = false;


    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static PaHelper getInstance() {
        if (instance == null) {
            synchronized (PaHelper.class) {
                if (instance == null) {
                    instance = new PaHelper();
                }
            }
        }
        return instance;
    }

    private PaHelper() {

    }

    private List<Disposable> disposables = new ArrayList<>();

    /**
     * Recreates the list if it is null, so the disposal bookkeeping never throws.
     */
    private List<Disposable> getDisposables() {
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        return disposables;
    }


    /**
     * 参数校验
     */
    private void prepareCall(Parameter parameter, int type){
        // A failure here is reported through paCallback.onInitFailed and stops everything.
        // Otherwise the chain checkBlackList, then checkCityBlack, then routeAfterCheck is
        // started, and each step reports through notifyResult.
        PaError paError = new PaError();

        boolean isParaError = false;
        if (parameter == null) {
            paError.setCode(CODE_PARAM_NULL);
            String msg = "parameter must not be null";
            paError.setInfo(msg);
            isParaError = true;
        } else if (TextUtils.isEmpty(parameter.getPhone())) {
            paError.setCode(CODE_PHONE_NULL);
            String msg = "phone number is null";
            paError.setInfo(msg);
            isParaError = true;
        } else if (!isParameterComplete(parameter)) {
            paError.setCode(CODE_LOCATION_INVALID);
            String msg = "Location Invalid";
            paError.setInfo(msg);
            isParaError = true;
        } else if (TextUtils.isEmpty(parameter.getChannel())) {
            paError.setCode(CODE_CHANNEL_NULL);
            String msg = "channel is null";
            paError.setInfo(msg);
            isParaError = true;
        } else if (TYPE_ROUTER == type) {
            if (!CSDClient.getInstance().isLoggedIn()) {
                paError.setCode(CODE_NOT_LOGGED_IN);
                String msg = "phone is not logged in";
                paError.setInfo(msg);
                isParaError = true;
            }
        }

        // On a validation failure nothing is stored and no request is sent.
        if (isParaError) {
            if (paCallback != null) {
                paCallback.onInitFailed(paError);
            }
            return;
        }
        // The phone is saved before the blacklist request starts, and the city and channel just
        // after. That request runs asynchronously, so its answer can arrive before or after these
        // writes.
        SpUtils.setPhone(mContext, parameter.getPhone());
        checkBlackList(parameter, type);
        SpUtils.setCity(mContext, parameter.getCity());
        SpUtils.setChannelH5(mContext, parameter.getChannel());
    }

    /**
     * Sends the report and opens the dialer without waiting for the report. Its outcome reaches
     * infoCallback later, on the thread the request emits on.
     */
    public void dialAndReport(Context context, final Parameter parameter, final InfoCallback infoCallback) {
        reportCall(parameter, infoCallback);

        try {
            // ACTION_DIAL only fills the dialer with the number and the user still has to place
            // the call. NEW_TASK lets a context that is not an activity start it.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportCall(Parameter parameter, final InfoCallback infoCallback) {
        // Builds the report body: lat is taken from the street, lng from the district, openId
        // repeats the phone, and source is the channel.
        ReportRequest request = new ReportRequest();
        request.phone = parameter.getPhone();
        request.address = parameter.getAddress();
        request.lat = parameter.getStreet();
        request.lng = parameter.getDistrict();
        request.reportType = "电话报警";
        request.openId = parameter.getPhone();
        request.source = parameter.getChannel();
        request.province = parameter.getProvince();
        request.city = parameter.getCity();

        // Cancels an unfinished earlier report so that its answer can no longer reach its
        // callback.
        if (reportDisposable != null && !reportDisposable.isDisposed()) {
            reportDisposable.dispose();
            getDisposables().remove(reportDisposable);
        }
        // No observeOn follows subscribeOn, so both consumers run off the main thread, and
        // infoCallback must switch threads before doing any UI work.
        reportDisposable = HttpClient
                .getInstance()
                .report(SpKey.getApiHost() + "/lyapi/report.do", request)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CallReportInfo>() {
                    @Override
                    public void accept(CallReportInfo callReportInfo) {
                        Logger.d("PaHelper", "sendCallInfo--->" + callReportInfo.getCode());
                        // Any server code other than 200 becomes a PaError carrying that code and
                        // message; for example, code 500 leads to onError with code 500.
                        if (callReportInfo.getCode() != 200) {
                            PaError paError = new PaError();
                            paError.setCode(callReportInfo.getCode());
                            paError.setInfo(callReportInfo.getMsg());
                            if (infoCallback != null) {
                                infoCallback.onError(paError);
                            }
                            return;
                        }

                        ReportInfo reportInfo = new ReportInfo();
                        Data data = callReportInfo.getData();

                        // A success becomes a ReportInfo of type "2": the title goes into extra,
                        // the name into content, and the count into reason as text, so a count of
                        // 3 becomes "3".
                        reportInfo.setType("2");
                        reportInfo.setExtra(data.getTitle());
                        reportInfo.setContent(data.getName());
                        reportInfo.setReason(data.getCount() + "");
                        if (infoCallback != null) {
                            infoCallback.onSucceed(reportInfo);
                        }
                        Logger.d("PaHelper", "callReport succeed ");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        PaError paError = new PaError();
                        paError.setInfo("请求出错");
                        // Any thrown error, such as a network failure, is reported with
                        // CODE_NO_ROUTER (11) and a fixed message.
                        paError.setCode(CODE_NO_ROUTER);
                        if (null != infoCallback) {
                            infoCallback.onError(paError);
                        }
                    }
                });
        // Tracked so that disposeAll can cancel it.
        getDisposables().add(reportDisposable);
    }

    /**
     * Stores the location for the getters, starts the TYPE_CALL checks, then subscribes
     * infoCallback to RequestManager's "CALL_TO_BACK" channel.
     */
    public void startCall(Context context, final Parameter parameter, final InfoCallback infoCallback, PaCallback paCallback) {

        this.mContext = context;
        this.paCallback = paCallback;
        mAddress = parameter.getAddress();
        city = parameter.getCity();
        province = parameter.getProvince();
        latitude = parameter.getStreet();
        longitude = parameter.getDistrict();
        prepareCall(parameter, TYPE_CALL);
        // A repeated startCall replaces the previous channel subscription, so only the newest
        // infoCallback receives results.
        if (callDisposable != null && !callDisposable.isDisposed()) {
            callDisposable.dispose();
            getDisposables().remove(callDisposable);
        }
        callDisposable = RequestManager
                .getInstance().register("CALL_TO_BACK")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {

                        // Only ReportInfo and PaError objects are forwarded; anything else posted
                        // on the channel is ignored.
                        if (o instanceof ReportInfo) {
                            infoCallback.onSucceed((ReportInfo) o);
                        } else if (o instanceof PaError) {
                            infoCallback.onError((PaError) o);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the channel end here and are dropped, instead of reaching
                    // RxJava's global error handler.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
        getDisposables().add(callDisposable);

    }

    /**
     * Runs the TYPE_ROUTER chain: validation with the login check, both blacklist checks, then the
     * router lookup and the video call. Unlike startCall, it stores no location and takes no
     * InfoCallback.
     */
    public void startCallByCity(Context context, final Parameter parameter, PaCallback paCallback) {
        this.mContext = context;

        this.paCallback = paCallback;

        prepareCall(parameter, TYPE_ROUTER);

    }

    /**
     * Turns a code into the paCallback outcome: SUCCESS (-1) calls onInitSucceed, and any other
     * code calls onInitFailed with that code and msg. It is called from io threads by the check
     * consumers.
     */
    final void notifyResult(int code, String msg) {
        PaError paError = new PaError();
        paError.setCode(code);
        paError.setInfo(msg);
        if (SUCCESS != code) {
            if (paCallback != null) {
                paCallback.onInitFailed(paError);
            }
        } else {
            if (paCallback != null) {
                paCallback.onInitSucceed();
            }
        }
    }


    private void startVideoCall(Parameter parameter, String data) {
        // The extra JSON carries location, phone, channel and a fresh session UUID.
        String extra = buildExtraJson(parameter);

        // Builds the target name from the city plus "110" and cuts at the first 市: "广州市" becomes
        // "广州市110" and then "广州110", while a city without 市, such as "Foo", stays "Foo110".
        String city = parameter.getCity();
        city = city + "110";
        if (city.contains("市")) {
            city = city.substring(0, city.indexOf("市")) + "110";
        }
        // onInitSucceed is called before the video activity is started.
        if (paCallback != null) {
            paCallback.onInitSucceed();
        }
        PajfVideoHelper.getInstance().startVideoActivity(data, extra, city, parameter.getRadius());
    }

    private String buildExtraJson(Parameter parameter) {
        // This value is returned unchanged when building the JSON throws.
        String extra = "{\"demo\":\"ceshi\"}";
        try {
            JSONObject jsonObject = new JSONObject();
            // gpsx takes the district and gpsy the street; areacode is always empty.
            jsonObject.put("gpsx", parameter.getDistrict());
            jsonObject.put("gpsy", parameter.getStreet());
            jsonObject.put("address", parameter.getAddress());
            jsonObject.put("areacode", "");
            jsonObject.put("callphone", parameter.getPhone());
            jsonObject.put("videoSessionUUID", getUUID());
            jsonObject.put("channel", parameter.getChannel());
            extra = jsonObject.toString();
        } catch (Exception e) {
        }
        return extra;
    }


    private void checkBlackList(final Parameter parameter, final int type) {
        // Asks whether the phone is blacklisted; the server's answer is read as text.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("phoneNo", parameter.getPhone());

        if (blackListDisposable != null && !blackListDisposable.isDisposed()) {
            blackListDisposable.dispose();
            getDisposables().remove(blackListDisposable);
        }
        blackListDisposable = HttpClient.getInstance().getBlackList(SpKey.getBlackListHost() + "/blackList/getBlackListByPhoneNo.do", requestMap).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> baseResponse) {

                        String blacked = baseResponse.data;
                        // Only the exact text "false" continues to the city check, and only "true"
                        // rejects with code 6. Null, empty or any other text gives code 7, as does
                        // a failed request.
                        if (!TextUtils.isEmpty(blacked) && "false".equals(blacked)) {

                            checkCityBlack(parameter, type);
                        } else if (!TextUtils.isEmpty(blacked) && "true".equals(blacked)) {

                            notifyResult(CODE_PHONE_NOT_ALLOWED, "this phone is not allowed");
                        } else {

                            notifyResult(CODE_CHECK_PHONE_ERROR, "check phone error");
                        }
                        Logger.d("PaHelper", "checkPhone  " + blacked);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        notifyResult(CODE_CHECK_PHONE_ERROR, "check phone error");
                    }
                });


        getDisposables().add(blackListDisposable);
    }

    private void checkCityRouter(final Parameter parameter) {
        // Router lookup by city and coordinates, with lng taken from the district and lat from the
        // street.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("city", parameter.getCity());
        requestMap.put("lng", parameter.getDistrict());
        requestMap.put("lat", parameter.getStreet());

        if (cityRouterDisposable != null && !cityRouterDisposable.isDisposed()) {
            cityRouterDisposable.dispose();
            getDisposables().remove(cityRouterDisposable);
        }
        cityRouterDisposable = HttpClient
                .getInstance()
                .queryCityRouter(SpKey.getApiHost() + "/lyapi/queryCityRouter.do", requestMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> baseResponse) {

                        // A router counts as found only for code 200 with non-empty data, and that
                        // data string is handed to startVideoCall. Any other answer gives code 11,
                        // and a failed request gives code 13.
                        if (200 == baseResponse.code && !TextUtils.isEmpty(baseResponse.data)) {

                            startVideoCall(parameter, baseResponse.data);
                        } else {
                            notifyResult(CODE_NO_ROUTER,"this city has no router");
                        }
                        Logger.d("PaHelper", "getCityRouter  " + baseResponse.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        notifyResult(CODE_ROUTER_CHECK_ERROR,"check router  error");
                        Logger.d("PaHelper", "getCityRouter  Error");
                    }
                });
        getDisposables().add(cityRouterDisposable);
    }


    final void checkCityBlack(final Parameter parameter, final int type) {

        // Asks the server whether the city is allowed, sending the full location together with the
        // phone.
        Map<String, String> requestMap = new HashMap<>();

        requestMap.put("city", parameter.getCity());
        requestMap.put("phone", parameter.getPhone());
        requestMap.put("lng", parameter.getDistrict());
        requestMap.put("lat", parameter.getStreet());
        requestMap.put("addr", parameter.getAddress());
        requestMap.put("province", parameter.getProvince());

        if (cityBlackDisposable != null && !cityBlackDisposable.isDisposed()) {
            cityBlackDisposable.dispose();
            getDisposables().remove(cityBlackDisposable);
        }
        cityBlackDisposable = HttpClient
                .getInstance()
                .queryCityBlack(SpKey.getApiHost() + "/lyapi/isCityBlack.do", requestMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> baseResponse) {
                        String whiteCode = baseResponse.data;
                        // "W" passes on to routeAfterCheck with the original type, "B" rejects
                        // with code 8, any other answer gives code 9, and a failed request gives
                        // code 10.
                        if (!TextUtils.isEmpty(whiteCode) && "W".equals(whiteCode)) {
                            routeAfterCheck(parameter, type);

                        } else if (!TextUtils.isEmpty(whiteCode) && "B".equals(whiteCode)) {
                            notifyResult(CODE_CITY_NOT_ALLOWED,"this  city is not allowed");
                        } else {
                            notifyResult(CODE_CHECK_CITY_ERROR,"check city error");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        notifyResult(CODE_CITY_CHECK_FAILED,"check city error");

                    }
                });
        getDisposables().add(cityBlackDisposable);
    }

    /**
     * Runs the step that belongs to the request type once both checks have passed; an unknown type
     * does nothing, and then paCallback hears nothing.
     */
    final void routeAfterCheck(Parameter parameter, int type) {

        if (TYPE_CALL == type) {
            if (paCallback != null) {
                paCallback.onInitSucceed();
            }
            // Started from mContext, the context given by the latest entry point; no NEW_TASK flag
            // is set here, so that context must be one that can start an activity directly.
            Intent intent = new Intent(mContext, H5Activity.class);
            intent.putExtra("TAG", "self");
            mContext.startActivity(intent);
        } else if (TYPE_ROUTER == type) {
            checkCityRouter(parameter);
        } else if (TYPE_POLICE_PHONE == type) {
            notifyResult(SUCCESS, null);
        }
    }

    /**
     * Told the police number to call, on the main thread, or that there is none.
     */
    public interface PaCallBack {
        void onSuccess(String policePhone);

        void onFailed();
    }

    /**
     * Must be set before requestPolicePhone, which otherwise always fails.
     */
    public void setConfigCallBack(PaConfigCallBack configCallBack) {
        this.configCallBack = configCallBack;
    }

    /**
     * Sets the alarm up for the user's phone at the parameter's place: the police number comes
     * back when the place is served by the Guangdong police platform.
     */
    public void init(Context context, String phone, Parameter parameter, PaCallBack callBack) {
        // The phone argument overrides any phone already in the parameter; a null parameter goes
        // on and ends in onFailed.
        if (parameter != null) {
            parameter.setPhone(phone);
        }
        requestPolicePhone(context, parameter, callBack);
    }

    /**
     * Asks the police platform for the number to call: outside the Guangdong mode, or when the
     * phone, the place or the city fails its checks, or no answer comes within the parameter's
     * timeout, the callback is told there is none. It is told once.
     */
    public void requestPolicePhone(Context context, Parameter parameter, final PaCallBack callBack) {
        // Guards the single answer: whichever of success, failure or timeout sets it first is
        // delivered, and any later one is dropped.
        final java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        final Runnable failed = new Runnable() {
            @Override
            public void run() {
                if (answered.compareAndSet(false, true) && callBack != null) {
                    callBack.onFailed();
                }
            }
        };
        // Failure is posted rather than called directly, so callBack runs on the main thread and
        // only after this method returns.
        if (configCallBack == null || !configCallBack.isGuangDong() || parameter == null) {
            mainHandler.post(failed);
            return;
        }
        // Only the application context is stored, so the singleton keeps no activity.
        mContext = context.getApplicationContext();
        // Replaces the shared paCallback, so notifyResult from this request's chain lands here and
        // becomes onSuccess or onFailed. Another entry point that replaces it again would receive
        // this chain's result instead.
        paCallback = new PaCallback() {
            @Override
            public void onInitSucceed() {
                // Cancels the pending timeout and posts success; if the timeout already fired,
                // answered is already set and the success is dropped.
                mainHandler.removeCallbacks(failed);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answered.compareAndSet(false, true) && callBack != null) {
                            callBack.onSuccess(POLICE_PHONE);
                        }
                    }
                });
            }

            @Override
            public void onInitFailed(PaError error) {
                mainHandler.removeCallbacks(failed);
                mainHandler.post(failed);
            }
        };
        // The timeout is given in seconds and converted to milliseconds as a long, so 8 becomes
        // 8000. It is posted before the checks start, so a chain that never answers still ends in
        // onFailed.
        mainHandler.postDelayed(failed, parameter.getTimeout() * 1000L);
        // TYPE_POLICE_PHONE skips the login check and ends in notifyResult(SUCCESS) once both
        // blacklist checks pass.
        prepareCall(parameter, TYPE_POLICE_PHONE);
    }

    /**
     * 登录IM账号
     */
    public void initCall(Context context, String phone, Parameter parameter, PaCallback paCallback) {
        this.paCallback = paCallback;
        // The application context is stored for the later login and for the SpUtils write.
        context = context.getApplicationContext();
        mContext = context;
        PaError paError = new PaError();
        // Phone, parameter and channel are checked in that order; each failure goes to
        // paCallback.onInitFailed, and no login is attempted.
        if (TextUtils.isEmpty(phone)) {
            String msg = "phone number is null";
            paError.setInfo(msg);
            paError.setCode(CODE_PHONE_NULL);
            if (this.paCallback != null) {
                this.paCallback.onInitFailed(paError);
            }
            return;
        }
        if (parameter == null) {
            String msg = "parameter is null";
            paError.setInfo(msg);
            paError.setCode(CODE_PARAM_NULL);
            if (this.paCallback != null) {
                this.paCallback.onInitFailed(paError);
            }
            return;
        }

        // Only null is rejected here, with code 0; an empty channel passes on to the login.
        if (parameter.getChannel() == null) {
            String msg = "channel is null";
            paError.setInfo(msg);
            paError.setCode(CODE_PARAM_NULL);
            if (this.paCallback != null) {
                this.paCallback.onInitFailed(paError);
            }
            return;
        }
        loginIfNeeded(phone, parameter.getChannel());

    }

    private void loginIfNeeded(final String phone, final String channel) {
        // With an existing session, loginIm runs only after CSDClient reports success on the
        // registered callback, and errors go to paCallback with CSDClient's code and text. Without
        // a session, loginIm runs at once.
        if (CSDClient.getInstance().isLoggedIn()) {
            CSDClient.getInstance().registerCallback(new VideoCallManager.PajfCallBack() {
                @Override
                public void onSuccess() {
                    loginIm(phone, channel);
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    PaError paError = new PaError();
                    paError.setInfo(s);
                    paError.setCode(i);
                    if (paCallback != null) {
                        paCallback.onInitFailed(paError);
                    }
                }
            });
        } else {
            loginIm(phone, channel);
        }
    }

    final void loginIm(final String phone, String channel) {

        // isTestEnv picks the test or production settings; both branches share the port and the
        // user name pattern.
        ImipOptions options = new ImipOptions();
        boolean debug;
        String prefix = "000";
        // The user name is "000", the channel, an underscore and the phone, so channel "c1" and
        // phone "123" give "000c1_123".
        String userName = prefix + channel;
        if (isTestEnv()) {
            options.token = "YOUR_TEST_APP_KEY";
            options.channelId = 50;
            options.tenantId = "30";
            options.serverPort = 16717;
            options.imServerHost = "im1.test-chat.example";
            options.agentServerHost = "a1.test-chat.example";
            options.kefuServerUrl = "https://kefu.test-chat.example";
            options.channelImId = "YOUR_TEST_IM_SERVICE_ID";
            options.userName = userName + "_" + phone;
            debug = true;
        } else {
            options.token = "YOUR_APP_KEY";
            options.channelId = 49;
            options.tenantId = "29";
            options.serverPort = 16717;

            options.imServerHost = "im1.chat.example";
            options.agentServerHost = "a1.chat.example";
            options.kefuServerUrl = "https://kefu.chat.example";
            options.channelImId = "YOUR_IM_SERVICE_ID";
            options.userName = userName + "_" + phone;
            debug = false;
        }

        options.debugMode = debug;

        // The login result goes to the current paCallback; on success the phone is saved only
        // after onInitSucceed has been called.
        PajfVideoHelper.getInstance().init(options, mContext, new PajfVideoHelper.InitListener() {
            @Override
            public void onError(int code, String info) {
                if (paCallback != null) {
                    PaError paError = new PaError();
                    paError.setCode(code);
                    paError.setInfo(info);
                    paCallback.onInitFailed(paError);
                }
            }

            @Override
            public void onInitSucceed() {
                if (paCallback != null) {
                    paCallback.onInitSucceed();
                }
                SpUtils.setPhone(mContext, phone);
            }
        });
    }

    /**
     * Returns a new random UUID as text on every call, used as the video session id.
     */
    private String getUUID() {

        return "" + UUID.randomUUID();
    }

    public void setGDAddressListener(OnRequestGDAddressListener gdAddressListener) {
        this.gdAddressListener = gdAddressListener;
    }

    public void setCallBackListener(VideoCallManager.StartCallCallBackExternal startCallCallBackExternal) {
        PajfVideoHelper.getInstance().removeStartCallCallBack(startCallCallBackExternal);
    }


    public interface OnRequestGDAddressListener {
        GDAddress requestGDAddress();
    }

    public boolean isTestEnv() {

        return testEnv;
    }

    /**
     * Disposes every tracked subscription that is still active; the list is not emptied, so
     * disposed entries stay in it.
     */
    public void disposeAll() {
        for (Disposable dis : getDisposables()) {
            if (dis != null && !dis.isDisposed()) {
                dis.dispose();
            }
        }
    }


    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void initSdk(Context context) {
        PajfVideoHelper.getInstance().attachApplication(context);
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns null when no listener has been set.
     */
    public GDAddress requestGDAddress() {
        if (gdAddressListener != null) {
            return gdAddressListener.requestGDAddress();
        }
        return null;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
