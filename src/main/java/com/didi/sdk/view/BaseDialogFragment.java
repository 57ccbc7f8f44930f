package com.didi.sdk.view;

import androidx.fragment.app.DialogFragment;

/**
 * The SDK's base of its dialog fragments (loading, alerts, bottom sheets): an AndroidX
 * DialogFragment, whose show, dismiss and lifecycle its subclasses override.
 */
public class BaseDialogFragment extends DialogFragment {
}
