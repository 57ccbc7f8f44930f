/*
 * Starts activities for a result without the host overriding onActivityResult. It attaches a
 * headless router fragment under the tag "ActivityLauncher", or reuses one already there, and lets
 * that fragment launch the intent and hand the result to a Callback. A FragmentActivity gets the
 * AndroidX fragment and a plain Activity gets the platform one. Each with() call builds a new
 * launcher, but the fragment is shared per activity.
 */
package com.didi.payment.base.router;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ActivityLauncher {
    public static final String TAG = "ActivityLauncher";
    public Context context;
    /**
     * 低版本的RouterFragment
     */
    public RouterFragment routerFragment;
    /**
     * FragmentActivity的RouterFragment
     */
    public RouterFragmentV4 routerFragmentV4;

    /**
     * The overload is chosen by static type, so a FragmentActivity referenced as Activity, as the
     * routers' (Activity) casts do, lands here and uses the platform RouterFragment.
     */
    public static ActivityLauncher with(Activity activity) {
        return new ActivityLauncher(activity);
    }

    public static ActivityLauncher with(Fragment fragment) {
        return with(fragment.getActivity());
    }

    public static ActivityLauncher with(FragmentActivity activity) {
        return new ActivityLauncher(activity);
    }

    public ActivityLauncher(Activity activity) {
        this.context = activity;
        routerFragment = getOrCreateRouterFragment(activity);
    }

    public ActivityLauncher(FragmentActivity activity) {
        this.context = activity;
        routerFragmentV4 = getOrCreateRouterFragmentV4(activity);
    }

    public final RouterFragment findRouterFragment(Activity activity) {
        return (RouterFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    public final RouterFragmentV4 findRouterFragmentV4(FragmentActivity activity) {
        return (RouterFragmentV4) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    public final RouterFragment getOrCreateRouterFragment(Activity activity) {
        RouterFragment fragment = findRouterFragment(activity);
        if (fragment != null) {
            return fragment;
        }
        RouterFragment routerFragment = RouterFragment.newInstance();
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(routerFragment, TAG).commitAllowingStateLoss();
        // executePendingTransactions applies the add immediately, so a launcher created right
        // after this one finds the fragment by tag instead of adding a second one;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        manager.executePendingTransactions();
        return routerFragment;
    }

    public final RouterFragmentV4 getOrCreateRouterFragmentV4(FragmentActivity activity) {
        // Returns null for a missing, finishing or destroyed activity. On this path routerFragment
        // is also null, so startActivityForResult launches nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        RouterFragmentV4 fragment = findRouterFragmentV4(activity);
        if (fragment != null) {
            return fragment;
        }
        RouterFragmentV4 routerFragmentV4 = RouterFragmentV4.newInstance();
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isDestroyed()) {
            return null;
        }
        manager.beginTransaction().add(routerFragmentV4, TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        return routerFragmentV4;
    }

    /**
     * Prefers the AndroidX fragment. When neither fragment exists, the intent is not started and
     * the callback never fires.
     */
    public void startActivityForResult(Intent intent, Callback callback) {
        if (routerFragmentV4 != null) {
            routerFragmentV4.startForResult(intent, callback);
        } else if (routerFragment != null) {
            routerFragment.startForResult(intent, callback);
        }
    }

    public void launch(Class<?> clazz, Callback callback) {
        startActivityForResult(new Intent(context, clazz), callback);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }
}
