/*
 * A Service that supplies a Fragment for a debug screen.
 */
package com.didi.bike.services.debug;

import androidx.fragment.app.Fragment;

import com.didi.bike.services.Service;

public interface DebugFragment extends Service {
    Fragment getFragment();
}
