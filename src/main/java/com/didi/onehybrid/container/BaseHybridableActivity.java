package com.didi.onehybrid.container;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

/**
 * An activity that holds a hybrid page: it is the page's container, and makes the bridge modules
 * the page calls (once per class, each given this activity as its container).
 */
public abstract class BaseHybridableActivity extends FragmentActivity implements HybridableContainer {

    private final HashMap<Class, Object> moduleInstances = new HashMap<>();

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public abstract FusionWebView getWebView();

    @Override
    public Object getExportModuleInstance(Class module) {
        return FusionWebView.exportModuleInstance(moduleInstances, module, this);
    }
}
