package com.didi.universal.pay.sdk.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.drouter.api.DRouter;
import com.didi.universal.pay.sdk.method.internal.InnerPayMethod;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.internal.PayMethodFactory;
import com.didi.universal.pay.sdk.method.model.AliPayModel;
import com.didi.universal.pay.sdk.method.model.DCEPModel;
import com.didi.universal.pay.sdk.method.model.DidipayModel;
import com.didi.universal.pay.sdk.method.model.PayInfo;
import com.didi.universal.pay.sdk.method.model.PayParamObject;
import com.didi.universal.pay.sdk.method.model.PreGuaranty;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.WeixinPayModel;
import com.didi.universal.pay.sdk.method.model.WxscoreParams;
import com.didi.universal.pay.sdk.method.weixin.WXZFFPayMethod;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.garmetro.finance.dcep.DcepPayLoadingActivity;
import com.garmetro.finance.dcep.DcepPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The universal cashier's pay methods, as its factory picks them for a channel. */
@RunWith(RobolectricTestRunner.class)
public class PayCashierUniversalPayMethodTest {

    private final Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> told = new ArrayList<>();

    private final PayMethod.ResultCallBack telling = new PayMethod.ResultCallBack() {
        @Override
        public void onComplete() {
            told.add("complete");
        }

        @Override
        public void onError(int code, String msg) {
            told.add("error " + code);
        }

        @Override
        public void onThirdPayResult(ThirdPayResult result) {
            told.add(result.name());
        }
    };

    private PayMethod method(int channelId) {
        PayParamObject param = new PayParamObject();
        param.channelId = channelId;
        PayMethod method = PayMethodFactory.getMethod(page, param);
        method.setCallBack(telling);
        return method;
    }

    private PayMethod guarantyMethod(int payChannel) {
        PreGuaranty guaranty = new PreGuaranty();
        guaranty.pay_channel = payChannel;
        PayMethod method = PayMethodFactory.getMethod(page, guaranty);
        method.setCallBack(telling);
        return method;
    }

    @Test
    public void aWeChatPaymentEndsAsFailedWithNoWeChatHere() {
        DRouter.init(page.getApplication());
        PrepayInfo prepay = new PrepayInfo();
        prepay.weixinParams = new WeixinPayModel();
        prepay.weixinParams.appId = "wx-test";
        PayMethod weixin = method(127);
        assertTrue(weixin.isValid(prepay));
        assertFalse(weixin.isReady(prepay));
        weixin.pay(prepay);
        assertEquals(List.of("NOT_SUPPORT", "PAY_FAIL", "error 5"), told);
        weixin.release();
    }

