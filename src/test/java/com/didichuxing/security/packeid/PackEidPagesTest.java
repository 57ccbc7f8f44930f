package com.didichuxing.security.packeid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.veltefen.idocr.sdk.bean.VeltefenResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The packed eID flow's guide and reading pages and the result they hand to the flow's caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackEidPagesTest {
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> data = new ArrayList<>();

    private void listen() {
        PackEidEntrance.callback = (error, json) -> {
            codes.add(error.code);
            data.add(json);
        };
    }

    @After
    public void tearDown() {
        PackEidEntrance.callback = null;
        ShadowNfcAdapter.setNfcHardwareExists(true);
    }

    @Test
    public void guideGoesOnToTheReadingPageOrEndsAsTheUsersExit() {
        listen();
        EidGuideActivity guide = Robolectric.buildActivity(EidGuideActivity.class).setup().get();
        guide.findViewById(R.id.tv_read_idcard).performClick();
        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(EidDetectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(codes.isEmpty());

        EidGuideActivity left = Robolectric.buildActivity(EidGuideActivity.class).setup().get();
        left.findViewById(R.id.iv_back).performClick();
        assertEquals(OneSdkError.USER_EXIT_ALT.code, (int) codes.get(0));
        assertTrue(left.isFinishing());
    }

    @Test
    public void readingPageHandsBackTheReadsRequestIdOrEndsWithoutNfc() throws Exception {
        listen();
        EidDetectActivity page = Robolectric.buildActivity(EidDetectActivity.class).setup().get();
        // the reader's own start (its server can't be reached here) may already have answered
        codes.clear();
        data.clear();
        page.resultListener.b(EidDetectActivity.CODE_READ_TIMEOUT, "timeout");
        assertEquals(page.getString(R.string.safety_onesdk_eid_timeout_retry), page.content.getText().toString());
        assertTrue(codes.isEmpty());
        page.resultListener.d(new VeltefenResult("req-1"));
        assertEquals(OneSdkError.SUCCESS.code, (int) codes.get(0));
        assertEquals("req-1", data.get(0).getString("reqId"));
        assertTrue(page.isFinishing());

        ShadowNfcAdapter.setNfcHardwareExists(false);
        codes.clear();
        Robolectric.buildActivity(EidDetectActivity.class).setup();
        assertEquals(OneSdkError.NFC_NOT_SUPPORTED.code, (int) codes.get(0));
    }
}
