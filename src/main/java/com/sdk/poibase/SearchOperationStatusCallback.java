package com.sdk.poibase;

import android.app.Activity;

/**
 * Told by the search page when its state changes, with how far down the page's content starts.
 */
public interface SearchOperationStatusCallback {

    void onSearchOperationStatus(int type, int topOffset, Activity activity);
}
