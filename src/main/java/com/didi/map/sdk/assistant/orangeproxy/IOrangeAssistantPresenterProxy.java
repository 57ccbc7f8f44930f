/*
 * Lifecycle contract for an assistant presenter, together with its creation parameters. A caller
 * builds InitParams with InitParamsBuilder and passes it to onCreate. It then drives the presenter
 * through show, hide, resume, pause and destroy, and forwards view clicks, quit clicks and wake
 * requests. InitParams carries the container, host callback, action executor and a start-on-create
 * flag, and none of them can change after construction.
 */
package com.didi.map.sdk.assistant.orangeproxy;

import android.os.Bundle;
import android.view.ViewGroup;

public interface IOrangeAssistantPresenterProxy {

    void onCreate(InitParams params);

    void onShow();

    void onHide();

    void onResume();

    void onPause();

    void onDestroy();

    int getCurrentState();

    void performOrangeViewClick();

    void performQuitViewClick();

    void performOrangeViewWake();

    boolean attachKeyboardView(Bundle hostActivityIntentBundle);

    boolean isInitFinish();

    /**
     * Every field is set only in the constructor and has no setter, so a built instance cannot be
     * changed.
     */
    class InitParams {
        private ViewGroup voiceAssistantContainer;
        private HostCallBackProxy hostCallBack;
        private IActionExecutorWithResultProxy actionExecutorWithResultProxy;
        private boolean startAssistantWhenOnCreate;

        public InitParams(ViewGroup voiceAssistantContainer, HostCallBackProxy hostCallBack, IActionExecutorWithResultProxy actionExecutorWithResultProxy, boolean startAssistantWhenOnCreate) {
            this.voiceAssistantContainer = voiceAssistantContainer;
            this.hostCallBack = hostCallBack;
            this.actionExecutorWithResultProxy = actionExecutorWithResultProxy;
            this.startAssistantWhenOnCreate = startAssistantWhenOnCreate;
        }

        public IActionExecutorWithResultProxy getActionExecutorWithResult() {
            return actionExecutorWithResultProxy;
        }

        public HostCallBackProxy getHostCallBack() {
            return hostCallBack;
        }

        public boolean getStartAssistantWhenOnCreate(){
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
                    ", actionExecutorWithResultProxy=" + actionExecutorWithResultProxy +
                    '}';
        }
    }

    /**
     * Every setter is optional and returns the builder, so calls can be chained in any order. A
     * value that is never set reaches the built params as null, except startAssistantWhenOnCreate.
     */
    class InitParamsBuilder {

        protected ViewGroup voiceAssistantContainer;
        protected HostCallBackProxy hostCallBack;
        private IActionExecutorWithResultProxy actionExecutorWithResultProxy;
        /**
         * Defaults to true, so the assistant starts on create unless a caller turns it off.
         */
        private boolean startAssistantWhenOnCreate = true;

        /**
         * Gives the same result as the constructor and exists so that calls can be chained from
         * the start.
         */
        public static InitParamsBuilder create() {
            return new InitParamsBuilder();
        }

        public InitParamsBuilder actionExecutor(IActionExecutorWithResultProxy actionExecutorWithResultProxy) {
            this.actionExecutorWithResultProxy = actionExecutorWithResultProxy;
            return this;
        }

        /**
         * Each call makes a new InitParams from the builder's current values, so later setter
         * calls do not affect params that were already built.
         */
        public InitParams build() {
            return new InitParams(voiceAssistantContainer, hostCallBack, actionExecutorWithResultProxy, startAssistantWhenOnCreate);
        }

        public InitParamsBuilder container(ViewGroup voiceAssistantContainer) {
            this.voiceAssistantContainer = voiceAssistantContainer;
            return this;
        }

        public InitParamsBuilder hostCallBack(HostCallBackProxy hostCallBack) {
            this.hostCallBack = hostCallBack;
            return this;
        }

        public InitParamsBuilder startAssistantWhenOnCreate(boolean startAssistantWhenOnCreate) {
            this.startAssistantWhenOnCreate = startAssistantWhenOnCreate;
            return this;
        }

    }

}
