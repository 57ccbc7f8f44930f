/*
 * Validates a save request, writes a bitmap of the view as a JPEG file under the screenshot
 * directory, optionally copies that file into the photo album, and reports back to JavaScript.
 * checkAndSave normalises the name and hands off to doSave. doSave confines the path to the
 * directory, starts an asynchronous save, and posts the results to the main thread. Failures reach
 * JS as a map with errno and errMsg.
 */
package com.didi.hummerx.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.utils.BitmapUtils;
import com.didi.hummerx.utils.FileUtils;
import com.didi.hummerx.utils.Global;
import com.didi.hummerx.utils.OutputToAlbum;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Save2StorageHelper {

    private static final String TAG = "Save2StorageHelper";

    public static void checkAndSave(Context context, HMBase<View> hmBase, String filename, float compressLevel,
                                     JSCallback successCallback, JSCallback failCallback, boolean isSave2Album) {
        // A null hmBase passes this check. An empty or null name, a view with zero width or
        // height, or a view that is not VISIBLE fails with errno 1000000, and nothing is saved.
        if (TextUtils.isEmpty(filename) || ((hmBase != null) && ( hmBase.getView().getWidth() <= 0 ||
                hmBase.getView().getHeight() <= 0)) || ((hmBase != null) && (hmBase.getView().getVisibility() != View.VISIBLE))) {
            if (failCallback != null) {
                failCallback(failCallback, 1000000, "入参有误");
            }
            return;
        }
        // Any name that contains .jpg anywhere is kept as it is, so photo.jpg.png stays unchanged,
        // while shot becomes shot.jpg.
        doSave(context, hmBase, filename.contains(".jpg") ? filename : (filename + ".jpg"),
                compressLevel, successCallback, failCallback, isSave2Album);
    }

    private static void doSave(final Context context, HMBase<View> hmBase, final String filename, float compressLevel, final JSCallback successCallback, final JSCallback failCallback, final boolean refreshToAlbum) {
        Bitmap bitmap = BitmapUtils.getScreenshotByBitmap(context, hmBase != null ? hmBase.getView() : null);
        final String dirPath = FileUtils.getScreenshotDir(context);
        // Rejects a name such as ../x.jpg, or an absolute path, that would resolve outside
        // dirPath; this also fails with errno 1000000.
        if (!isInsideDir(dirPath, filename)) {
            failCallback(failCallback, 1000000, "入参有误");
            return;
        }
        // The fraction is scaled by 100 and rounded, so 0.8 gives 80; a negative -0.5 gives -50,
        // which abs turns into 50.
        int level = Math.round(100 * compressLevel);
        level = Math.abs(level);
        BitmapUtils.saveBitmapAsync(bitmap, dirPath, filename, level, new BitmapUtils.SaveBitmapCallback() {
            @Override
            public void failed() {
                if (failCallback != null) {
                    Global.postMainThread(new Runnable() {
                        @Override
                        public void run() {
                            failCallback(failCallback, 1001000, "保存文件失败");
                        }
                    });
                }
            }

            @Override
            public void success(final String pathName) {
                // The album copy runs before the success callback is posted, so JS hears of
                // success only after the copy attempt has finished.
                if (refreshToAlbum) {
                    try {
                        OutputToAlbum.copyToAlbum(new File(pathName), context, filename, null);
                    } catch (Exception e) {
                        // copying into the album is best-effort; the saved file is still reported
                    }
                }
                Global.postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (successCallback != null) {
                            successCallback.call(pathName);
                        }
                    }
                });
            }
        });
    }

    private static boolean isInsideDir(String dirPath, String filename) {
        try {
            File dir = new File(dirPath == null ? "" : dirPath).getCanonicalFile();
            File target = new File(dir, filename).getCanonicalFile();
            // Comparing against the directory path plus a trailing separator stops a sibling such
            // as /data/shots2/a.jpg from passing as inside /data/shots.
            return target.getPath().startsWith(dir.getPath().endsWith(File.separator)
                    ? dir.getPath() : dir.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void failCallback(JSCallback failCallback, int errno, String errMsg) {
        if (failCallback != null) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("errno", errno);
            hashMap.put("errMsg", errMsg);
            failCallback.call(hashMap);
        }
    }
}
