package com.didi.payment.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

/** The verify dialog: its pay methods and channels, and opening the picked one. */
@RunWith(RobolectricTestRunner.class)
public class PaymentVerifyTest {

    private static VerifyBean.MethodBean method(String button, int... channels) {
        VerifyBean.MethodBean method = new VerifyBean.MethodBean();
        method.title = button + " title";
        method.desc = "pay {later}";
        method.btnMsg = button;
        method.payChannelList = new ArrayList<>();
        for (int id : channels) {
            VerifyBean.ChannelBean channel = new VerifyBean.ChannelBean();
            channel.channelID = id;
            method.payChannelList.add(channel);
        }
        return method;
    }

    @Test
    public void pickingTheCashChannelAndOpeningItEndsTheVerifyAsDone() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VerifyParam param = new VerifyParam();
        param.productLine = 260;
        final int[] done = {0};
        DidiAuthFactory.createVerifyFeature().verifyInActivity(host, param, new VerifyCallback() {
            @Override
            public void onSuccess(int channel, String authType) {
                done[0] = channel;
            }

            @Override
            public void onError(int state, int telType) {
                done[0] = -1;
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        VerifyDialogFragment dialog = (VerifyDialogFragment) host.getSupportFragmentManager().findFragmentByTag("VerifyDialogFragment");
        assertNotNull(dialog);

        VerifyBean bean = new VerifyBean();
        bean.title = "Open pay";
        bean.defaultChannel = 150;
        bean.payMethods = Arrays.asList(method("Pay in cash", 153), method("Add a card", 127, 150));
        dialog.showVerifyInfo(bean);
        Button open = dialog.mOpenButton;
        assertEquals("Add a card", open.getText().toString());
        assertEquals("pay later", dialog.onlineDesc.getText().toString());

        RecyclerView cash = dialog.cashRecycler;
        cash.measure(0, 0);
        cash.layout(0, 0, 1000, 1000);
        CheckedTextView cashRow = (CheckedTextView) cash.getChildAt(0);
        assertEquals("Cash", cashRow.getText().toString());
        cashRow.performClick();
        assertEquals(0, dialog.onlineAdapter.getSelectedChannel());
        assertEquals("Pay in cash", open.getText().toString());

        open.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(153, done[0]);
    }
}
