/*
 * Exposes navigation actions to Hummer JS. They open the payment, go-home, QR scanner and quality
 * inspection screens, plus a location picker whose chosen POI is sent back through a JS callback.
 * Screens started from the application context add FLAG_ACTIVITY_NEW_TASK. Screens started from
 * the HummerContext's host need that host to be an Activity and otherwise launch nothing. An
 * Apollo toggle chooses between two location-picker activities, and createFullScreenInfo builds
 * the message entity that gotoQuality passes to its screen.
 */
package com.didi.daijia.driver.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.daijia.driver.DJApplication;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.alvilix.driver.base.module.loc.DDLocModificationActivity;
import com.didi.alvilix.driver.base.module.loc.LocModificationActivity;
import com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.daijia.driver.component.gohome.GoHomeActivity;
import com.didi.daijia.driver.component.quality.ServInspectorActivity;
import com.didi.daijia.driver.db.MessageGreen;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.daijia.driver.ui.activity.PaymentActivity;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.JsonObject;
import com.mivalio.alvilix.driver.common.Env;

import java.io.Serializable;
import java.util.UUID;

@KeepClassMember
@Component(HMHomeWork.TAG)
public class HMHomeWork {
    public static final String TAG = "HMHomeWork";
    /**
     * Built once when the class loads and handed to the QR scanner as the "url_qr_scan_result"
     * extra.
     */
    private static String  QRCODE_NODE_URL = Env.getWebBaseUrl() + "/m/qrcode.node";


