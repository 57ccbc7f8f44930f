package com.mivalio.alvilix.driver.ui.home;

/** The home page's top message bar: told when the page shows it and when it hides it. */
public interface TopMessageHost {

    void onShow();

    void onHide();
}
