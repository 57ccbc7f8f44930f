package com.didi.map.sdk.assistant.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

/**
 * A fragment with no view that a page adds to ask for the microphone; the answer goes to the
 * registered permission provider.
 */
public class InvisiblePermissionFragment extends Fragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IPermissionProvider provider = SpiLoader.getInstance().getIPermissionProvider();
        if (provider != null) {
            provider.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}
