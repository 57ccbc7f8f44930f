/*
 * Defines the contract for a page-level assistant presenter, driven through lifecycle calls from
 * onCreate to onDestroy, and the parameters it is created with. InitParams carries the container
 * view group, the host callback, the action executor and whether the assistant starts during
 * onCreate. InitParamsBuilder assembles these step by step, and build() passes every builder field
 * to the four-argument constructor. OrangePresenterFactory.getPresenter calls isInitFinish to
 * decide whether a cached presenter is handed out.
 */
package com.didi.map.sdk.assistant.orange;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public interface IOrangeAssistantPresenter {
    void bindView(IAssistantOrangeView view);

    /**
     * Receives the parameters that the proxy adapter in OrangeFactoryProxyImpl rebuilds from its
     * own parameter type through InitParamsBuilder.
     */
    void onCreate(InitParams initParams);

    void onShow();

    void onResume();

    void onPause();

    void onHide();

    void onDestroy();

    void setStartPoi(RpcPoiBaseInfo startPoi);

    void setEndPoi(RpcPoiBaseInfo endPoi);

    int getCurrentState();

    /**
     * 手动模拟点击悬浮窗
     */
    void performOrangeViewClick();

    void performOrangeViewWake();

    void performQuitViewClick();

    /**
     * 用于attach一个键盘view。
     */
    boolean attachKeyboardView(Bundle bundle);

    /**
     * OrangePresenterFactory.getPresenter returns a cached presenter only while this is true;
     * otherwise it hands back an EmptyOrangePresenter.
     */
    boolean isInitFinish();

    class InitParams {
        private ViewGroup voiceAssistantContainer;
        private HostCallBack hostCallBack;
        private IActionExecutorWithResult executor;
        /**
         * Defaults to true, so both the three-argument constructor and a builder that never calls
         * startAssistantWhenOnCreate produce true.
         */
        private boolean startAssistantWhenOnCreate = true;

        public InitParams(final ViewGroup voiceAssistantContainer,
                          final HostCallBack hostCallBack,
                          IActionExecutorWithResult executor) {
            this.voiceAssistantContainer = voiceAssistantContainer;
            this.hostCallBack = hostCallBack;
            this.executor = executor;
        }

        public InitParams(final ViewGroup voiceAssistantContainer,
                          final HostCallBack hostCallBack,
                          IActionExecutorWithResult executor, boolean startAssistantWhenOnCreate) {
            this.voiceAssistantContainer = voiceAssistantContainer;
            this.hostCallBack = hostCallBack;
            this.executor = executor;
            this.startAssistantWhenOnCreate = startAssistantWhenOnCreate;
        }

        public IActionExecutorWithResult getExecutor() {
            return executor;
        }

        public HostCallBack getHostCallBack() {
            return hostCallBack;
        }

        public boolean getStartAssistantWhenOnCreate() {
            return startAssistantWhenOnCreate;
        }

        public ViewGroup getVoiceAssistantContainer() {
            return voiceAssistantContainer;
        }

        @Override
        public String toString() {
            return "InitParams{" +
                    "voiceAssistantContainer=" + voiceAssistantContainer +
                    ", hostCallBack=" + hostCallBack +
                    ", executor=" + executor +
                    ", startAssistantWhenOnCreate=" + startAssistantWhenOnCreate +
                    '}';
        }
    }

    /**
     * Setters return the builder for chaining and may be called in any order. A field that is
     * never set stays null, except startAssistantWhenOnCreate, which stays true.
     */
    public static class InitParamsBuilder {
        protected ViewGroup voiceAssistantContainer;
        protected HostCallBack hostCallBack;
        protected IActionExecutorWithResult executor;
        protected boolean startAssistantWhenOnCreate = true;

        public static InitParamsBuilder create() {
            return new InitParamsBuilder();
        }

        public InitParamsBuilder actionExecutor(IActionExecutorWithResult executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Each call creates a new InitParams from the current field values, so later setter calls
         * do not change params that were already built.
         */
        public InitParams build() {
            return new InitParams(voiceAssistantContainer, hostCallBack, executor, startAssistantWhenOnCreate);
        }

        public InitParamsBuilder container(ViewGroup voiceAssistantContainer) {
            this.voiceAssistantContainer = voiceAssistantContainer;
            return this;
        }

        public InitParamsBuilder hostCallBack(HostCallBack hostCallBack) {
            this.hostCallBack = hostCallBack;
            return this;
        }

        public InitParamsBuilder startAssistantWhenOnCreate(boolean startAssistantWhenOnCreate) {
            this.startAssistantWhenOnCreate = startAssistantWhenOnCreate;
            return this;
        }
    }
}
