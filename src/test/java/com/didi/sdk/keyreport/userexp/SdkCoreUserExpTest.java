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
