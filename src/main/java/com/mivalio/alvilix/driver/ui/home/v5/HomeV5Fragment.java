package com.mivalio.alvilix.driver.ui.home.v5;

import com.mivalio.alvilix.driver.ui.home.HomeFragment;

/** The fifth home page design (where {@link HomeV5Config} turns it on); its own tag on the back stack. */
public class HomeV5Fragment extends HomeFragment {

    public static HomeV5Fragment newInstance() {
        return new HomeV5Fragment();
    }
}
