package com.mivalio.alvilix.driver.ui.info;

import com.didi.daijia.driver.component.quality.UploadImageView;

/**
 * The photo slots: an empty one takes a photo; deleting a photo drops it from the list (and its
 * uploaded id), leaves an empty slot when none is left, and the upload button is off without
 * photos.
 */
class PhotoActionListener implements UploadImageView.OnActionClickListener {

    private final ServInspectorActivity activity;

    PhotoActionListener(ServInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTakePhotoClick(UploadImageView view) {
        activity.startCameraCapture();
    }

    @Override
    public void onContentClick(UploadImageView view) {
        if (view.getState() == UploadImageView.UploadState.EMPTY) {
            activity.startCameraCapture();
        }
    }

    @Override
    public void onDeleteClick(UploadImageView view) {
        Object path = view.getTag();
        int index = activity.mPhotoFilePathList.indexOf(path);
        if (index >= 0 && index < activity.uploadedIndex) {
            activity.uploadedIndex--; // the photos after it move up one place
        }
        activity.mPhotoFilePathList.remove(path);
        activity.mPhotoUrlMap.remove(path);
        activity.mGridLayout.removeView(view);
        boolean hasEmpty = false;
        for (int i = 0; i < activity.mGridLayout.getChildCount(); i++) {
            UploadImageView child = (UploadImageView) activity.mGridLayout.getChildAt(i);
            hasEmpty |= child.getState() == UploadImageView.UploadState.EMPTY;
        }
        if (!hasEmpty) {
            activity.mGridLayout.addView(activity.createPhotoView());
        }
        activity.uploadButton.setEnabled(!activity.mPhotoFilePathList.isEmpty());
    }
}
