/*
 * Bridges the proxy-facing assistant API to the internal presenter API and registers itself as the
 * IOrangeFactoryProvider service implementation. makePresenter gets an internal presenter from
 * OrangePresenterFactory and wraps it in IOrangeAssistantPresenterProxyImpl, which forwards each
 * call. Only onCreate does real translation. It rebuilds InitParams from the proxy parameters and
 * wraps the host callback and the action executor in adapters that convert objects in both
 * directions with the static mapping helpers. The Context given to makePresenter is used by the
 * factory, the wrapper and the host callback adapter.
 */
package com.didi.map.sdk.assistant.orange;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orangeproxy.ActionExecResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.ActionResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.HostCallBackProxy;
import com.didi.map.sdk.assistant.orangeproxy.IActionExecutorWithResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.IOrangeAssistantPresenterProxy;
import com.didi.map.sdk.assistant.orangeproxy.IOrangeFactoryProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IOrangeFactoryProvider.class)
public class OrangeFactoryProxyImpl implements IOrangeFactoryProvider {
    /**
     * Copies only exeStatus and closeType. A null proxy result stays null, which handleExeStatus
     * treats as a failed action.
     */
    private static ActionExecResult mapActionExecResult(ActionExecResultProxy resultProxy) {
        if (null == resultProxy) {
            return null;
        }
        ActionExecResult actionExecResult = new ActionExecResult();
        actionExecResult.exeStatus = resultProxy.exeStatus;
        actionExecResult.closeType = resultProxy.closeType;
        return actionExecResult;
    }

    /**
     * Copies nine fields from the internal action result; executResult is not among them. A null
     * input yields null.
     */
    private static ActionResultProxy mapActionResult2Proxy(ActionResult result) {
        if (null == result) {
            return null;
        }
        ActionResultProxy proxy = new ActionResultProxy();
        proxy.action = result.action;
        proxy.action_Property = result.action_Property;
        proxy.actionFailTts = result.actionFailTts;
        proxy.sessionId = result.sessionId;
        proxy.actionSuccTts = result.actionSuccTts;
        proxy.actionSkipTts = result.actionSkipTts;
        proxy.keep_listen = result.keep_listen;
        proxy.session_info = result.session_info;
        proxy.keepListenTip = result.keepListenTip;

        return proxy;
    }

    /**
     * Adapts the proxy callback to HostCallBack. Every method except getHostMapCenter forwards
     * unchanged to the proxy; the map center comes instead from the location manager's last known
     * location.
     */
    private static HostCallBack mapProxyHostCallback(final Context context, final HostCallBackProxy hostCallBackProxy) {
        return new HostCallBack() {
            @Override
            public Latlng getHostMapCenter() {
                // Stays null when no last location is known, so callers of getHostMapCenter must
                // accept a null center.
                Latlng latlng = null;
                DIDILocation l = DIDILocationManager.getInstance(context).getLastLocation();
                if (l != null) {
                    latlng = new Latlng(l.getLatitude(), l.getLongitude());
                }
                return latlng;
            }

            @Override
            public void audioPermissionForbiddenInCallState(boolean bool) {
                hostCallBackProxy.audioPermissionForbiddenInCallState(bool);
            }

            @Override
            public void audioPermissionForbiden(boolean bool) {
                hostCallBackProxy.audioPermissionForbiden(bool);
            }

            @Override
            public void onInitFinish() {
                hostCallBackProxy.onInitFinish();
            }

            @Override
            public void onMultiTurnFinish() {
                hostCallBackProxy.onMultiTurnFinish();
            }

            @Override
            public void onQuitView() {
                hostCallBackProxy.onQuitView();
            }

            @Override
            public void onStatusChanged(int status) {
                hostCallBackProxy.onStatusChanged(status);
            }

            @Override
            public void onWakeup() {
                hostCallBackProxy.onWakeup();
            }
        };
    }

    /**
     * source is passed on as the page name, so it selects both the presenter type and the cache
     * key inside OrangePresenterFactory. The Context is kept by the wrapper for adapting the host
     * callback later.
     */
    @Override
    public IOrangeAssistantPresenterProxy makePresenter(Context context, String source, Bundle bundle) {
        IOrangeAssistantPresenter iOrangeAssistantPresenter = OrangePresenterFactory.makePresenter(context, source, bundle);
        return new IOrangeAssistantPresenterProxyImpl(context, iOrangeAssistantPresenter);
    }


    public final static class IOrangeAssistantPresenterProxyImpl implements IOrangeAssistantPresenterProxy {
        /**
         * Holds whatever OrangePresenterFactory returned, including an EmptyOrangePresenter when
         * no SPI provider exists for a provider-loaded page.
         */
        private IOrangeAssistantPresenter innerPresenter;
        private Context context;

        public IOrangeAssistantPresenterProxyImpl(Context context, IOrangeAssistantPresenter presenter) {
            this.innerPresenter = presenter;
            this.context = context;
        }

        @Override
        public boolean attachKeyboardView(Bundle bundle) {
            return innerPresenter.attachKeyboardView(bundle);
        }

        @Override
        public int getCurrentState() {
            return innerPresenter.getCurrentState();
        }

        @Override
        public boolean isInitFinish() {
            return innerPresenter.isInitFinish();
        }

        @Override
        public void onCreate(IOrangeAssistantPresenterProxy.InitParams initParams) {
            // Each optional input is set only when it is non-null, so a missing one stays at the
            // builder default of null. startAssistantWhenOnCreate is always copied.
            IOrangeAssistantPresenter.InitParamsBuilder initParamsBuilder = new IOrangeAssistantPresenter.InitParamsBuilder();
            HostCallBackProxy callBackProxy = initParams.getHostCallBack();
            if (null != callBackProxy) {
                initParamsBuilder.hostCallBack(mapProxyHostCallback(context, callBackProxy));
            }

            ViewGroup viewGroup = initParams.getVoiceAssistantContainer();
            if (null != viewGroup) {
                initParamsBuilder.container(viewGroup);
            }

            final IActionExecutorWithResultProxy actionExecutorProxy = initParams.getActionExecutorWithResult();
            if (null != actionExecutorProxy) {
                // Each call converts the internal action result to a proxy and runs the host's
                // executor directly on the calling thread. It then converts the answer back, and a
                // null at either step passes through as null.
                initParamsBuilder.actionExecutor(new IActionExecutorWithResult() {
                    @Override
                    public ActionExecResult executeAction(ActionResult actionResult) {
                        return mapActionExecResult(actionExecutorProxy.executeAction(mapActionResult2Proxy(actionResult)));
                    }
                });
            }

            initParamsBuilder.startAssistantWhenOnCreate(initParams.getStartAssistantWhenOnCreate());
            // A fresh InitParams is built on every onCreate call and handed to the inner
            // presenter.
            innerPresenter.onCreate(initParamsBuilder.build());
        }

        @Override
        public void onDestroy() {
            innerPresenter.onDestroy();
        }

        @Override
        public void onHide() {
            innerPresenter.onHide();
        }

        @Override
        public void onPause() {
            innerPresenter.onPause();
        }

        @Override
        public void onResume() {
            innerPresenter.onResume();
        }

        @Override
        public void onShow() {
            innerPresenter.onShow();
        }

        @Override
        public void performOrangeViewClick() {
            innerPresenter.performOrangeViewClick();
        }

        @Override
        public void performOrangeViewWake() {
            innerPresenter.performOrangeViewWake();
        }

        @Override
        public void performQuitViewClick() {
            innerPresenter.performQuitViewClick();
        }
    }


}
