package com.didi.onehybrid.container;

import android.app.Activity;

/**
 * What holds a hybrid page: the activity it runs in, its web view, and the bridge module objects
 * its page calls (one per module class, made with this container).
 */
public interface HybridableContainer {

    Activity getActivity();

    FusionWebView getWebView();

    Object getExportModuleInstance(Class module);
}
