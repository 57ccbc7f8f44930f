package com.didi.sdk.safetyguard.ui.base;

import com.didi.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.didi.sdk.safetyguard.net.BaseResponse;

/**
 * Interface for mvp p/v layers.
 */
public interface BaseDialogInterface {
    /**
     * View layer, use for ui.
     */
    interface View {

        /**
         * update view data.
         *
         * @param response
         * @param isCache
         */
        void updateView(BaseResponse response, boolean isCache);

        /**
         * get dashboard param.
         *
         * @return SafetyGuardViewParameters
         */
        SafetyGuardViewParameters getSafetyGuardViewParameters();
    }

    /**
     * Presenter for data callback.
     */
    interface Presenter {

        /**
         * get dashboard data from server.
         */
        void getDashboardConfig();

        /**
         * destroy.
         */
        void destroy();
    }
}
