package com.didi.cardscan.permission;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * An invisible fragment to register onActivityResult listener.
 */
public class InlineFragment extends Fragment {
    /**
     * Listeners are keyed by requestCode, so only one request per code can be pending at a time.
     */
    public SparseArray<ActivityResultListener> activityResultListeners = new SparseArray<>();
    public SparseArray<PermissionResultListener> permissionResultListeners = new SparseArray<>();

    /**
     * Get a new instance of InlineFragment.
     * @return instance of InlineFragment
     */
    public static InlineFragment newInstance() {
        return new InlineFragment();
    }

    /**
     * Request permission with PermissionResultListener.
     * @param permissions permissions to request
     * @param requestCode requestCode to start dialog
     * @param listener listener to notify on asyn call of onRequestPermissionsResult
     */
    public void requestPermissionsWithListener(String[] permissions, int requestCode,
                                               PermissionResultListener listener) {
        // A second request with a pending code is dropped and its listener is never registered or
        // called.
        if (permissionResultListeners.get(requestCode) != null) {
            new StringBuilder().append("There is already a permission request for requestCode ").append(requestCode);
            return;
        }

        permissionResultListeners.put(requestCode, listener);

        requestPermissions(permissions, requestCode);
    }

    /**
     * Start activity with ActivityResultListener.
     *
     * @param intent intent used to start the activity
     * @param requestCode requestCode to start activity
     * @param listener listener to notify on asyn call of onActivityResult
     */
    public void startActivityWithListener(Intent intent, int requestCode,
                                          ActivityResultListener listener) {
        if (activityResultListeners.get(requestCode) != null) {
            new StringBuilder().append("There is already a activity request for requestCode ").append(requestCode);
            return;
        }

        activityResultListeners.put(requestCode, listener);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The entry is removed before dispatch, so a listener runs at most once and can register
        // the same code again from inside its callback.
        ActivityResultListener listener = activityResultListeners.get(requestCode);
        activityResultListeners.remove(requestCode);

        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so the pending listener maps are kept
        // across a rotation.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removed before dispatch for the same single-shot reason as activity results.
        PermissionResultListener listener = permissionResultListeners.get(requestCode);
        permissionResultListeners.remove(requestCode);

        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
