package com.didi.pay.inter;

/**
 * 支付能力接口
 */

public interface IPayInter {

    enum PAYMETHOD{
        WX, //微信
        WXZFF; //微信-支付分
        /**
         * Both arrays list the constants in declaration order; when a constant is added to the
         * enum, it must also be added to the array below by hand.
         */
        public static PAYMETHOD[] allMethods(){
            return new PAYMETHOD[]{WX,WXZFF};
        }
    }

    enum PAYRESULT{
        SUCC, //UI状态码-支付成功
        FAIL, //UI状态码-支付失败
        CANCEL, //UI状态码-支付取消
        UNSUPPORT;//UI状态码-不支持当前支付

        /**
         * This array has to be kept in step with the constants above by hand, just like
         * allMethods.
         */
        public static PAYRESULT[] allResults(){
            return new PAYRESULT[]{SUCC,FAIL,CANCEL,UNSUPPORT};
        }
    };



    /**
     * 调起支付
     * @param payMethod
     */
    void onPayRequested(PAYMETHOD payMethod);

    /**
     * 支付完成 通知上层
     * @param payMethod
     * @param payResult
     */
    void onPayFinished(PAYMETHOD payMethod, PAYRESULT payResult);

}
