package com.didi.commoninterfacelib.permission;

import androidx.fragment.app.Fragment;

/**
 * The base of the SDK's fragments that ask for runtime permissions; they hear the answers in
 * their own onRequestPermissionsResult.
 */
public class TheOneBaseFragment extends Fragment {
}
