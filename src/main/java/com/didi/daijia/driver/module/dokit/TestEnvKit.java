/*
 * Debug-panel entry that opens the system image picker. On a successful pick, it loads the chosen
 * image as a bitmap and resolves its file path through ImageUtils. Both results are discarded, so
 * the tap only exercises those two calls.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.io.IOException;

public class TestEnvKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.test_dokit;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_env_change;
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public void onAppInit(Context context) {

    }

    @Override
    public void onClick(Context context) {
        final Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        // No picker is shown when there is no top activity.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            // This ActivityLauncher comes from the Hummer navigator package, a different class
            // from the one ScanQrCodeKit imports. The callback below receives the picker's result.
            ActivityLauncher.e(activity).g(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    // Only RESULT_OK is handled; a cancelled pick leaves the callback with nothing
                    // to do.
                    if(Activity.RESULT_OK == resultCode){
                        // A failure to read the image is caught and printed, and the path lookup
                        // below still runs.
                        try {
                            MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ImageUtils.getRealPathFromUri(data.getData(), activity);
                    }
                }
            });
        }
    }

}
