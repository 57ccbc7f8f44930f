/*
 * Declares access to a ViewManager and an Activity, plus hide and show calls.
 */
package com.didichuxing.swarm.toolkit;

import android.app.Activity;
import android.view.ViewManager;

public interface ToolkitService {

    ViewManager getViewManager();

    Activity getActivity();

    void hide();

    void show();
}
