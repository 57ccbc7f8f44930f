package com.mivalio.alvilix.driver.ui.info;

import com.didi.daijia.driver.component.quality.ImageCompressTask;
import com.didi.daijia.driver.component.quality.UploadImageView;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

import java.io.File;

/**
 * A compressed photo joins the list and takes the empty slot; a new empty slot follows unless
 * the row is full (at most two photos); the upload button turns on.
 */
class PhotoCompressCallback implements ImageCompressTask.CompressCallback {

    static final int MAX_PHOTOS = 2;

    private final ServInspectorActivity activity;

    PhotoCompressCallback(ServInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompressStart() {
    }

    @Override
    public void onCompressFinish(File file) {
        if (file == null || activity.isFinishing()) {
            PLog.w("ServInspectorActivity", "Photo not compressed.");
            return;
        }
        String path = file.getAbsolutePath();
        activity.mPhotoFilePathList.add(path);
        int last = activity.mGridLayout.getChildCount() - 1;
        UploadImageView slot = (UploadImageView) activity.mGridLayout.getChildAt(last);
        slot.setTag(path);
        slot.setUploadState(UploadImageView.UploadState.DELETABLE);
        slot.setImageSrc("file://" + path);
        if (activity.mPhotoFilePathList.size() < MAX_PHOTOS) {
            activity.mGridLayout.addView(activity.createPhotoView());
        }
        activity.uploadButton.setEnabled(true);
    }
}
