package com.didi.bike.services.debug;

import android.support.v4.app.Fragment;

import com.didi.bike.services.Service;

/**
 * Supplies a debug screen as a loadable service.
 */
public interface DebugFragment extends Service {
    Fragment getFragment();
}
