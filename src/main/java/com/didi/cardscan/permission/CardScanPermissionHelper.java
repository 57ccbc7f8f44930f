package com.didi.cardscan.permission;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Permission request helper to get notified of asynchronous call of onActivityResult of permission.
 */
public final class CardScanPermissionHelper {

    /**
     * A fragment tag to create on given fragment.
     */
    public static final String FRAGMENT_TAG = "INLINE_ACTIVITY_RESULT_FRAGMENT";

    public InlineFragment fragment;

    /**
     * A null or finishing activity leaves fragment null, and every request method then returns
     * without doing anything.
     */
    public CardScanPermissionHelper(FragmentActivity activity) {
        if (null == activity || activity.isFinishing()) {
            return;
        }

        this.fragment = getOrAddFragment(activity);
    }

    /**
     * Get proper helper for given fragment.
     * @param fragment targetFragment
     * @return helper for given fragment
     */
    public static CardScanPermissionHelper from(Fragment fragment) {
        // getActivity() is null when the fragment is detached, which gives a helper with no
        // fragment.
        return of(fragment.getActivity());
    }

    /**
     * Get proper helper for given activity.
     * @param activity target activity
     * @return helper for given activity
     */
    public static CardScanPermissionHelper of(FragmentActivity activity) {
        return new CardScanPermissionHelper(activity);
    }

    /**
     * Reuses the tagged fragment so that one activity never holds two listener hosts.
     */
    public final InlineFragment getOrAddFragment(FragmentActivity activity) {
        InlineFragment fragment = (InlineFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (null == fragment) {
            fragment = InlineFragment.newInstance();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // State loss is allowed so that adding still works after onSaveInstanceState.
            fragmentManager.beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            // Runs the add straight away, so the fragment is attached before requestPermissions or
            // startActivityForResult is called on it, and a second lookup by tag finds it.
            fragmentManager.executePendingTransactions();
        }

        return fragment;
    }

    /**
     * Proxy call of Activity#requestPermissions or Fragment#requestPermissions.
     * @param permissions permissions to request
     * @param requestCode requestCode to start dialog
     * @param listener listener to notify on asyn call of onRequestPermissionsResult
     */
    public void requestPermissions(String[] permissions, int requestCode,
                                   PermissionResultListener listener) {
        if (null == this.fragment) {
            return;
        }

        this.fragment.requestPermissionsWithListener(permissions, requestCode, listener);
    }

    /**
     * Proxy call of Activity.startActivityForResult or Fragment.startActivityForResult.
     * @param intent intent used to start the activity
     * @param requestCode requestCode to start activity
     * @param listener listener to notify on asyn call of onActivityResult
     */
    public void startActivityForResult(Intent intent, int requestCode,
                                       ActivityResultListener listener) {
        if (null == this.fragment) {
            return;
        }

        this.fragment.startActivityWithListener(intent, requestCode, listener);
    }
}
