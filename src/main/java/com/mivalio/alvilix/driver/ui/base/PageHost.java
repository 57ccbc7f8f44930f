package com.mivalio.alvilix.driver.ui.base;

/**
 * A page that shows its steps as fragments: each {@link BaseFragment2} tells it when it comes to
 * the front (itself) and when it leaves (null).
 */
public interface PageHost {

    void setCurrentFragment(BaseFragment2 fragment);
}
