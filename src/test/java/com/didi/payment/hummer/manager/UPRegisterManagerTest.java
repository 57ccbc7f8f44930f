package com.didi.payment.hummer.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.hummer.toast.ProgressDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The native functions the payment script pages call: their loading toast. */
@RunWith(RobolectricTestRunner.class)
public class UPRegisterManagerTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    private static boolean loadingShown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProgressDialogFragment && fragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pageShowsAndHidesItsLoadingToast() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "hummer_namespace_fin_cashier");
        new UPRegisterManager(activity).init(page);

        // An empty text shows nothing.
        page.getJsContext().callFunction("UPToast.showToastLoading", "");
        ShadowLooper.idleMainLooper();
        assertFalse(loadingShown(activity));

        page.getJsContext().callFunction("UPToast.showToastLoading", "Paying");
        ShadowLooper.idleMainLooper();
        assertTrue(loadingShown(activity));

        page.getJsContext().callFunction("UPToast.hideToastLoading");
        ShadowLooper.idleMainLooper();
        assertFalse(loadingShown(activity));
    }
}
