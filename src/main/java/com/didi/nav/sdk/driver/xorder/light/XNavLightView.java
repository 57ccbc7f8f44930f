package com.didi.nav.sdk.driver.xorder.light;

import android.content.Context;
import android.view.View;

import com.didi.nav.sdk.R;
import com.didi.nav.sdk.driver.widget.light.NavLightView;

/**
 * The X trip pages' light panel: the light panel with the host's back button in its top bar,
 * shown while the host shows the trip detail.
 */
public class XNavLightView extends NavLightView {

    private final View hostBackButton;

    public XNavLightView(Context context) {
        super(context);
        hostBackButton = findViewById(R.id.nav_light_host_back);
    }

    /** The host's back button: shown while the host shows the trip detail, a tap goes to the host. */
    public void setMapClickListener(boolean tripDetailShowing, OnClickListener listener) {
        hostBackButton.setOnClickListener(listener);
        hostBackButton.setVisibility(tripDetailShowing && listener != null ? VISIBLE : GONE);
    }

    /** The light mode shows the panel, leaving it hides it. */
    public void setLightMode(boolean isLightMode) {
        setVisibility(isLightMode ? VISIBLE : GONE);
    }

    /** Stops the top bar where it is. */
    public void stop() {
        cancelTopBarAnimation();
    }
}
