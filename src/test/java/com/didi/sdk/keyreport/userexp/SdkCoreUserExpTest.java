package com.didi.sdk.keyreport.userexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.ui.widge.SimpleEventDetailActivity;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.userexp.view.UserEXPFragment;
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPCommonViewModel;
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

/** The user-experience panel of a traffic event and the event's detail page it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreUserExpTest {

    @Test
    public void panelShowsTheEventAndTheServersDetailAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventVoteParams params = new EventVoteParams();
        params.eventId = "1001";
        params.omageAttrs = new HashMap<>();
        params.isAutoClose = false;
        IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
        extendData.eventDetail = new EventDetail();
        extendData.eventDetail.reportTitle = "事故";
        UserEXPCommonViewModel common = ViewModelProviders.of(activity).get(UserEXPCommonViewModel.class);
        common.setEventVoteParams(params);
        common.setExtendData(extendData);
        Bundle arguments = new Bundle();
        arguments.putSerializable(UserEXPViewModel.PARAM_EXTEND_FIX_INFO, fixInfo());
        UserEXPFragment fragment = UserEXPFragment.Companion.newInstance(arguments);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack("userexp").commit();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.isEventVoteBottomViewOpen());
        assertTrue(texts(fragment.requireView()).contains("事故"));

        EventVoteDetail failed = new EventVoteDetail();
        failed.errno = 1;
        UserEXPViewModel viewModel = ViewModelProviders.of(fragment).get(UserEXPViewModel.class);
        viewModel.getCallback().onSuccess(failed);
        assertTrue(texts(fragment.requireView()).contains("加载失败"));
        EventVoteDetail detail = new EventVoteDetail();
        detail.eventBrief = "两车追尾";
        viewModel.getCallback().onSuccess(detail);
        assertTrue(texts(fragment.requireView()).contains("两车追尾"));

        fragment.dismiss(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isAdded());
    }

    @Test
    public void detailPageShowsTheEventAndEndsWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleEventDetailActivity.class);
        EventDetail detail = new EventDetail();
        detail.reportTitle = "施工";
        detail.picUrlList = Arrays.asList("http://pic/1.jpg");
        intent.putExtra("EventDetail", detail);
        intent.putExtra("fixInfo", fixInfo());
        intent.putExtra("eventId", "e1");
        intent.putExtra("omageAttrs", new HashMap<String, String>());
        SimpleEventDetailActivity page = Robolectric.buildActivity(SimpleEventDetailActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertTrue(texts(page.getWindow().getDecorView()).contains("施工"));

        SimpleEventDetailActivity empty = Robolectric.buildActivity(SimpleEventDetailActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }

    private static FixInfo fixInfo() {
        return new FixInfo(new FixInfo.Builder().usertype("1").productid("261").userid("7").appver("6.0"));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
