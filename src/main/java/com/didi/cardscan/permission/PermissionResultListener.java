package com.didi.cardscan.permission;

/**
 * This interface denotes a listener for onRequestPermissionResult callback.
 */
public interface PermissionResultListener {
    /**
     * Proxy call of onRequestPermissionResult from Activity or Fragment.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
