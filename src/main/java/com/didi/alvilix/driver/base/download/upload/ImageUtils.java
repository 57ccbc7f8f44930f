package com.didi.alvilix.driver.base.download.upload;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.alvilix.driver.base.utils.UriTransformUtils;
import com.didi.ph.foundation.log.PLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import pub.devrel.easypermissions.EasyPermissions;

import top.bert.luban.luban.FileUtils;

/**
 * 图片工具类
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";
    private static final String THUMB_PREFIX = "thumb_";
    private static final String CONTENT_URI_PREFIX = "content://";
    /**
     * Matched against the whole file name and case-sensitive: "a.jpg" and "b.jpeg" pass, while
     * "c.JPG" and "d.gif" do not.
     */
    private static final String REG_IMAGE = "^.*?\\.(jpg|jpeg|png)$";
    private static final String PNG_EXTENSION = ".png";
    private static final String JPG_EXTENSION = ".jpg";

    // Thread pool configuration
    private static final int CPU_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * Never below CORE_POOL_SIZE (for example 4 cores gives 2, 2 cores gives 2).
     */
    private static final int MAX_THREADS = Math.max(ImageUtils.CORE_POOL_SIZE, CPU_CORES - 2);
    private static final long KEEP_ALIVE_TIME = 30L; // in seconds
    private static final int QUEUE_CAPACITY = 128;
    private static final int CORE_POOL_SIZE = 2;

    /**
     * The queue holds 128 tasks. ThreadPoolExecutor starts threads beyond the two core ones only
     * after 128 tasks are already waiting. Under the default abort policy, execute throws
     * RejectedExecutionException once both the queue and MAX_THREADS are full. On 8 cores that
     * maximum is 6.
     */
    private static final ExecutorService executorService = new ThreadPoolExecutor(
            CORE_POOL_SIZE, // Core pool size
            MAX_THREADS, // Maximum pool size
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>(QUEUE_CAPACITY), new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageUtils-thread-" + threadNumber.getAndIncrement());
            // Daemon threads do not keep the JVM alive, so a queued save may not run if the
            // process exits first.
            thread.setDaemon(true);
            return thread;
        }
    });


    /**
     * Deletes the direct children of folder whose last-modified time is more than days old. It
     * does not descend into subfolders, and a non-empty subfolder fails to delete and stays. Any
     * exception is logged and swallowed.
     */
    public static void clearFolder(File folder, float days) {
        try {
            if (null == folder || !folder.exists()) {
                return;
            }

            if (!folder.isDirectory()) {
                return;
            }

            File[] files = folder.listFiles();
            if (null == files) {
                return;
            }

            Date date = new Date();
            long today = date.getTime();

            for (File file : folder.listFiles()) {
                // The limit is a float because days is a float. 60 days gives 1000*60*60*60*24 =
                // 5,184,000,000 ms, and 0.5 days gives 43,200,000 ms.
                if (today - file.lastModified() > 1000 * days * 60 * 60 * 24) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            PLog.error(TAG, "Fail to clear folder");
        }
    }


    /**
     * 判断获取图片文件
     *
     * @param file
     * @return
     */
    public static boolean isImage(File file) {
        String name = file.getName();
        return name.matches(REG_IMAGE);
    }

    /**
     * 生成路径
     *
     * @return
     */
    public static File getImageFile() {
        // Named after the current millisecond, so two calls in the same millisecond produce the
        // same path.
        String URL = System.currentTimeMillis() + JPG_EXTENSION;
        String absolutePath = FileUtil.getPhotoDir() + File.separator + URL;
        return FileUtil.createFile(absolutePath);
    }

    /**
     * 获取拍照Intent，自动兼容Android 7.0
     *
     * @param context 上下文
     * @param imgFile 图片文件
     * @return intent
     */
    @Nullable
    public static Intent getPhotoIntent(Context context, File imgFile) {
        if (context == null || imgFile == null) {
            PLog.error(TAG, "[getPhotoIntent] context is " + context + " target file is " + imgFile);
            return null;
        }

        // With EXTRA_OUTPUT the camera app writes the full-size photo to that URI instead of
        // returning a thumbnail.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriTransformUtils.getUriForFileWithContext(context, imgFile));
        // These flags let the receiving camera app read and write the EXTRA_OUTPUT URI. They are
        // added only on API 24 and above.
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // This checks for camera hardware, not for an app that handles the intent. startCamera
        // covers the second case by catching ActivityNotFoundException.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            PLog.error(TAG, "[startActivityForImageCapture] No activity found to handle the image-capture intent");
            return null;
        }

        return intent;
    }

    /**
     * 在指定的路径下面存储bitmap
     *
     * @param bitmap
     * @param outPath
     * @param maxDstHeight
     * @param format
     */
    public static void saveBitmap(Bitmap bitmap, String outPath, int maxDstHeight, Bitmap.CompressFormat format) {
        // maxDstHeight is passed to Bitmap.compress as its 0 to 100 quality and does not resize
        // the image. If deleting an existing file fails, FileOutputStream still truncates and
        // overwrites it. All errors are logged, not thrown.
        if (bitmap == null) {
            PLog.debug(TAG, "[saveBitmap] bitmap is null");
            return;
        }
        try {
            File file = new File(outPath);
            if (file.exists()) {
                PLog.info(TAG, "File already exists");
                if (file.delete()) {
                    PLog.info(TAG, "File was deleted successfully");
                } else {
                    PLog.debug(TAG, "Fail to delete the file");
                }
            }

            try (FileOutputStream fos = new FileOutputStream(outPath)) {
                // The stream is only flushed when compress succeeds.
                if (bitmap.compress(format, maxDstHeight, fos)) {
                    fos.flush();
                }
            }
        } catch (Exception e) {
            PLog.errorWithStack(TAG, "fail to save bitmap", e);
        }
    }


    /**
     * Queues the clean-up and the save on the pool and returns at once. maxHeight becomes the JPEG
     * quality. The caller must not recycle or change bitmap until the task has run. Files in
     * dstDir older than 60 days are cleared before the new one is written.
     */
    public static void saveBitmapAsync(final Bitmap bitmap, final String dstDir, final String dstName, final int maxHeight) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // 清除60天之前的文件
                clearFolder(new File(dstDir), 60.0f);
                final String outFilePath = new File(dstDir, dstName).getAbsolutePath();
                PLog.info(TAG, "Save bitmap to " + outFilePath);
                saveBitmap(bitmap, outFilePath, maxHeight, Bitmap.CompressFormat.JPEG);
            }
        });
    }

    /**
     * Returns true whenever context is non-null and the path is non-empty. The file itself is not
     * checked.
     */
    public static boolean savePhotoToMedia(Context context, String targetImagePath) {
        if (context == null) {
            PLog.error(TAG, "savePhotoToMedia context is empty");
            return false;
        }

        if (TextUtils.isEmpty(targetImagePath)) {
            PLog.error(TAG, "savePhotoToMedia filePath is empty");
            return false;
        }

        return true;
    }

    private static void notifyPhotoMedia(File targetfile, Context context) {
        Intent mediaIntent = new Intent();
        mediaIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(targetfile);
        mediaIntent.setData(uri);
        context.sendBroadcast(mediaIntent);
    }


    public static Bitmap decodeBitmap(File file) {
        return decodeBitmap(file, null);
    }

    /**
     * Only existing files whose name passes isImage are decoded. BitmapFactory returns null for
     * content it cannot decode, so null covers both rejected and undecodable files.
     */
    public static Bitmap decodeBitmap(File file, BitmapFactory.Options opt) {
        if (file != null && file.exists()) {
            if (isImage(file)) {
                return BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
            } else {
                PLog.debug(TAG, "[decodeBitmap] file is not an image");
            }
        } else {
            PLog.debug(TAG, "[decodeBitmap] file is null or not exists");
        }

        return null;
    }

    /**
     * An empty path gives a File that does not exist, so the result is null.
     */
    public static Bitmap decodeBitmap(String path) {
        File file = new File(path);
        return decodeBitmap(file);
    }

    /**
     * Opens the camera from the fragment, writing the photo into the given file; the result comes
     * back to the fragment under the request code. Nothing happens on a device with no camera.
     */
    public static void takePhoto(Fragment fragment, File imgFile, int requestCode) {
        // A detached fragment gives a null activity, which getPhotoIntent turns into a null
        // intent, so nothing starts.
        Intent intent = getPhotoIntent(fragment.getActivity(), imgFile);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the camera from the activity, writing the photo into the given file; the result comes
     * back to the activity under the request code. False when no camera can take it.
     */
    public static boolean startCamera(Activity activity, File imgFile, int requestCode) {
        Intent intent = getPhotoIntent(activity, imgFile);
        if (intent == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            PLog.error(TAG, "[startCamera] no camera app: " + e.getMessage());
            return false;
        }
    }

    public static void showCameraFailedTip(Context context) {
        ToastUtils.showResToast(context, R.string.camera_open_failed);
    }

    public static void onCameraPermissionDenied(Context context) {
        ToastUtils.showResToast(context, R.string.permission_description_camera);
    }

    /**
     * Returns true only if CAMERA is already granted. Otherwise it shows the permission
     * description, starts the request and returns false at once. The result callbacks only hide
     * the description, so the caller must check again later before opening the camera.
     */
    public static boolean checkCameraPermission(Activity activity) {
        String[] permission = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(activity, permission)) {// 检查相机权限
            return true;
        } else {
            PermissionDescUtils.showOnMainThread(activity, PermissionType.CAMERA);
            PermissionUtils.requestPermissionsWithNewCode(activity, permission, activity.getString(R.string.permission_description_camera),
                    new EasyPermissions.PermissionCallbacks() {
                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                            PLog.error(TAG, "[onPermissionsGranted]");
                            PermissionDescUtils.dismissOnMainThread();
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                            PLog.error(TAG, "[onPermissionsDenied]");
                            PermissionDescUtils.dismissOnMainThread();
                        }

                        @Override
                        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            PLog.error(TAG, "[onRequestPermissionsResult] fail to query camera");
                            PermissionDescUtils.dismissOnMainThread();
                        }

                    });
            return false;
        }
    }

    /**
     * Reads the DATA column of the first row for contentURI. A null cursor, a missing column or an
     * empty result throws inside the try, so the result is an empty string.
     */
    public static String getRealPathFromUri(Uri contentURI, Context context) {
        String result = "";
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            ContentResolver resolver = context.getContentResolver();
            try (Cursor cursor = resolver.query(contentURI, proj, null, null, null)) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            }
        } catch (Exception e) {
            PLog.error(TAG, "getRealPathFromUri exception : " + e.getMessage());
        }
        return result;
    }


    /**
     * 按指定高度对原图采样缩小，并以PNG格式保存
     * @param srcPath 原图路径或content uri
     * @param destPath 目标文件路径
     * @param reqHeight 目标高度
     * @return 压缩后文件路径，失败返回空串
     */
    public static String createCompressPhoto(String srcPath, String destPath, int reqHeight) {
        if (TextUtils.isEmpty(srcPath)) {
            PLog.error(TAG, "createCompressPath sourcePath is empty");
            return "";
        }

        Bitmap bitmap;
        File compressFile;
        if (srcPath.startsWith(CONTENT_URI_PREFIX)) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(BaseApplication.getApplication().getContentResolver(), Uri.parse(srcPath));
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

            String compressFileName = System.currentTimeMillis() + PNG_EXTENSION;
            String compressFilePath = FileUtil.getPhotoDir() + File.separator + compressFileName;
            compressFile = FileUtil.createFile(compressFilePath);
        } else {

            File file = new File(srcPath);
            if (!file.exists()) {
                PLog.error(TAG, "createCompressPath sourcePath file is empty");
                return "";
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            options.inJustDecodeBounds = false;
            // For example, outHeight 4000 with reqHeight 1000 gives 4, while 900 with 1000 gives
            // 0, which is raised to 1 for full size. BitmapFactory rounds a value that is not a
            // power of two down, so 3 acts as 2.
            int be = (int) (options.outHeight / (float) reqHeight);
            if (be <= 0) {
                be = 1;
            }
            options.inSampleSize = be;
            bitmap = BitmapFactory.decodeFile(srcPath, options);

            compressFile = FileUtil.createFile(destPath);
        }

        try {
            try (FileOutputStream fos = new FileOutputStream(compressFile)) {
                // A null bitmap from a failed decode makes this call throw, and the catch below
                // turns that into an empty result. PNG is lossless, so the quality of 100 has no
                // effect.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {//压缩bitmap并写入到文件
                    fos.flush();
                }
            }

            // Recycled only after a successful write. When an exception is thrown, the bitmap is
            // left for the garbage collector.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            PLog.error(TAG, "createCompressPath FileNotFoundException : " + e.getMessage());
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            PLog.error(TAG, "createCompressPath Exception : " + e.getMessage());
            e.printStackTrace();
            return "";
        }

        return compressFile.getAbsolutePath();
    }

    /**
     * 在原图基础上进行指定大小的压缩。
     * @param srcPath
     * @param expectSize  x/kb
     * @param destPath
     * @param reqHeight
     * @return
     */
    public static String createCompressPhoto(String srcPath, int expectSize, String destPath, int reqHeight) {
        if (TextUtils.isEmpty(srcPath)) {
            PLog.error(TAG, "createCompressPath sourcePath is empty");
            return "";
        }

        // Quality drops by 10% before each write and is truncated to an int: 54, 48, 43, 38, 34,
        // 30, 27.
        int quality = 60; // 初始质量
        boolean isOK = false; // 初始标志位,表示是否找到标准

        File compressFile = null;
        int compressRetryTime = 0;
        // Each pass decodes the source again and writes the output from scratch, rather than
        // recompressing the previous result.
        while(!isOK) {
            try {
                Bitmap bitmap;
                if (srcPath.startsWith(CONTENT_URI_PREFIX)) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(BaseApplication.getApplication().getContentResolver(), Uri.parse(srcPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }

                    // On this branch each pass creates a new timestamp-named file, and only the
                    // last one's path is returned. The file branch rewrites destPath on every
                    // pass.
                    String compressFileName = System.currentTimeMillis() + PNG_EXTENSION;
                    String compressFilePath = FileUtil.getPhotoDir() + File.separator + compressFileName;
                    compressFile = FileUtil.createFile(compressFilePath);
                } else {

                    File file = new File(srcPath);
                    if (!file.exists()) {
                        PLog.error(TAG, "createCompressPath sourcePath file is empty");
                        return "";
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(srcPath, options);
                    options.inJustDecodeBounds = false;
                    int be = (int) (options.outHeight / (float) reqHeight);
                    if (be <= 0) {
                        be = 1;
                    }
                    options.inSampleSize = be;
                    bitmap = BitmapFactory.decodeFile(srcPath, options);

                    compressFile = FileUtil.createFile(destPath);
                }


                quality *= 0.9;
                try (FileOutputStream fos = new FileOutputStream(compressFile)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {//压缩bitmap并写入到文件
                        fos.flush();
                    }
                }

                bitmap.recycle();
                // Stops once the size divided by 1024 (truncated, so 150,000 bytes counts as 146)
                // is at most expectSize, or after the pass where compressRetryTime is 6. That
                // makes at most seven writes.
                if((int) (FileUtils.getFileSize(compressFile) / 1024) <= expectSize || compressRetryTime >= 6) {
                    isOK = true;
                }
                compressRetryTime++;
            } catch (FileNotFoundException e) {
                PLog.error(TAG, "createCompressPath FileNotFoundException : " + e.getMessage());
                e.printStackTrace();
                return "";
            } catch (Exception e) {
                PLog.error(TAG, "createCompressPath Exception : " + e.getMessage());
                e.printStackTrace();
                return "";
            }
        }

        return compressFile.getAbsolutePath();
    }


    /**
     * Image's Thumb path
     * @param filePath
     * @return
     */
    public static String generateThumbnailPath(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        try {
            // Percent-escapes are decoded before splitting, so "/sdcard/a%20b.jpg" becomes
            // "<thumbnail dir>/thumb_<millis>_a b.jpg".
            filePath = Uri.decode(filePath);
            final String savePath = FileUtil.getThumbnailDir();
            final String[] pathStrs = filePath.split(File.separator);
            // split drops trailing empty strings, so a path like "/" gives no parts and falls back
            // to a .png name.
            if (pathStrs.length > 0) {
                return savePath + File.separator +
                        THUMB_PREFIX + System.currentTimeMillis() + "_" + pathStrs[pathStrs.length - 1];
            } else {
                PLog.debug(TAG, "generateThumbnailPath error, filePath=" + filePath);
                return savePath + File.separator + THUMB_PREFIX + System.currentTimeMillis() + PNG_EXTENSION;
            }
        } catch (Exception e) {
            PLog.debug(TAG, "generateThumbnailPath Exception, filePath=" + filePath);
            return "";
        }
    }
}
