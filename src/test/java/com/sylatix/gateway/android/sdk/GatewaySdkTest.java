package com.sylatix.gateway.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.payment.creditcard.china.utils.MpgsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card gateway SDK as the payment's MpgsManager sets it up and sends a card through it. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySdkTest {

    private static MpgsManager.MpgsUpdateParam card(String securityCode) {
        MpgsManager.MpgsUpdateParam param = new MpgsManager.MpgsUpdateParam();
        param.sessionId = "SESSION0001";
        param.merchantId = "TESTMERCHANT";
        param.cardNumber = "5123450000000008";
        param.securityCode = securityCode;
        param.expiry = "05/30";
        return param;
    }

    private static String update(MpgsManager manager, MpgsManager.MpgsUpdateParam param) {
        final String[] failure = new String[1];
        manager.updateCard(param, new MpgsManager.MpgsUpdateCallback() {
            @Override
            public void onSuccess() {
                fail("no gateway here can take a card");
            }

            @Override
            public void onFailure(String failureMessage) {
                failure[0] = failureMessage;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return failure[0];
    }

    @Test
    public void cardUpdateGoesToTheRegionsGatewayAndReportsItsFailure() {
        MpgsManager manager = new MpgsManager();
        manager.init(RuntimeEnvironment.getApplication(), "TESTMERCHANT");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GatewayAPI.INSTANCE.isInitialized());
        assertEquals("TESTMERCHANT", GatewaySDK.INSTANCE.getMerchantId());
        assertTrue(update(manager, card("100")).contains("No card gateway server for CHINA"));
    }

    @Test
    public void cardWithoutSecurityCodeFailsBeforeTheGateway() {
        assertEquals("", update(new MpgsManager(), card("")));
    }
}