    private static MessageGreen createFullScreenInfo(String title, String content, String msgId) {
        MessageGreen msgGreen = new MessageGreen();
        // Each message gets a fresh random UUID as its id.
        msgGreen.setMsgId(UUID.randomUUID().toString());
        msgGreen.setDid(DJDriverManager.getInstance().getDid());
        msgGreen.setViewType(1);
        // The deadline is 24 hours ahead: 24*60*60*1000 = 86,400,000 ms, which fits in an int
        // before it is added to the long timestamp.
        msgGreen.setDeadline(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        msgGreen.setReceiveTime(System.currentTimeMillis());
        msgGreen.setToList(0);
        msgGreen.setIsRead(0);
        msgGreen.setIsShow(0);
        msgGreen.setTitle(title);
        msgGreen.setContent(content);
        return msgGreen;
    }

    @JsMethod("goToPaymentAct")
    public static void goToPaymentAct(HummerContext context){
        Context anchorContext = context.getContext();
        final Intent intent = new Intent(anchorContext, PaymentActivity.class);
        // A host that is not an Activity starts nothing.
        if(anchorContext instanceof Activity){
            Activity activity = (Activity) anchorContext;
            activity.startActivity(intent);
        }
    }

    @JsMethod("gotoBackHome")
    public static void gotoBackHome(boolean isShowSetHome) {
        Intent intent = new Intent(BaseApplication.getApplication(), GoHomeActivity.class);
        // NEW_TASK is needed because the launch uses the Application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("arg_poi_input", isShowSetHome);
        BaseApplication.getApplication().startActivity(intent);
    }

    @JsMethod("gotoQRCode")
    public static void gotoQRCode(HummerContext context, boolean isNeedResult) {
        Context hostContext = context.getContext();
        final Intent intent = new Intent();
        intent.setClass(hostContext, QRScannerActivity.class);
        intent.putExtra("arg_for_result", isNeedResult);
        intent.putExtra("url_qr_scan_result", QRCODE_NODE_URL);

        ActivityLauncher.Callback callback  = new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String content = data.getStringExtra("RESULT");
                }
            }
        };
        // A host that is not an Activity launches no scanner.
        if (hostContext instanceof Activity) {
            Activity activity = (Activity) hostContext;
            ActivityLauncher.fromActivity(activity).route(intent, callback);
        } else if (hostContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) hostContext;
            ActivityLauncher.fromFragmentActivity(activity).route(intent, callback);
        }
    }

    /**
     * 打开质检大厅
     *
     * @param isFromDialogCard 是否为弹卡样式跳转入口 （1-1代发起质检、1-2 Android会话窗口的质检和投诉）
     * @param activityId 活动id
     * @param startTime 活动开始时间
     * @param msgId 消息或者卡片id
     */
    @JsMethod("gotoQuality")
    public static void gotoQuality(boolean isFromDialogCard, String activityId, String startTime, String msgId) {
        Intent         intent      = new Intent(BaseApplication.getApplication(), ServInspectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String title = DJApplication.getContext().getString(R.string.tb_title_service_inspector);
        // startTime is passed as both the message content and the third argument.
        MessageGreen msgGreen = createFullScreenInfo(title, startTime, startTime);

        // The payload is nested: "data" holds bizJson serialized as a string, giving for example
        // {"type":"DRIVER_AUDIT","data":"{\"activityId\":\"a1\",\"auditId\":\"m1\"}"}.
        JsonObject bizJson = new JsonObject();
        bizJson.addProperty("activityId", activityId);
        bizJson.addProperty("auditId", msgId);

        JsonObject infoJson = new JsonObject();
        // type=DRIVER_AUDIT 作为识别标识
        infoJson.addProperty("type", "DRIVER_AUDIT");
        infoJson.addProperty("data", bizJson.toString());
        // 在详情中过滤
        msgGreen.setBusinessInfo(infoJson.toString());
        intent.putExtra("INFO_ENTITY", msgGreen);
        // 标记为正在审核的状态信息
        intent.putExtra("IMMEDIATE_AUDIT", isFromDialogCard);
        BaseApplication.getApplication().startActivity(intent);
    }


    @JsMethod("gotoSelectPoi")
    public static void gotoSelectPoi(HummerContext context,String type,final JSCallback jsCallback){
        if (jsCallback == null) {
            return;
        }
        Context hostContext = context.getContext();
        if(hostContext instanceof Activity){
            final Activity activity = (Activity) hostContext;
            Intent intent = null;
            // The same type value is passed as both picker arguments.
            if(userDiDiPoiSearch()){
                intent = DDLocModificationActivity.getIntent(activity,type,type);
            }else{
                intent = LocModificationActivity.getIntent(activity,type,type);
            }
            ActivityLauncher.fromActivity(activity).route(intent,new ActivityLauncher.Callback(){
                @Override
                public void onActivityResult(int requestCode, Intent intent) {
                    // A result is built even when the picker returns no intent. In that case
                    // address and poiId stay null and the coordinates are 0.0, so JS always gets
                    // the callback.
                    PoiResult result = new PoiResult();
                    if(intent!=null){
                        result.address = intent.getStringExtra("address");
                        result.lat = intent.getDoubleExtra("lat",0.0f);
                        result.lng = intent.getDoubleExtra("lng",0.0f);
                        result.poiId = intent.getStringExtra("poiId");
                    }
                    PLog.debug(TAG, "gotoSelectPoi = "+result.toString());
                    jsCallback.call(result);
                }
            });
        }
    }

    /**
     * Returns true, meaning the DiDi search picker, when the toggle is off or its "switch" param
     * is 1 (the default). Any other value selects LocModificationActivity.
     */
    private static boolean userDiDiPoiSearch() {
        IToggle toggle = Apollo.getToggle("dj_driver_didi_poi_search_switch");
        int	didiSearchSwitch = 1;
        if (toggle.allow()) {
            didiSearchSwitch = toggle.getExperiment().getParam("switch", 1);
        }
        return didiSearchSwitch == 1;
    }


    /**
     * Value object handed to jsCallback.call. The private constructor means only HMHomeWork
     * creates it.
     */
    public static class PoiResult implements Serializable{
        /**
         * 详细地址
         */
        public String address;
        /**
         * 纬度
         */
        public double lat;
        /**
         * 经度
         */
        public double lng;
        /**
         * POI ID
         */
        public String poiId;

        private PoiResult() {}

        @Override
        public String toString() {
            return "PoiResult{" +
                    "address='" + address + '\'' +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", poiId='" + poiId + '\'' +
                    '}';
        }
    }

    @JsMethod("gotoVoiceCollect")
    public static void doVC() {
    }


}
