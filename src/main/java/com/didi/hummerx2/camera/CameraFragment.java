/*
 * Headless fragment that takes one photo through the system camera app and hands it back as a
 * bitmap through TakePicCallback. start builds a retained fragment with keepAlive set and adds it
 * to the activity. The first onResume sets cameraStarted and calls openCamera, which creates a
 * file under the app's files directory, exposes it through FileProvider and launches the capture
 * intent. onActivityResult clears keepAlive, decodes and rotates the saved image and reports
 * success or failure; the following onResume sees keepAlive false and removes the fragment.
 */
package com.didi.hummerx2.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.didi.hummerx2.permissionhelper.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 在Activity中无UI的Fragment，通过它提供拍照功能
 */
public final class CameraFragment extends Fragment {

    public static final String TAG = "CameraFragment";

    /**
     * Matched in onActivityResult so results of other requests are not treated as a photo.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0xa8;

    /**
     * 拍照的输出路径
     */
    public Uri imageUri;
    /**
     * 图片的绝对路径
     */
    public String imagePath;

    public Map<String, Object> params;

    /**
     * While true, onResume keeps the fragment attached; onActivityResult sets it false so the
     * resume after the camera returns removes the fragment.
     */
    public boolean keepAlive;
    /**
     * The activity's orientation as found in onAttach; onDetach uses it to decide whether to
     * restore.
     */
    public int requestedOrientation;
    /**
     * Stops later resumes from launching the camera a second time while keepAlive is still true.
     */
    public boolean cameraStarted;
    public TakePicCallback callback;
    public float compressRatio = 0.5f;

    /**
     * 启动拍照功能
     *
     * @param ratio    压缩比例
     */
    public static void start(Activity activity, Map<String, Object> params, float ratio, TakePicCallback callback) {
        CameraFragment cameraFragment = new CameraFragment();
        // A retained instance survives configuration changes, so imageUri, imagePath and callback
        // are still set when the result arrives.
        cameraFragment.setRetainInstance(true);
        cameraFragment.setKeepAlive(true);
        cameraFragment.setCallback(callback);
        cameraFragment.setCompressRatio(ratio);
        cameraFragment.setParams(params);
        cameraFragment.addToActivity(activity);
    }

    /**
     * 解析图片的exif，可以知道图片的旋转角度  0   90    180   270
     */
    public static int getExifRotation(String filePath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
            if (exif != null) {
                // A missing tag defaults to ORIENTATION_NORMAL and maps to 0; mirrored or
                // transposed values fall to default and also give 0, as does an unreadable file,
                // since the IOException is caught.
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (ori) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 添加到容器中
     */
    public void addToActivity(Activity activity) {
        // The fragment's own toString is its tag; commitAllowingStateLoss lets the add go through
        // even after the activity has saved its state.
        activity.getFragmentManager()
                .beginTransaction()
                .add(this, this.toString())
                .commitAllowingStateLoss();
    }

    /**
     * 从容器中移除
     */
    public void removeFromActivity(Activity activity) {
        activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * 解析图片
     */
    public Bitmap decodeBitmapFromUri(Context context, Uri uri) throws FileNotFoundException, IOException {

        InputStream in = context.getContentResolver().openInputStream(uri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; it consumes
        // the stream, so a second stream is opened for the real decode.
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int width = options.outWidth;
        int height = options.outHeight;

        // BitmapFactory leaves the bounds at -1 when it can't read the image, so an unreadable
        // file returns null instead of a bitmap.
        if (width != -1 && height != -1) {

            Bitmap bitmap = null;
            // inSampleSize表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3
            int be = 1;
            options = new BitmapFactory.Options();
            // be stays 1, so the image is decoded at full resolution, in RGB_565.
            options.inSampleSize = be;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

            // EXIF is read from imagePath, the file path that createImageUri set for the same file
            // the uri points to.
            int originalOrientation = getExifRotation(imagePath);
            if (originalOrientation > 0) {
                Matrix temp_m = new Matrix();
                temp_m.postRotate(originalOrientation);
                // Example: a ROTATE_90 tag gives 90, so a 4000x3000 decode becomes an upright
                // 3000x4000 bitmap, filtered while rotating.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), temp_m, true);
            }

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * 在应用私有目录下创建一个图片文件存储路径，目录无法创建时返回空，创建了一个uri
     */
    public Uri createImageUri(Context context) {
        File picFile;
        // The directory is images under the app's internal files directory; it is created on first
        // use.
        File dir = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "images/");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String fileName = "pic_" + System.currentTimeMillis() + ".jpg";
        picFile = new File(dir.getPath() + File.separator + fileName);
        // Sets imagePath as a side effect; it is later read for EXIF and passed to the success
        // callback.
        imagePath = picFile.getAbsolutePath();
        // The authority is the package name plus ".fileProvider" and must match a provider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", picFile);
    }

    public final void openCamera() {
        Activity activity = getActivity();
        // Without an attached activity the camera can't be launched, so failure is reported at
        // once.
        if (activity == null) {

            if (callback != null) {
                callback.getPicBitmapFail();
            }
            return;
        }
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageUri = createImageUri(activity);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // These grants let the camera app write the photo to, and read, the content uri, which
            // it could not open otherwise.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

        } catch (Exception e) {
            if (callback != null) {
                callback.getPicBitmapFail();
            }

        }
    }

    public void setCallback(TakePicCallback callback) {
        this.callback = callback;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setCompressRatio(float compressRatio) {
        this.compressRatio = compressRatio;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // Cleared before any outcome is reported, so the next resume removes the fragment
            // whether the capture worked or not.
            keepAlive = false;
            // A cancelled or failed capture reports failure without reading the file.
            if (resultCode != Activity.RESULT_OK) {
                if (callback != null) {
                    callback.getPicBitmapFail();
                }
                return;
            }

            Bitmap bitmap = null;
            try {
                // decodeBitmapFromUri returns null when the bounds can't be read, and that null
                // still reaches getPicBitmapSuccess; only thrown exceptions reach
                // getPicBitmapFail.
                bitmap = decodeBitmapFromUri(getActivity(), imageUri);
                if (callback != null) {
                    callback.getPicBitmapSuccess(imagePath, bitmap);
                }

            } catch (Exception ex) {
                if (callback != null) {
                    callback.getPicBitmapFail();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 锁定方向为竖屏
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // When the activity already asks for a specific orientation, PermissionUtils.t is skipped.
        requestedOrientation = activity.getRequestedOrientation();
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }
        PermissionUtils.t(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback keeps a destroyed fragment from holding on to it.
        callback = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Restores only when the orientation was unspecified at attach and has been changed since,
        // leaving one the activity set itself untouched.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!keepAlive) {
            removeFromActivity(getActivity());
            return;
        }

        if (cameraStarted) {
            return;
        }
        cameraStarted = true;
        openCamera();
    }

    public interface TakePicCallback {
        /**
         * path is the absolute file path of the saved photo.
         */
        void getPicBitmapSuccess(String path, Bitmap bmp);

        void getPicBitmapFail();
    }
}
