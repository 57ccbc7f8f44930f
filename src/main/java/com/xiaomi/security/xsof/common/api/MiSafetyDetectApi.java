/*
 * Declares three detection result contracts: trusted hardware, simulated touch and risk apps. Each
 * pairs its payload with a status. It also declares three Response subclasses that read the
 * payload straight out of the wrapped result. Callers get a response, check its status through
 * Response, then use these shortcuts to reach the data.
 */
package com.xiaomi.security.xsof.common.api;

import com.xiaomi.security.xsof.RiskApp;
import com.xiaomi.security.xsof.internal.ApiResult;
import com.xiaomi.security.xsof.internal.Response;
import com.xiaomi.security.xsof.internal.StatusCode;

import java.util.List;

public interface MiSafetyDetectApi {

    interface TrustDeviceStatusResult extends ApiResult {

        /**
         * 获取可信硬件检测结果。
         */
        String getTrustInfo();

        @Override
        StatusCode getStatus();
    }

    interface SimulatedTouchResult extends ApiResult {

        /**
         * 获取模拟触控检测结果。
         */
        String getTouchInfo();

        @Override
        StatusCode getStatus();
    }

    interface RiskAppResult extends ApiResult {

        /**
         * 获取风险APP信息列表。
         *
         * @return 风险APP信息列表。
         */
        List<RiskApp> getRiskApps();

        @Override
        StatusCode getStatus();
    }

    class TrustDeviceStatusResponse extends Response<TrustDeviceStatusResult> {
        /**
         * Expects a result to be set. Check isSuccess or getStatusCode first, because a null
         * result makes this call throw.
         */
        public String getTrustInfo() {
            return getResult().getTrustInfo();
        }
    }

    class SimulatedTouchResponse extends Response<SimulatedTouchResult> {
        public String getTouchInfo() {
            ApiResult apiResult = getResult();
            // instanceof is false for a null result, so this method returns null instead of
            // throwing, unlike the other two responses.
            if (apiResult instanceof SimulatedTouchResult) {
                return ((SimulatedTouchResult) apiResult).getTouchInfo();
            }
            return null;
        }
    }

    class RiskAppResponse extends Response<RiskAppResult> {
        /**
         * Like the trust response, this needs a non-null result, but the list it returns is never
         * null when the result is a RiskAppResultImpl.
         */
        public List<RiskApp> getRiskApps() {
            return getResult().getRiskApps();
        }
    }

}
