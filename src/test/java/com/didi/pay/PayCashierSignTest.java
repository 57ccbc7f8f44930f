package com.didi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.api.impl.ResultCallback;
import com.didi.api.impl.SignChannelInter;
import com.didi.drouter.api.DRouter;
import com.didi.payment.base.net.HttpError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cashier's withhold-sign service, as the router hands it out, and its answers. */
@RunWith(RobolectricTestRunner.class)
public class PayCashierSignTest {

    private final List<Object> got = new ArrayList<>();
    private final ResultCallback recording = (success, data) -> {
        got.add(success);
        got.add(data);
    };

    private String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.didi.payment.hummer.R.id.tv_msg)).getText().toString();
    }

    @Test
    public void aSignTheSignServerNeverAnswersEndsAsFailed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.init(host.getApplication());
        SignChannelInter sign = DRouter.build(SignChannelInter.class).getService();
        Map<String, String> params = new HashMap<>();
        params.put("bindtype", "1");
        params.put("channel_id", "133");
        sign.sign(host, params, recording);
        long end = System.currentTimeMillis() + 30000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The sign server (pay.example) can't be reached: a network failure, never a success.
        assertEquals(false, got.get(0));
        assertEquals(-5, ((Map<?, ?>) got.get(1)).get("code"));
        assertEquals(SignChannelUtil.failTip, toastText());
    }

    @Test
    public void signCodesAndWithholdAnswersBecomeTheCallersResult() throws Exception {
        SignChannelUtil util = new SignChannelUtil();
        util.activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        util.resultCallback = recording;
        util.showSignResult(-1, "", null);
        assertEquals(SignChannelUtil.cancelTip, toastText());
        util.showSignResult(1, "", null);
        // An unknown code shows the success tip but answers nothing.
        util.showSignResult(7, "", null);
        assertEquals(SignChannelUtil.successTip, toastText());
        assertEquals(4, got.size());
        assertEquals(false, got.get(0));
        assertEquals(true, got.get(2));

        got.clear();
        SignChannelUtil.handleHttpResult(recording, new JSONObject("{\"payStatus\":2,\"blockType\":3}"));
        SignChannelUtil.handleHttpResult(recording, new HttpError("-1", "down"));
        SignChannelUtil.handleHttpResult(recording, null);
        ShadowLooper.idleMainLooper();
        assertEquals(4, got.size());
        assertEquals(true, got.get(0));
        assertEquals(2, ((Map<?, ?>) got.get(1)).get("payStatus"));
        assertEquals(3, ((Map<?, ?>) got.get(1)).get("blockType"));
        assertEquals(false, got.get(2));
        assertTrue(((Map<?, ?>) got.get(3)).containsKey("err"));
    }
}
