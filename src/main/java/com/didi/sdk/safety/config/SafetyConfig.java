package com.didi.sdk.safety.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以通过该类修改默认配置
 */
public class SafetyConfig {

    /**
     * Created eagerly with the class, so getInstance never returns null and all callers share one
     * configuration.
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

    public static SafetyConfig getInstance() {
        return ourInstance;
    }

    /**
     * Request and UI configs start with defaults; the alarm action stays null until the business
     * layer sets one, so readers of getAlarmAction must handle null.
     */
    private SafetyConfig() {
        this.uiConfig = new UIConfig();
        requestConfig = new RequestConfig();
    }

    /**
     * Replaces the whole object rather than merging, so a caller that sets a fresh RequestConfig
     * loses the default URLs unless it fills them in.
     */
    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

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

    /**
     * Lifecycle callbacks the alarm feature reports to the business layer; they are named after
     * the Activity lifecycle stages.
     */
    public interface OnAlarmAction {

        void onCreate();

        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onDestroy();

    }



    /**
     * Fields are public and mutable, so callers may change a single URL in place on the shared
     * instance.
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
    }

    /**
     * Holds UI switches with their defaults; the single instance is shared by every caller of
     * getUIConfig.
     */
    public static class UIConfig {
        /**
         * 是否显示一个 行程安心的tab
         */
        public boolean displayAlarmTravel = true;
    }
}
