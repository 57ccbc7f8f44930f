/*
 * Holds one process-wide configuration for the safety component: request endpoints and default
 * alarm parameters, UI switches, an optional listener for alarm-page events and the chosen alarm
 * server environment. The constructor fills in a default RequestConfig and UIConfig. The listener
 * and the environment stay null until they are set. The nested config classes expose public
 * mutable fields, so a change made through a getter's result is seen by every later reader of the
 * singleton.
 */
package com.didi.sdk.safety.config;

import com.didi.sdk.safety.onealarm.SafetyOneAlarmCallResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以通过该类修改默认配置
 */
public class SafetyConfig {

    /**
     * Built when the class initializes, so getInstance always returns this same object.
     */
    private static final SafetyConfig ourInstance = new SafetyConfig();

    /**
     * 配置一些网络请求
     */
    private RequestConfig requestConfig;

    /**
     * ui 配置
     */
    private UIConfig uiConfig;

    /**
     * 警情动作接口
     */
    private OnAlarmAction alarmAction;

    /**
     * 报警接口环境，调试页切换；未设置时为 null，按线上处理
     */
    private AlarmAPIType useApiType;

    public static SafetyConfig getInstance() {
        return ourInstance;
    }

    private SafetyConfig() {
        this.uiConfig = new UIConfig();
        requestConfig = new RequestConfig();
    }

    /**
     * Replaces the whole object and restores no default. Passing null here makes getRequestConfig
     * return null.
     */
    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    /**
     * Like setRequestConfig, this replaces the object outright, and a null argument is kept as
     * null.
     */
    public void setUIConfig(UIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public UIConfig getUIConfig() {
        return uiConfig;
    }

    /**
     * 业务层可以监听安全组件的行为
     */
    public void setAlarmAction(OnAlarmAction alarmAction) {
        this.alarmAction = alarmAction;
    }

    public OnAlarmAction getAlarmAction() {
        return alarmAction;
    }

    public AlarmAPIType getUseApiType() {
        return useApiType;
    }

    public void setUseApiType(AlarmAPIType useApiType) {
        this.useApiType = useApiType;
    }

    /**
     * The alarm server environments the debug page chooses between.
     */
    public enum AlarmAPIType {
        DEV, STAGING, PRE, PROD
    }

    /**
     * Callbacks named after lifecycle steps, plus onNext. Whoever registers through setAlarmAction
     * receives them, and getAlarmAction returns null while none is set.
     */
    public interface OnAlarmAction {

        void onCreate();

        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onDestroy();

        /**
         * An emergency call the server accepted for the page's current mode.
         */
        void onNext(SafetyOneAlarmCallResponse response);

    }



    /**
     * Each new RequestConfig starts with these default endpoints and its own empty params map.
     * Adding to params changes the defaults only for that instance.
     */
    public static class RequestConfig {
        /**
         * 发起报警请求
         */
        public String callAlarmUrl = "https://common.example/safe/emergencyCall";
        /**
         * 撤销警情
         */
        public String cancelCallAlarmUrl = "https://common.example/safe/emergencyCall/cancelEmergencyCall";
        /**
         * 获取当前警情
         */
        public String getAlarmInfoUrl = "https://common.example/safe/getCurEmgInfo";
        /**
         * 升级警情
         */
        public String upgradeEmgCallUrl = "https://common.example/safe/emergencyCall/upgradeEmgCall";

        /**
         * 回拨回调
         */
        public String emgCallBackUrl = "https://common.example/safe/alarmCallBack";

        /**
         * 报警默认参数
         */
        public Map<String, Object> params = new HashMap<>();

        /**
         * 报警电话，广东模式下换成警方号码
         */
        public String callPolice = "110";

        /**
         * 当前订单及其位置（经度、纬度），录音随报警一起上报
         */
        public String oid;
        /**
         * These stay null, like oid, until a caller sets them.
         */
        public String extendInfoOne;
        public String extendInfoSecond;
    }

    /**
     * A new UIConfig shows the trip tab and starts with recorder mode off.
     */
    public static class UIConfig {
        /**
         * 是否显示一个 行程安心的tab
         */
        public boolean displayAlarmTravel = true;

        /**
         * 页面只作录音用时，报警结果不再交给业务层
         */
        public boolean isRecorderMode = false;
    }
}
