/*
 * Starts a signing flow for one of three channel codes, 134, 133 or 136, by building a new
 * SignBankController for the given activity and calling sign with the channel, the caller's scene
 * and a fixed 2. Each Controller variant sets its callbacks before calling sign and returns the
 * controller so the caller can keep using it. Each plain variant sets no callbacks and keeps no
 * reference to the controller it starts.
 */
package com.didi.sdk.pay.sign;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.controller.SignBankController;

/**
 * 签约渠道：134 支付宝，133 微信，136 银行卡。
 */
@Deprecated
public class SignFacade {

    /**
     * Both callbacks are set before sign(134, ...) runs, so they are in place when signing begins.
     */
    public static SignBankController bindAlipaySignController(FragmentActivity fragmentActivity, int scene,
                       SignBankController.SigningCallback signingCallback, SignBankController.SignCallback signCallback) {
        SignBankController controller = new SignBankController(fragmentActivity);
        controller.setSigningCallback(signingCallback);
        controller.setSignCallback(signCallback);
        controller.sign(134, scene, 2);
        return controller;
    }

    public static void bindAlipaySign(FragmentActivity fragmentActivity, int scene) {
        SignBankController signBankController = new SignBankController(fragmentActivity);
        signBankController.sign(134, scene, 2);
    }

    public static SignBankController bindWechatSignController(FragmentActivity fragmentActivity, int scene,
                                   SignBankController.SigningCallback signingCallback, SignBankController.SignCallback signCallback) {
        SignBankController controller = new SignBankController(fragmentActivity);
        controller.setSigningCallback(signingCallback);
        controller.setSignCallback(signCallback);
        controller.sign(133, scene, 2);
        return controller;
    }

    public static void bindWechatSign(FragmentActivity fragmentActivity, int scene) {
        SignBankController signBankController = new SignBankController(fragmentActivity);
        signBankController.sign(133, scene, 2);
    }

    /**
     * Only a SigningCallback is accepted and set here; unlike the Alipay and WeChat controller
     * variants, no SignCallback is attached.
     */
    public static SignBankController bindBankCardController(FragmentActivity fragmentActivity, int scene,
                                                   SignBankController.SigningCallback signingCallback) {
        SignBankController controller = new SignBankController(fragmentActivity);
        controller.setSigningCallback(signingCallback);
        controller.sign(136, scene, 2);
        return controller;
    }

    public static void bindBankCard(final FragmentActivity fragmentActivity, int scene) {
        SignBankController signBankController = new SignBankController(fragmentActivity);
        signBankController.sign(136, scene, 2);
    }

}