    @Test
    public void anAlipayPayStringOfAlipaysSchemeOpensAlipayAndItsAnswerCompletes() throws Exception {
        PrepayInfo prepay = new PrepayInfo();
        prepay.zfbParams = new AliPayModel();
        prepay.zfbParams.payString = "alipays://platformapi/startapp?appId=1";
        PayMethod alipay = method(128);
        assertEquals(128, alipay.getChannelId());
        alipay.pay(prepay);
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            opened = shadowOf(page.getApplication()).getNextStartedActivity();
        }
        assertEquals(prepay.zfbParams.payString, opened.getDataString());
        LocalBroadcastManager.getInstance(page).sendBroadcastSync(new Intent("com.garmetro.action.EXTERNAL_INTENT"));
        shadowOf(page.getMainLooper()).idle();
        assertEquals(List.of("complete"), told);
    }

    @Test
    public void aDigitalCurrencyPaymentOpensTheDcepPageWithItsPrepaysOrder() {
        DRouter.init(page.getApplication());
        PrepayInfo prepay = new PrepayInfo();
        prepay.dcepModel = new DCEPModel();
        prepay.dcepModel.orderNo = "o-1";
        method(302).pay(prepay);
        Intent opened = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(DcepPayLoadingActivity.class.getName(), opened.getComponent().getClassName());
        DcepPayParams params = (DcepPayParams) opened.getSerializableExtra(DcepPayParams.DCEP_PARAMS);
        assertEquals("o-1", params.getOrderNo());
    }

    @Test
    public void aDiDiPayPaymentOpensDiDiPaysCashierWithThePrepay() {
        DRouter.init(page.getApplication());
        PrepayInfo prepay = new PrepayInfo();
        prepay.ddpayModel = new DidipayModel();
        prepay.ddpayModel.prepayid = "p-1";
        method(166).pay(prepay);
        Intent opened = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(DidipayMainActivity.class.getName(), opened.getComponent().getClassName());
        DDPSDKPayParams params = (DDPSDKPayParams) opened.getSerializableExtra(DDPSDKPayParams.BUNDLE_KEY);
        assertEquals("p-1", params.prepay_id);
    }

    @Test
    public void unknownChannelsFallToTheInnerMethodAndPrepayGuarantiesToTheirOwn() {
        PayMethod inner = method(3001);
        assertTrue(inner instanceof InnerPayMethod);
        inner.pay(new PrepayInfo());
        assertEquals(List.of("complete"), told);
        PreGuaranty guaranty = new PreGuaranty();
        guaranty.pay_channel = 2004;
        assertTrue(PayMethodFactory.getMethod(page, guaranty) instanceof WXZFFPayMethod);
        guaranty.pay_channel = 128;
        assertTrue(PayMethodFactory.getMethod(page, guaranty) instanceof InnerPayMethod);
    }

    @Test
    public void anAlipayGuarantyWithoutItsHuazhigoParamsFails() throws Exception {
        PrepayInfo prepay = new PrepayInfo();
        prepay.zfbParams = new AliPayModel();
        PayMethod hzg = guarantyMethod(2005);
        assertTrue(hzg.isValid(prepay));
        hzg.pay(prepay);
        for (int i = 0; i < 100 && told.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(page.getMainLooper()).idle();
        }
        assertEquals(List.of("error 0"), told);
    }

    @Test
    public void anAlipayPreAuthorisationWithoutItsParamsFails() throws Exception {
        PrepayInfo prepay = new PrepayInfo();
        prepay.zfbParams = new AliPayModel();
        PayMethod preAuth = guarantyMethod(2006);
        assertTrue(preAuth.isValid(prepay));
        preAuth.pay(prepay);
        for (int i = 0; i < 100 && told.isEmpty(); i++) {
            Thread.sleep(20);
        }
        shadowOf(page.getMainLooper()).idle();
        assertEquals(List.of("PAY_FAIL", "error 0"), told);
    }

    @Test
    public void aWeChatScorePaymentNeedsItsScoreParams() {
        PrepayInfo prepay = new PrepayInfo();
        prepay.weixinParams = new WeixinPayModel();
        PayMethod score = guarantyMethod(2004);
        assertFalse(score.isValid(prepay));
        prepay.wxscore_params = new WxscoreParams();
        assertTrue(score.isValid(prepay));
    }

    @Test
    public void payPalCompletesOnlyForItsFinishedResultTypes() {
        PayMethod payPal = method(152);
        PrepayInfo prepay = new PrepayInfo();
        prepay.resultType = 1;
        payPal.pay(prepay);
        assertTrue(told.isEmpty());
        prepay.resultType = 4;
        payPal.pay(prepay);
        assertEquals(List.of("complete"), told);
    }

    @Test
    public void aWeChatMiniProgramPayWithoutItsChannelDataFails() {
        PayMethod weixin = method(320);
        weixin.doMiniAppPay(new PayInfo());
        assertEquals(List.of("PAY_FAIL"), told);
        // Channels without a mini program can't pay through one.
        told.clear();
        method(166).doMiniAppPay(new PayInfo());
        assertEquals(List.of("NOT_SUPPORT"), told);
    }
}
