package com.mivalio.alvilix.driver.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.mivalio.alvilix.driver.util.UiUtils;

/**
 * The older version's fragment. Its tag (the class name) names it in the host's back stack, so a
 * page already showing is not started twice.
 */
public class BaseFragment extends Fragment {

    public final String fragmentTag = getClass().getName();

    /** Listens on the bus while it lives, as the pages do (a fragment without event methods does not). */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper.register(this);
        } catch (de.greenrobot.event.EventBusException e) {
            com.mivalio.alvilix.driver.bridge.manager.log.PLog.d("BaseFragment", fragmentTag + " has no event methods");
        }
    }

    @Override
    public void onDestroy() {
        com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /** Closes this fragment: it leaves its host's back stack, or the host closes when it was alone. */
    public void finish() {
        Activity activity = getActivity();
        FragmentManager manager = getFragmentManager();
        if (activity == null || manager == null || activity.isFinishing()) {
            return;
        }
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }

    /** True while this fragment is resumed, so that it may show a dialog. */
    public boolean isRunning() {
        return isResumed() && getActivity() != null && !getActivity().isFinishing();
    }

    /** Closes the busy dialog, then runs what waits on it (may be null). */
    public void dismissLoading(Runnable then) {
        if (getFragmentManager() != null) {
            UiUtils.dismissLoading(getFragmentManager());
        }
        if (then != null) {
            then.run();
        }
    }
}
