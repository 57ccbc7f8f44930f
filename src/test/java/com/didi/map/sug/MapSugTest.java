package com.didi.map.sug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.utils.OldManUtil;
import com.didi.map.sug.utils.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The address search's helpers: its toast and the elderly-passenger order check. */
@RunWith(RobolectricTestRunner.class)
public class MapSugTest {

    @Test
    public void theToastShowsItsMessageUnderTheInfoIcon() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.showShortInfo(app, "No address found");

        View view = ShadowToast.getLatestToast().getView();
        assertEquals("No address found", ((TextView) view.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_icon_root).getVisibility());
    }

    @Test
    public void onlyTheAuthorisedCallerMarksAnElderlyPassengersOrder() {
        SugDriverInfo driver = new SugDriverInfo();
        driver.callerId = OldManUtil.CLLAER_ID_FOR_OLDERMAN_AUTHORIZED;
        assertTrue(OldManUtil.isOldManOrder(driver));
        driver.callerId = "didi_driver";
        assertFalse(OldManUtil.isOldManOrder(driver));
        assertFalse(OldManUtil.isOldManOrder((SugDriverInfo) null));
    }
}
