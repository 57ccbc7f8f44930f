/*
 * A deprecated container of keys, request parameters, result codes and callback contracts for a
 * pay flow. Every nested type is Serializable, so each can be carried as a whole object.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

@Deprecated
public class DidiPayData {

    public static final String PAY_PARAM = "payParam";
    public static final String PAY_RESULT = "payResult";

    public interface PaymentStrategy extends Serializable {

        /**
         * 支付返回的提示框确定后的回调<br>
         *
         * @return true 继续支付通过页，<br>
         * false 到此为止</>
         */
        boolean onPayComplete();

        /**
         * 支付完成后，点击支付通过页的"继续下单"按钮的回调<br>
         *
         * @return true 继续支付通过页，<br>
         * false 到此为止</>
         */
        boolean onPaySuccess();

        /**
         * 是否允许用户使用导航栏的返回键的标志
         *
         * @return true 允许，<br>
         * false 不允许</>
         */
        boolean navigationCanBack();
    }

    public static class Param implements Serializable {
        public String token;
        public String order;
        public String deviceId;
        public Locator locator;
        public PaymentStrategy paymentStrategy;
        /**
         * Both fields start at -1 when the caller leaves them unset, a value outside any real
         * count or interval.
         */
        public int queryTimes = -1;
        public int queryInterval = -1;
    }

    public static class Result implements Serializable {
        public static final int PROCESSING = 0;
        public static final int SUCCESS = 1;
        public static final int FAIL = 2;
        public static final int UNPAY = -1;
        /**
         * A new Result reads as UNPAY (-1) until code is given one of PROCESSING 0, SUCCESS 1 or
         * FAIL 2.
         */
        public int code = UNPAY;
        public String message;
    }

    public interface Locator extends Serializable {

        GeoInfo getGeoInfo();
    }

    public static class GeoInfo implements Serializable {
        public String latitude;
        public String longitude;
    }
}
