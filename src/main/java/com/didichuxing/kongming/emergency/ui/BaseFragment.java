package com.didichuxing.kongming.emergency.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * 报警页面基类: the emergency pages replace one another in the activity's content, each under its
 * class name.
 */
public class BaseFragment extends Fragment {

    /**
     * Whether the page is still on screen: added, not being removed, its activity not finishing.
     */
    public boolean isActive() {
        Activity activity = getActivity();
        return isAdded() && !isRemoving() && activity != null && !activity.isFinishing();
    }

    /**
     * Runs the task on the main thread while the page is active; a page that has gone drops it.
     */
    public void runOnUiThreadSafe(final Runnable task) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    task.run();
                }
            }
        });
    }

    /**
     * Shows the page in place of this one; with addToBackStack, back returns here.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Goes back to the page before this one, or closes the activity when none is left; immediate
     * pops at once instead of on the next pass of the main thread.
     */
    public void finishOrPop(boolean immediate) {
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            if (immediate) {
                manager.popBackStackImmediate();
            } else {
                manager.popBackStack();
            }
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
