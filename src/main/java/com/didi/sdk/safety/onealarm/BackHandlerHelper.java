package com.didi.sdk.safety.onealarm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safety.onealarm.record.IFragmentBackHandler;

import java.util.List;

/**
 * Offers a back press to the screen's fragments that handle it themselves.
 */
public class BackHandlerHelper {

    /**
     * True when a shown fragment of the activity took the back press.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof IFragmentBackHandler && fragment.isVisible()
                    && ((IFragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
