/*
 * Takes one photo through the system camera app and hands back the saved file's path and an
 * upright bitmap through TakePicCallback. beginRequest sets up a new fragment with no view and
 * adds it to the activity. onResume then starts the capture intent once, aimed at a fresh file
 * under the app's files directory that is shared through a FileProvider URI. onActivityResult
 * decodes that file, rotates it by its EXIF orientation, reports the outcome and removes the
 * fragment. While the fragment is attached, an activity with an unspecified requested orientation
 * is locked and later unlocked.
 */
package com.didi.hummerx.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.didi.hummerx.permissionhelper.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class CameraFragment extends Fragment {
    private static final int CAMERA_REQUEST_CODE = 168;
    public static final String TAG = "CameraFragment";
    private TakePicCallback mCallBack;
    private Map<String, Object> mConfig;
    /**
     * Set before the capture intent starts, so the onResume that follows the return from the
     * camera app does not launch the intent again.
     */
    private boolean mHasOpenCamera;
    private Uri mImageUri;
    /**
     * Filesystem path of the file behind mImageUri; it is read for the EXIF rotation and passed to
     * the success callback.
     */
    private String mPicPath;
    private float mQuality = 0.5F;
    /**
     * Only beginRequest sets this to true; an instance without it removes itself in onResume.
     */
    private boolean mRequestFlag;
    /**
     * Orientation found in onAttach; onDetach unlocks only when this was -1,
     * SCREEN_ORIENTATION_UNSPECIFIED.
     */
    private int mScreenOrientation;

    /**
     * The fields are set before attachActivity because the lifecycle methods read them. Retaining
     * the instance keeps them, together with the open-camera flag, across activity re-creation
     * while the camera app is in front.
     */
    public static void beginRequest(Activity activity, Map<String, Object> config, float quality, TakePicCallback callback) {
        CameraFragment cameraFragment = new CameraFragment();
        cameraFragment.setRetainInstance(true);
        cameraFragment.setRequestFlag(true);
        cameraFragment.setCallBack(callback);
        cameraFragment.setQuality(quality);
        cameraFragment.setConfig(config);
        cameraFragment.attachActivity(activity);
    }

    /**
     * Maps the EXIF Orientation tag to degrees: 3 gives 180, 6 gives 90 and 8 gives 270. Every
     * other value gives 0, as does an IOException; this includes the default 1 used when the tag
     * is missing.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            if (orientation != 3) {
                if (orientation != 6) {
                    if (orientation == 8)
                        degree = 270;
                } else {
                    degree = 90;
                }
            } else {
                degree = 180;
            }
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return degree;
    }

    private void openCamera() {
        Activity activity = getActivity();
        // Without an activity the intent cannot be started, so failure is reported at once.
        if (activity == null) {
            if (this.mCallBack != null)
                this.mCallBack.getPicBitmapFail();
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // This call also sets mPicPath, which getBitmapFormUri reads later. Any exception,
            // such as FileProvider rejecting the file, ends in the catch below and is reported as
            // a failure.
            this.mImageUri = getOutputMediaFileUri(activity);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.mImageUri);
            // Grants the camera app write access and read access to the FileProvider URI;
            // without these it cannot save to the file.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
            return;
        } catch (Exception exception) {
            if (this.mCallBack != null)
                this.mCallBack.getPicBitmapFail();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("open camera error ");
            stringBuilder.append(exception.getMessage());
            return;
        }
    }

    /**
     * commitAllowingStateLoss lets the add run even after the activity has saved its state, though
     * the transaction may then be lost on restore.
     */
    public void attachActivity(Activity activity) {
        activity.getFragmentManager().beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    public void detachActivity(Activity activity) {
        activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Decodes twice. The first pass only reads the size, and -1 for the width or height means
     * there is no decodable image, so the method returns null. The stream is reopened because that
     * pass consumed it, and the second pass decodes at full size in RGB_565.
     */
    public Bitmap getBitmapFormUri(Context context, Uri uri) throws FileNotFoundException, IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        Bitmap.Config config = Bitmap.Config.RGB_565;
        options.inPreferredConfig = config;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        int width = options.outWidth;
        int height = options.outHeight;
        if (width == -1 || height == -1)
            return null;
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inDither = true;
        options.inPreferredConfig = config;
        inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // EXIF data comes from mPicPath, not from uri, so both must name the same file. With
        // orientation 6 the degree is 90, and a 4000x3000 decode comes back as 3000x4000.
        int degree = getBitmapDegree(this.mPicPath);
        if (degree > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Builds filesDir/images/pic_<millis>.jpg. Returns null, leaving mPicPath as it was, when the
     * directory cannot be created. The authority is the package name plus ".fileProvider";
     * getUriForFile throws if no FileProvider is set up for that authority and this path.
     */
    public Uri getOutputMediaFileUri(Context context) {
        File imageDir = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "images/");
        if (!imageDir.exists() && !imageDir.mkdirs())
            return null;
        File imageFile = new File(imageDir.getPath() + File.separator + "pic_" + System.currentTimeMillis() + ".jpg");
        this.mPicPath = imageFile.getAbsolutePath();
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", imageFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onActivityResult ");
        stringBuilder.append(resultCode);
        stringBuilder.append(" mImageUri ");
        stringBuilder.append(this.mImageUri);
        stringBuilder.append(" mCallBack ");
        stringBuilder.append(this.mCallBack);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE) {
            // A cancel or any other result than RESULT_OK is reported as a failure.
            if (resultCode != Activity.RESULT_OK) {
                if (this.mCallBack != null)
                    this.mCallBack.getPicBitmapFail();
                if (getActivity() != null)
                    detachActivity(getActivity());
                return;
            }
            // The finally block removes the fragment after both success and failure, so each
            // request ends here. A null bitmap from an undecodable file still goes to
            // getPicBitmapSuccess.
            try {
                Activity activity = getActivity();
                Uri uri = this.mImageUri;
                Bitmap bitmap = getBitmapFormUri(activity, uri);
                stringBuilder = new StringBuilder();
                stringBuilder.append("get bitmap ");
                stringBuilder.append(bitmap);
                if (this.mCallBack != null)
                    this.mCallBack.getPicBitmapSuccess(this.mPicPath, bitmap);
                return;
            } catch (Exception exception) {
                if (this.mCallBack != null)
                    this.mCallBack.getPicBitmapFail();
                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append("get pic bitmap error ");
                stringBuilder1.append(exception.getMessage());
                return;
            } finally {
                Activity current = getActivity();
                if (current != null)
                    detachActivity(current);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity == null)
            return;
        // An activity that already requests a fixed orientation is left as it is.
        this.mScreenOrientation = activity.getRequestedOrientation();
        if (this.mScreenOrientation != -1)
            return;
        // Keep the orientation fixed while the camera app is in front
        PermissionUtils.lockActivityOrientation(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every call site null-checks mCallBack, so no result reaches the caller after
        // destruction.
        this.mCallBack = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity = getActivity();
        // Undoes only a lock this fragment made: the orientation was unspecified at attach time
        // and is no longer unspecified now.
        if (activity != null && this.mScreenOrientation == -1 && activity.getRequestedOrientation() != -1)
            activity.setRequestedOrientation(-1);
    }

    @Override
    public void onResume() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onResume ");
        stringBuilder.append(this.mRequestFlag);
        stringBuilder.append(" ");
        stringBuilder.append(this.mHasOpenCamera);
        super.onResume();
        if (!this.mRequestFlag) {
            detachActivity(getActivity());
            return;
        }
        if (this.mHasOpenCamera)
            return;
        // Set before openCamera, so a failed launch is not retried on the next resume.
        this.mHasOpenCamera = true;
        openCamera();
    }

    public void setCallBack(TakePicCallback callBack) {
        this.mCallBack = callBack;
    }

    public void setConfig(Map<String, Object> config) {
        this.mConfig = config;
    }

    public void setQuality(float quality) {
        this.mQuality = quality;
    }

    public void setRequestFlag(boolean requestFlag) {
        this.mRequestFlag = requestFlag;
    }

    /**
     * getPicBitmapSuccess receives the file path and the rotated bitmap, which may be null;
     * getPicBitmapFail carries no detail.
     */
    public static interface TakePicCallback {
        void getPicBitmapFail();

        void getPicBitmapSuccess(String picPath, Bitmap bitmap);
    }
}
