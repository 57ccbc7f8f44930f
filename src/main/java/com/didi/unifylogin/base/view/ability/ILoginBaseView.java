package com.didi.unifylogin.base.view.ability;

/**
 * Minimal view contract so presenters can check liveness before touching the UI.
 */
public interface ILoginBaseView {

    /**
     * Get whether current Fragment is alive.
     *
     * @return true means current Fragment is alive.
     */
    boolean isViewAlive();
}
