/*
 * Adapts the Apollo toggle SDK to the Omega SDK's IOmegaToggleService interface and keeps no state
 * of its own. Listener registration wraps the caller's listener in an Apollo listener. Toggle
 * checks and parameter lookups fetch the named toggle from Apollo again on every call.
 */
package com.didichuxing.toggle;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.omega.sdk.init.impl.IOmegaToggleService;

public class OmegaToggleService implements IOmegaToggleService {

    @Override
    public void addToggleStateChangeListener(final ToggleStateChangeListener stateListener) {
        // Each call creates a new anonymous wrapper, so the caller's listener object itself is
        // never handed to Apollo. A null stateListener is still wrapped and registered, and the
        // null check runs only when a state change fires.
        Apollo.addToggleStateChangeListener(new OnToggleStateChangeListener() {
            @Override
            public void onStateChanged() {
                if (stateListener != null) {
                    stateListener.onStateChanged();
                }
            }
        });
    }

    @Override
    public boolean allow(String tag) {
        // Unlike getParams, this does not check the toggle returned by Apollo.getToggle for null.
        return Apollo.getToggle(tag).allow();
    }

    @Override
    public <T> T getParams(String toggleKey, String paramsKey, T defaultValue) {
        // Returns defaultValue if the toggle is missing or has no experiment. For example, an
        // unknown toggleKey gives back defaultValue unchanged, without reading paramsKey.
        IToggle toggle = Apollo.getToggle(toggleKey);
        if (toggle == null) {
            return defaultValue;
        }

        IExperiment experiment = toggle.getExperiment();
        if (experiment == null) {
            return defaultValue;
        }

        return experiment.getParam(paramsKey, defaultValue);
    }

    @Override
    public void removeToggleStateChangeListener(ToggleStateChangeListener listener) {

    }
}
