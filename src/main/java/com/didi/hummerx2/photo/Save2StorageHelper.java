/*
 * Validates a capture request, renders the element's view to a bitmap, and saves it asynchronously
 * into the screenshot directory. When asked, it then copies the file into the photo album.
 * saveElement checks the view and appends the extension before calling saveBitmap. saveBitmap
 * confines the name to the directory and starts the save. Failures reach the script as a map with
 * errno and errMsg. Error 1000000 means rejected input; 1001000 means the write failed.
 */
package com.didi.hummerx2.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.render.Element;
import com.didi.hummerx.utils.BitmapUtils;
import com.didi.hummerx.utils.FileUtils;
import com.didi.hummerx.utils.Global;
import com.didi.hummerx.utils.OutputToAlbum;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Save2StorageHelper {
    public final static String TAG = "Save2StorageHelper";

    public static void saveElement(
            final Context context,
            final Element element,
            final String fileName,
            final float quality,
            final JsiFunction success,
            final JsiFunction fail,
            boolean copyToAlbum) {
        // A null element gives a null view, and the size and visibility checks below then do not
        // apply.
        View eleView = element ==null? null :element.n().z();
        // Rejects a null or empty name. With a view present, it also rejects a zero-size view or
        // one that is INVISIBLE or GONE.
        boolean invalid = TextUtils.isEmpty(fileName)
                || (eleView != null && (eleView.getWidth() <= 0 || eleView.getHeight() <= 0))
                || (eleView !=null && eleView.getVisibility() != View.VISIBLE);

        if (invalid) {
            if (fail != null) {
                invokeCallback(fail, 1000000, "入参有误");
            }
            return;
        }

        String file = fileName;
        // Appends .jpg only when the text is missing anywhere in the name. For example, "shot"
        // becomes "shot.jpg", while "a.jpg.png" is left unchanged.
        if (!file.contains(".jpg")) {
            file = file + ".jpg";
        }

        String nameFinal = file;
        saveBitmap(context, eleView, nameFinal, quality, success, fail, copyToAlbum);
    }

    public static void saveBitmap(final Context context, View eleView, final String fileName, float quality,
            final JsiFunction success, final JsiFunction fail, final boolean copyToAlbum) {
        final String pathName = FileUtils.getScreenshotDir(context);
        // Rejects names that resolve outside the screenshot directory, such as "../x.jpg", with
        // the same input error as saveElement.
        if (fileName == null || !isInsideFolder(pathName, fileName)) {
            invokeCallback(fail, 1000000, "入参有误");
            return;
        }
        final Bitmap bitmap = BitmapUtils.getScreenshotByBitmap(context, eleView);
        // Scales the 0–1 quality to a percentage: 0.85 becomes 85, and -0.5 becomes 50 after abs.
        int finalQuality = Math.abs(Math.round(quality * 100));
        // Returns before the file is written; both callbacks below fire later.
        BitmapUtils.saveBitmapAsync(bitmap, pathName, fileName, finalQuality, new BitmapUtils.SaveBitmapCallback() {
            @Override
            public void success(final String filePath) {
                if (copyToAlbum) {
                    try {
                        // The album copy reuses the requested file name.
                        OutputToAlbum.copyToAlbum(new File(filePath), context, fileName, null);
                    } catch (Exception e) {
                        // the saved file is still reported even if copying it to the album fails
                    }
                }
                // Success is posted through Global.postMainThread rather than called directly from the save
                // callback.
                Global.postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != success) {
                            success.call(filePath);
                        }
                    }
                });
            }

            @Override
            public void failed() {
                if (fail != null) {
                    Global.postMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main thread, like success, so fail runs there too.
                            reportError(fail, 1001000, "保存文件失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparison. With base /data/shots,
     * "a.jpg" passes, but "../a.jpg" resolves to /data/a.jpg and fails. A null base is treated as
     * an empty path, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String name) {
        try {
            File base = new File(baseDir == null ? "" : baseDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // The trailing separator keeps a sibling such as /data/shots2 from matching the prefix
            // /data/shots.
            return target.getPath().startsWith(base.getPath().endsWith(File.separator)
                    ? base.getPath() : base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static void reportError(final JsiFunction fail, int errCode, String errMsg) {
        invokeCallback(fail, errCode, errMsg);
    }

    /**
     * A null callback is skipped, so callers may pass fail unchecked.
     */
    public static void invokeCallback(final JsiFunction fail, int errCode, String errMsg) {
        if (fail != null) {
            Map<String, Object> errMap = new HashMap<>();
            errMap.put("errno", errCode);
            errMap.put("errMsg", errMsg);
            fail.call(errMap);
        }
    }
}
