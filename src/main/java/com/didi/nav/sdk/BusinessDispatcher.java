/*
 * Keeps one presenter per scene id for the process. start reuses a registered presenter by calling
 * performStart again with the new contract. Otherwise it asks the BusinessFactory for one,
 * registers it and starts it, and reports the pair of scene ids whenever more than one scene is
 * active. stop sets the order status in ReportManagerV2, calls performStop and unregisters the
 * scene, so a later start builds a fresh presenter.
 */
package com.didi.nav.sdk;

import android.content.Context;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didichuxing.map.maprouter.sdk.base.IContract;

import java.util.HashMap;

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class BusinessDispatcher {

    public static final String TAG = "BusinessDispatcher";

    /**
     * Keyed by scene id. getSendBusinessPresenter reads the fixed key "SendOffScene".
     */
    public HashMap<String, BaseBusinessPresenter> presenters = new HashMap<>(2);

    /**
     * 单例模式的变量声明
     */
    public static final class SingleTonHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        public static BusinessDispatcher instance = new BusinessDispatcher();

        public static BusinessDispatcher getInstance() {
            return getSharedInstance();
        }

        public static BusinessDispatcher getSharedInstance() {
            return instance;
        }
    }

    /**
     * 获取实例
     *
     * @return 获取实例
     */
    @MethodLogIgnore
    public static BusinessDispatcher getInstance() {
        return SingleTonHolder.getInstance();
    }


    private BusinessDispatcher() {
    }

    public BaseBusinessPresenter getBusinessPresenter(String sceneId) {
        MR2Log.d(TAG, new StringBuffer().append(TAG).append(": getBusinessPresenter").
                append(" (").append(sceneId).append(")").toString());
        return presenters.get(sceneId);
    }

    /**
     * Returns null when nothing is registered or when the "SendOffScene" scene has not been
     * started.
     */
    public BaseBusinessPresenter getSendBusinessPresenter() {
        MR2Log.d(TAG, new StringBuffer().append(TAG).append(": getSendBusinessPresenter").
                append(" ()").toString());
        if (presenters == null || presenters.size() == 0) return null;
        return presenters.get("SendOffScene");
    }

    /**
     * 开启业务流程
     *
     * @param sceneId  业务类型
     * @param factory  工程 用于创建构建业务类
     * @return 业务类
     */
    public BaseBusinessPresenter start(Context context, String sceneId, IContract contract, BusinessFactory factory) {
        MR2Log.d(TAG, new StringBuffer().append(TAG).append(": start").
                append(" (").append(context).append(",").append(sceneId).append(",").append(contract).append(",").append(factory).append(")").toString());
        MR2Log.d(TAG, "start() sceneId :" + sceneId);

        VersionConstants.logVersion();

        // A registered scene skips the factory entirely and only gets performStart with the new
        // contract.
        BaseBusinessPresenter presenter = presenters.get(sceneId);
        if (presenter == null) {
            presenter = factory.createPresenter(context, contract);
            // A null from the factory registers nothing, and start returns null.
            if (presenter != null) {
                // The presenter is registered before performStart, so getBusinessPresenter can
                // already find it while it starts.
                presenters.put(sceneId, presenter);
                presenter.performStart(contract);

                int activeBusinesses = presenters.size();
                if (activeBusinesses > 1) {
                    // With exactly two entries the array is filled. With more, toArray returns a
                    // larger array, and only its first two ids, in HashMap order, are reported.
                    String[] SceneIds = presenters.keySet().toArray(new String[2]);
                    if (SceneIds != null && SceneIds.length > 1) {
                        MR2Log.d(TAG, "start() activeBusinesses > 0 :" + SceneIds[0] + "  " + SceneIds[1]);
                        DriverOmegaReport.reportTwoMembersScene(SceneIds[0], SceneIds[1]);
                    }
                }

            }
        } else {
            presenter.performStart(contract);
        }
        return presenter;
    }

    /**
     * 停止业务
     *
     * @param sceneId 业务类型
     */
    public void stop(String sceneId) {
        MR2Log.d(TAG, new StringBuffer().append(TAG).append(": stop").
                append(" (").append(sceneId).append(")").toString());
        MR2Log.d(TAG, "stop() sceneId:" + sceneId);

        BaseBusinessPresenter presenter = presenters.get(sceneId);
        if (presenter != null) {

            // 状态设置
            ReportManagerV2.getInstance().setOrderStatus(3);

            // The order status is set before performStop for every stopped scene, even when
            // another scene stays active.
            presenter.performStop();
            // Removing the entry after performStop means the next start for this id calls the
            // factory again.
            presenters.remove(sceneId);

        } else {
            // Stopping an unknown or already stopped scene only logs, so repeated stop calls are
            // harmless.
            MR2Log.d(TAG, "stop() " + sceneId + " has stopped");
        }
    }
}
