package com.didi.commoninterfacelib.permission;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the SDK's own screens (the safety alarm, the trip sharing settings): a fragment
 * activity whose fragments ask for runtime permissions and hear the answers themselves.
 */
public class TheOneBaseActivity extends FragmentActivity {
}
