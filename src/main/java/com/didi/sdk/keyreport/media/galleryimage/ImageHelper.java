/*
 * Lets an Activity get one image, either from the camera or from a content picker. The image is
 * decoded down-sampled to a configured pixel budget, and the resulting Bitmap is handed to an
 * ImageCompressCallback. handleImageChoose opens a BottomListMenu, and a choice goes through a
 * camera permission check before the camera or picker is started with REQ_CAMERA_ACTIVITY or
 * REQ_ALBUM_ACTIVITY. The owning Activity must forward its activity-result and permission-result
 * calls to handleActivityResult and onRequestPermissionsResult, because the flow only continues
 * there. The camera output Uri lives in mTakePictureFileUri from launch until the result is
 * handled, then the file is deleted.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.permission.PermissionDescUtil;
import com.didi.sdk.keyreport.permission.Permisssion;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class ImageHelper {


    /**
     * Permission request codes for the camera path (menu index 0) and the picker path (menu index
     * 1). onRequestPermissionsResult uses them to decide which action to resume once the
     * permissions are granted.
     */
    private final static int ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0 = 102;
    private final static int ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX1 = 103;

    /** 相册Activity请求Code */
    public static final int REQ_ALBUM_ACTIVITY = 100;

    /** 拍照Activity请求Code */
    public static final int REQ_CAMERA_ACTIVITY = 101;

    /**
     * MIME filter for the picker intent, so only image providers are offered.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * onImageCompressFinish receives null when decoding fails, and cleanCompressImage also passes
     * null so the receiver can drop a shown image.
     */
    public interface ImageCompressCallback {

        public final static int RESULT_CODE_ERROR = 1;

        /**
         * 图片处理完毕调用该回调方法
         *
         * @param bitmap
         *            处理后的图片，失败时为null
         */
        public void onImageCompressFinish(final Bitmap bitmap);

        public void onImageCompressError(final int resultCode);
    }

    /**
     * Built lazily on the first showBottomMenu call and reused afterwards.
     */
    private BottomListMenu mAvatarMenu;

    /** 照相后的临时输出文件 */
    private Uri mTakePictureFileUri;

    /**
     * Cleared, and its file deleted, by cleanCompressImage.
     */
    private String mCompressFilePath;

    private Activity mAcContext;

    /**
     * Selects the alternate menu layout and, in dispatchTakePictureIntent, which FileProvider
     * authority and output file are used.
     */
    private boolean isShow = false;

    /** 目标图片宽 */
    private int mTargetWidth;

    /** 目标图片高 */
    private int mTargetHeight;

    /** jpeg 压缩质量 */
    private int mTargetQuality;

    private ImageCompressCallback mImageCompressListener;

    /**
     * A null Activity throws InvalidParameterException. The listener may be null, because every
     * use of it is null-checked.
     */
    public ImageHelper(Activity acContext, ImageCompressCallback imageCompressListener, boolean isShow) {
        if (acContext == null) {
            throw new InvalidParameterException("the param should not be null");
        }
        this.isShow = isShow;
        this.mAcContext = acContext;
        this.mImageCompressListener = imageCompressListener;
    }

    /**
     * 压缩图片
     * 
     * @param imgBitmap
     */
    private void compressImage(final Uri filePathUri, final Bitmap imgBitmap) {
        if (filePathUri != null && imgBitmap != null && imgBitmap.isRecycled() == false) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    String srcFilePath = filePathUri.getPath();

                    if ("content".equals(filePathUri.getScheme())) {
                        ContentResolver cr = mAcContext.getContentResolver();
                        srcFilePath = CommonUtil.getNameFromContentUri(filePathUri, cr);
                    } else {
                        int index = srcFilePath.lastIndexOf(File.separator);
                        srcFilePath = srcFilePath.substring(index + 1);
                    }

                    if (TextUtils.isEmpty(srcFilePath)) {
                        LogUtils.e("ReportTag", "fileNameWithExtension empty!");
                        return;
                    }

                    final String compressFilePath = CommonUtil.galleryImageBitmapToFile(mAcContext, srcFilePath, imgBitmap);
                    LogUtils.w("ReportTag", "Compress Image, compressFilePath:%s", compressFilePath);

                    try {
                        String srcFile = CommonUtil.getFilePathFromContentUri(filePathUri, mAcContext.getContentResolver());
                        String desFile = compressFilePath;
                        ExifInterface oldExif = new ExifInterface(srcFile);
                        String expositionTime = oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                        String fNumber = oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                        if (fNumber != null && expositionTime != null) {
                            ExifInterface newExif = new ExifInterface(desFile);
                            newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, fNumber);
                            newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, expositionTime);
                            newExif.saveAttributes();
                        }
                    } catch (Exception e) {
                    }

                    ImageHelper.this.mCompressFilePath = compressFilePath;
                }
            });
            thread.start();
        }
    }

    /**
     * Returns a down-sampling factor that fits two optional limits, where -1 disables a limit. The
     * pixel limit gives a lower bound and the minimum side length gives an upper bound.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest factor whose square divides the pixel count down to maxNumOfPixels, since
        // sampling by n cuts each side by n.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        int upperBound, initialSize;
        // Largest factor that still keeps both sides at least minSideLength. With no side limit it
        // is capped at 128.
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        // When the limits cannot both be met, the pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            // minSideLength != -1
            initialSize = upperBound;
        }

        return initialSize;
    }

    /**
     * Worked example: a 4000x3000 image with a 480000-pixel budget gives ceil(sqrt(12000000 /
     * 480000)) = 5. The side limit is off, so initialSize is 5, which rounds up to 8 and decodes
     * to 500x375.
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Up to 8, the factor rounds up to the next power of two (3 becomes 4, 5 becomes 8). Above
        // 8, it rounds up to a multiple of 8 (9 becomes 16, 20 becomes 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 删除文件
     *
     * @param file
     */
    private void deleteFile(File file) {
        // Null is ignored, and the result of delete is not checked.
        if (file != null) {
            file.delete();
        }
    }

    /**
     * 干掉临时输出文件
     */
    private void deleteTmpOutputFile() {
        // Content Uris, such as the FileProvider Uri made for the camera, are removed through the
        // ContentResolver, with any failure only logged. Other Uris are deleted as a plain file
        // path. The field is then cleared, so later calls do nothing until a new capture starts.
        if (mTakePictureFileUri != null) {
            if ("content".equals(mTakePictureFileUri.getScheme())) {
                try {
                    mAcContext.getContentResolver().delete(mTakePictureFileUri, null, null);
                } catch (Exception e) {
                    LogUtils.e("ReportTag", e, "deleteTmpOutputFile.");
                }
            } else {
                deleteFile(new File(mTakePictureFileUri.getPath()));
            }
            mTakePictureFileUri = null;
        }
    }

    /**
     * 调用本地相册获取图片
     */
    private void dispatchPickPictureIntent() {

        // CATEGORY_OPENABLE asks only for Uris that openInputStream can read, which
        // resizeImageIfNecessary depends on.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_UNSPECIFIED);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // If no app can handle the intent, nothing starts and no callback fires.
        if (intent.resolveActivity(mAcContext.getPackageManager()) != null) {
            mAcContext.startActivityForResult(intent, REQ_ALBUM_ACTIVITY);
        }
    }

    /**
     * 调用拍照获取图片
     * 
     * @param acContext
     */
    private void dispatchTakePictureIntent(Activity acContext) {
        // Without CAMERA permission, the camera is never started here. If a rationale should be
        // shown, the description is displayed and the permission is requested again; otherwise a
        // toast is shown and the method returns.
        boolean isHavePermission = false;

        isHavePermission = CommonUtil.selfPermissionGranted(acContext, Manifest.permission.CAMERA);

        if (!isHavePermission) {
            // 系统弹出请求权限的弹框
            if (ActivityCompat.shouldShowRequestPermissionRationale(acContext, Manifest.permission.CAMERA)) {
                PermissionDescUtil.INSTANCE.showPermissionDesc(mAcContext,Permisssion.CAMERA);
                ActivityCompat.requestPermissions(acContext, new String[] { Manifest.permission.CAMERA }, 1024);
            } else {
                Toast.makeText(acContext, acContext.getString(R.string.report_more_address_permission_camera), Toast.LENGTH_LONG)
                        .show();
            }
            return;
        }

        String applicationId = "";
        // Creates the output file before the camera launches. The isShow branch below swaps it for
        // a file made by createTakePictureFile1.
        File imageFile = CommonUtil.createTakePictureFile(mAcContext);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (isShow && WsgSecInfo.getPackageName(mAcContext.getApplicationContext()).equalsIgnoreCase(
                    "com.sdu.didi.gsui")) {
                applicationId = "com.sdu.didi.gsui";
                applicationId = applicationId + ".fileprovider";
                imageFile = CommonUtil.createTakePictureFile1(mAcContext);
            } else {
                applicationId = WsgSecInfo.getAppVersionName(mAcContext.getApplicationContext()).equalsIgnoreCase("com.didi.sdk.onekey_report") ? "com.didi.sdk.keyreport.fileprovider" : (!isShow ? WsgSecInfo.getPackageName(mAcContext.getApplicationContext()) + ".com.didi.sdk.fileprovider" : "");
            }
            // getUriForFile throws if the authority does not match a declared provider or the file
            // is outside its configured paths. The capture is then abandoned without starting the
            // camera.
            try {
                mTakePictureFileUri = FileProvider.getUriForFile(mAcContext.getApplicationContext(), applicationId, imageFile);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        // EXTRA_OUTPUT makes the camera app write the full image to this Uri, which is why
        // handleTakePicResult reads mTakePictureFileUri and ignores the returned Intent. When no
        // camera app exists, the output just created is removed.
        if (intent.resolveActivity(mAcContext.getPackageManager()) != null && mTakePictureFileUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureFileUri);
            mAcContext.startActivityForResult(intent, REQ_CAMERA_ACTIVITY);
        } else {
            deleteTmpOutputFile();
        }

    }

    /**
     * Base64编码
     *
     * @param bitmap
     * @return
     */
    private String encodeBitmapToString(Bitmap bitmap) {
        String encodeImageStr = "";
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, mTargetQuality, baos);
            byte[] b = baos.toByteArray();
            encodeImageStr = encodeByBase64(b);
        }
        return encodeImageStr;
    }

    /**
     * 处理图片，并回调监听器
     *
     * @param fileUri
     */
    private void processImgAndCallback(Uri fileUri) {
        // Decodes on the caller's thread, normally the one delivering the activity result. The
        // callback gets null when decoding fails.
        Bitmap imgBitmap = resizeImageIfNecessary(fileUri);

        // 通知监听器压缩完成
        if (mImageCompressListener != null) {
            mImageCompressListener.onImageCompressFinish(imgBitmap);
        }

        // 提示用户
        Toast.makeText(mAcContext, mAcContext.getString(R.string.report_more_address_permission_sdcard_write), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * 释放图片
     */
    private void recycleBmp(Bitmap entPhotoImg) {
        if (entPhotoImg != null && entPhotoImg.isRecycled() == false) {
            entPhotoImg.recycle();
        }
    }

    /**
     * 返回指定大小的bitmap
     *
     * @param fileUri
     *
     * @return
     */
    private Bitmap resizeImageIfNecessary(Uri fileUri) {
        // Decodes in two passes. The first reads only the dimensions, and decodeStream returns
        // null in that mode. The stream is then reopened for the real decode, because the first
        // one has already been consumed.
        Bitmap tmpBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream boundsStream = mAcContext.getContentResolver().openInputStream(fileUri)) {
                tmpBitmap = BitmapFactory.decodeStream(boundsStream, null, options);
            }

            // Calculate inSampleSize
            if (options.outHeight > 0 && options.outWidth > 0) {
                options.inSampleSize = this.computeSampleSize(options, -1, mTargetHeight * mTargetWidth);
            } else {
                String srcPath = fileUri.getPath();
                if ("content".equals(fileUri.getScheme())) {
                    ContentResolver cr = mAcContext.getContentResolver();
                    srcPath = CommonUtil.getFilePathFromContentUri(fileUri, cr);
                }

                if (TextUtils.isEmpty(srcPath)) {
                    LogUtils.e("ReportTag", "resizeImageIfNecessary null bitmap.");
                    return null;
                }
                File srcFile = new File(srcPath);
                // When the header gave no size, the factor is one step per 200 KiB of file length:
                // a 1000 KiB file gives 5. Anything under 200 KiB gives 0, which the decoder
                // treats as no down-sampling.
                options.inSampleSize = (int) (srcFile.length() / (200 * 1024));
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            try (InputStream decodeStream = mAcContext.getContentResolver().openInputStream(fileUri)) {
                tmpBitmap = BitmapFactory.decodeStream(decodeStream, null, options);
            }
        } catch (Exception e) {
            this.recycleBmp(tmpBitmap);
            LogUtils.e("ReportTag", e, "resizeImageIfNecessary.");
            return null;
        } finally {
            deleteTmpOutputFile();
        }
        return tmpBitmap;
    }

    /**
     * 弹出底部菜单
     */
    private void showBottomMenu() {
        // The menu is anchored to the Activity's content view, with labels from
        // R.array.avatar_menu.
        if (mAvatarMenu == null) {
            mAvatarMenu = new BottomListMenu(this.mAcContext, this.mAcContext.findViewById(android.R.id.content), this.mAcContext
                    .getResources().getStringArray(R.array.avatar_menu),isShow);
            mAvatarMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {

                @Override
                public void onItemSelected(int which) {
                    // The menu index is passed through unchanged as the action code; any other
                    // value is ignored.
                    if (which == 0) {
                        checkPermissionAndAction(0);
                    } else if (which == 1) {
                        checkPermissionAndAction(1);
                    }
                }
            });
        }
        mAvatarMenu.showDialog();
    }


    /**
     * 基于Base64的编码
     *
     * @param bytes
     * @return
     */
    public String encodeByBase64(byte[] bytes) {
        // NO_WRAP produces a single line with no line breaks. Null or empty input, or an encoding
        // failure, returns "".
        if (bytes != null && bytes.length > 0) {
            try {
                return Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (Exception e) {}
        }
        return "";
    }

    /**
     * 获取压缩文件路径
     *
     * @return
     */
    public String getCompressImagePath() {
        // Null after cleanCompressImage.
        return this.mCompressFilePath;
    }

    /**
     * 获取临时输出文件URI
     *
     * @return
     */
    public Uri getTokenPictureUri() {
        // Together with setTokenPictureUri, lets the caller save and restore the pending camera
        // Uri. If it is null when the camera result arrives, handleTakePicResult only cleans up
        // and no callback fires.
        return this.mTakePictureFileUri;
    }

    /**
     * 处理拍照或相册Activity返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Unknown request codes are ignored, so every activity result can be forwarded here.
        switch (requestCode) {
            case REQ_CAMERA_ACTIVITY:
                handleTakePicResult(requestCode, resultCode, data);
                break;

            case REQ_ALBUM_ACTIVITY:
                handleSelectPicResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }
    }

    /**
     * 弹出底部菜单，选择图片来源
     */
    public void handleImageChoose() {
        showBottomMenu();
    }

    /**
     * 处理从相册选择的图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleSelectPicResult(int requestCode, int resultCode, Intent data) {
        // Needs RESULT_OK and a data Uri. Its MIME type must start with "image/"; a picked video,
        // for example, is only logged.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri fileUri = data.getData();
            if (fileUri != null) {
                String contentType = CommonUtil.getMimeType(mAcContext, fileUri);
                if (contentType != null && contentType.startsWith("image/")) {
                    processImgAndCallback(fileUri);
                } else {
                    LogUtils.e("ReportTag", "No Choosing a image uri:%s", fileUri);
                }
            }
        }
    }

    /**
     * 压缩拍摄的图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleTakePicResult(int requestCode, int resultCode, Intent data) {
        // On cancel or any non-OK result, the camera output file is deleted so no empty file is
        // left.
        if (resultCode == Activity.RESULT_OK) {
            if (mTakePictureFileUri != null) {
                processImgAndCallback(mTakePictureFileUri);
            } else {
                deleteTmpOutputFile();
            }
        } else {
            deleteTmpOutputFile();
        }
    }

    /**
     * 处理用户对权限操作的结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The permission description is hidden for every request code, including ones this class
        // does not handle.
        PermissionDescUtil.INSTANCE.hidePermissionDesc();
        boolean isAllGranted = false;
        if (requestCode == ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0) {
            // Acts only if every returned permission was granted. An empty grantResults array,
            // which means the request was interrupted, does nothing.
            if (grantResults.length > 0) {
                ArrayList<String> deniedPermissionList = new ArrayList<String>();
                for (int index = 0; index < grantResults.length; index++) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        deniedPermissionList.add(permissions[index]);
                    }
                }
                isAllGranted = deniedPermissionList.size() == 0;
                if (isAllGranted) {
                    dispatchTakePictureIntent(this.mAcContext);
                }
            }
        } else if (requestCode == ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX1) {
            if (grantResults.length > 0) {
                ArrayList<String> deniedPermissionList = new ArrayList<String>();
                for (int index = 0; index < grantResults.length; index++) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        deniedPermissionList.add(permissions[index]);
                    }
                }
                isAllGranted = deniedPermissionList.size() == 0;
                if (isAllGranted) {
                    dispatchPickPictureIntent();
                }
            }
        }
    }

    /**
     * 尺寸压缩
     *
     * @param targetWidth
     *            压缩后的图片宽度
     * @param targetHeight
     *            压缩后的图片高度
     * @param targetQuality
     *            压缩后的图片质量。取值范围：1~100
     * @return
     */
    public ImageHelper setImageSize(final int targetWidth, final int targetHeight, final int targetQuality) {
        // Invalid values are silently ignored and the previous values kept, which start at 0. For
        // example, setImageSize(800, 600, 80) sets a decode budget of 480000 pixels.
        if (targetWidth > 0 && targetHeight > 0 && targetQuality > 0 && targetQuality <= 100) {
            this.mTargetHeight = targetHeight;
            this.mTargetWidth = targetWidth;
            this.mTargetQuality = targetQuality;
        }

        return this;
    }

    public ImageHelper setTokenPictureUri(Uri tokenPictureUri) {
        this.mTakePictureFileUri = tokenPictureUri;
        return this;
    }

    /**
     * 检查权限，有权限时执行拍照或从相册选择
     *
     * @param requestCode 0 拍照，1 相册
     */
    private void checkPermissionAndAction(int requestCode) {
        // Only the camera path (0) adds a permission. For the picker path (1) the list stays
        // empty, so that path always dispatches the picker directly.
        if (mAcContext == null) {
            return;
        }
        boolean isHaveStoragePermission = ContextCompat.checkSelfPermission(mAcContext.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        List<String> permissionList = new ArrayList<String>();
        if (requestCode == 0) {
            if (!isHaveStoragePermission) {
                permissionList.add(Manifest.permission.CAMERA);
            }
        }
        String[] permissions = null;
        if (permissionList.size() > 0) {
            permissions = permissionList.toArray(new String[permissionList.size()]);
        }
        if (permissions != null && permissions.length > 0) {
            PermissionDescUtil.INSTANCE.showPermissionDesc(mAcContext, Permisssion.CAMERA);
            // The request code records which action to resume in onRequestPermissionsResult once
            // the user answers.
            ActivityCompat.requestPermissions(mAcContext, permissions, requestCode == 0 ? ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0 : ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX1);
        } else {
            if (requestCode == 0) {
                dispatchTakePictureIntent(mAcContext);
            } else if (requestCode == 1) {
                dispatchPickPictureIntent();
            }
        }
    }

    /**
     * Tells the listener the image is gone by passing null, then deletes the stored compressed
     * file and the camera output. Always returns true.
     */
    public boolean cleanCompressImage() {
        if (mImageCompressListener != null) {
            mImageCompressListener.onImageCompressFinish(null);
        }
        CommonUtil.deleteFile(this.mCompressFilePath);
        this.mCompressFilePath = null;
        // 干掉临时相机拍摄图片文件
        deleteTmpOutputFile();
        return true;
    }
}
