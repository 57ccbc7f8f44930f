package com.didi.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Hummer cashier's verify call: the verify dialog over the registered page, its answer back to script. */
@RunWith(RobolectricTestRunner.class)
public class UPPayVerifyTest {

    private final List<Object> answers = new ArrayList<>();

    private final JSCallback script = new JSCallback() {
        @Override
        public Object call(Object... params) {
            answers.add(params[0]);
            return null;
        }

        @Override
        public long getIdentify() {
            return 1;
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void release() {
        }
    };

    @After
    public void tearDown() {
        UPPayVerify.clearContext();
    }

    private static Map<String, Object> product(double id) {
        Map<String, Object> params = new HashMap<>();
        params.put("unifiedProductId", id);
        return params;
    }

    @Test
    public void closingTheVerifyDialogAnswersScriptWithAFailureOnTheSelectedChannel() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UPPayVerify.setContext(page);
        UPPayVerify.showVerifyDialog(product(260), script, Collections.emptyMap());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        VerifyDialogFragment dialog = (VerifyDialogFragment) page.getSupportFragmentManager().findFragmentByTag("VerifyDialogFragment");
        assertEquals(260, dialog.mVerifyParam.productLine);

        VerifyBean.ChannelBean card = new VerifyBean.ChannelBean();
        card.channelID = 150;
        VerifyBean.MethodBean method = new VerifyBean.MethodBean();
        method.title = "Card";
        method.desc = "pay later";
        method.btnMsg = "Add a card";
        method.payChannelList = new ArrayList<>(Collections.singletonList(card));
        VerifyBean bean = new VerifyBean();
        bean.defaultChannel = 150;
        bean.payMethods = Collections.singletonList(method);
        dialog.showVerifyInfo(bean);
        dialog.getView().findViewById(R.id.iv_close).performClick();

        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject((String) answers.get(0));
        assertEquals(1, answer.getInt("code"));
        assertEquals(150, answer.getJSONObject("data").getInt("channelId"));
    }

    @Test
    public void withoutARegisteredPageNoDialogOpensAndScriptGetsNoAnswer() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UPPayVerify.setContext(page);
        UPPayVerify.clearContext();
        UPPayVerify.showVerifyDialog(product(260), script, Collections.emptyMap());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("VerifyDialogFragment"));
        assertEquals(0, answers.size());
    }

    @Test
    public void askingForTheOpenidWithoutARegisteredPageGetsNoAnswer() {
        UPPayVerify.clearContext();
        Map<String, Object> params = product(260);
        params.put("app", "wechat");
        UPPayVerify.getOpenid(params, script);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answers.size());
    }
}
