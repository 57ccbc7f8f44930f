package com.didichuxing.cardscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.cardscan.view.CardScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The card scan page's buttons, as its overlay hands them to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyFaceCardScanTest {

    @After
    public void clearCallback() {
        DidiCardScanner.getInstance().setCallback(null);
    }

    @Test
    public void bottomButtonEndsTheScanOnceAndBackOnlyLeaves() {
        List<String> told = new ArrayList<>();
        DidiCardScanner.getInstance().setCallback(new CardScanCallback() {
            public void onBottomButtonClicked() { told.add("bottom"); }
            public void onBackClicked() { told.add("back"); }
            public void onResult(CardScanResult result) { told.add("result " + result.resultCode); }
        });

        CardScanActivity page = Robolectric.setupActivity(CardScanActivity.class);
        page.findViewById(R.id.bottom_btn).performClick();
        assertEquals(List.of("bottom", "result 7"), told);
        assertNull(DidiCardScanner.getInstance().getCallback());
        assertTrue(page.isFinishing());

        CardScanCallback back = new CardScanCallback() {
            public void onBottomButtonClicked() { }
            public void onBackClicked() { told.add("back"); }
            public void onResult(CardScanResult result) { told.add("result"); }
        };
        DidiCardScanner.getInstance().setCallback(back);
        page = Robolectric.setupActivity(CardScanActivity.class);
        page.findViewById(R.id.left_top_btn).performClick();
        assertEquals("back", told.get(told.size() - 1));
        assertEquals(back, DidiCardScanner.getInstance().getCallback());
        assertTrue(page.isFinishing());
    }
}
