/*
 * Prepares a watermark data file, hands its path to native code, and then stamps NV21 frames
 * through AlphaOnesdkNative. init reads the AlphaOnesdk singleton to choose between its external
 * model path and the app-private dfalpha_models directory, and copies the asset when the file is
 * missing or its MD5 differs. The initialized flag makes later init calls return true without work
 * until release clears it.
 */
package com.didichuxing.alphaonesdk;

import android.content.Context;

import com.didichuxing.alphaonesdk.utils.AFLog;
import com.didichuxing.alphaonesdk.utils.FileUtils;
import com.didichuxing.alphaonesdk.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AlphaWaterMark {
    public static volatile AlphaWaterMark INSTANCE;
    public boolean initialized;
    /**
     * Used both as the asset name and as the copied file's name.
     */
    public final String WATERMARK_FILE_NAME = "didimark.bin";
    public final String WATERMARK_CHECKSUM = "e29e1b7989cddc7ea867b5c7261d67d7";
    public AlphaOnesdkNative nativeApi;

    /**
     * Native access starts at construction, so init, release and addWaterMark call it without a
     * null check.
     */
    public AlphaWaterMark() {
        nativeApi = new AlphaOnesdkNative();
    }

    /**
     * A false result comes only from a failed asset copy; native failure and exceptions are
     * logged, and only initialized records that native init succeeded.
     */
    public boolean init(Context context) {
        //使用外部路径
        if (AlphaOnesdk.getInstance().isUseModelPath()) {
            return initFromSdkModelPath(context);
        }

        //使用内部路径
        if (!initialized) {
            try {
                File dfalphaModelDir = context.getDir("dfalpha_models", Context.MODE_PRIVATE);
                File file = new File(dfalphaModelDir, WATERMARK_FILE_NAME);
                if (isWaterMarkOutdated(file, WATERMARK_CHECKSUM)) {
                    if (!copyAssetToFile(context, dfalphaModelDir, WATERMARK_FILE_NAME)) {
                        return false;
                    }
                }
                AFLog.debug("martin", dfalphaModelDir.getPath());
                if (nativeApi.initWaterMark(new File(dfalphaModelDir, WATERMARK_FILE_NAME).getPath())) {
                    initialized = true;
                    return true;
                } else {
                    AFLog.error("martin", "init water mark fail");
                }
            } catch (Exception e) {
                AFLog.error("martin", "init water mark fail: " + e);

            }
        }
        return true;
    }

    public final boolean initFromSdkModelPath(Context context) {
        //使用外部路径
        if (!initialized) {
            try {
                // Unlike AlphaOnesdk's external-path mode, this branch still copies the asset into
                // modelPath when the file there is missing or differs, so that directory must be
                // writable.
                File file = new File(AlphaOnesdk.getInstance().getModelPath(), WATERMARK_FILE_NAME);
                if (isWaterMarkOutdated(file, WATERMARK_CHECKSUM)) {
                    if (!copyAssetToFile(context, new File(AlphaOnesdk.getInstance().getModelPath()), WATERMARK_FILE_NAME)) {
                        return false;
                    }
                }
                if (nativeApi.initWaterMark(new File(AlphaOnesdk.getInstance().getModelPath(), WATERMARK_FILE_NAME).getPath())) {
                    initialized = true;
                    return true;
                } else {
                    AFLog.error("martin", "init water mark fail");
                }
            } catch (Exception e) {
                AFLog.error("martin", "init water mark fail: " + e);
            }
        }
        return true;
    }

    public final boolean isWaterMarkOutdated(File file, String expectMD5) {
        String md5 = FileUtils.getFileMd5(file);
        AFLog.debug("martin", "model  MD5 " + md5);
        return !file.exists() || !expectMD5.equals(md5);
    }

    public void release() {
        // Clears initialized so the next init copies and loads again if needed.
        nativeApi.unInitWaterMark();
        initialized = false;
    }

    public int addWaterMark(byte[] nv21Data, int width, int height, byte[] watermarkID, int myriad) {
        try {
            // Returns the native result, or 0 after printing the stack trace when the call throws.
            return nativeApi.addWaterMark(nv21Data, width, height, watermarkID, myriad);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same delete, create and copy steps as AlphaOnesdk.copyAssetToFile; true only when at least
     * one byte is copied.
     */
    public final boolean copyAssetToFile(Context context, File outputDir, String name) throws Exception {
        boolean succeed = false;
        File targetFile = new File(outputDir, name);
        boolean target_file_exists = targetFile.exists();
        if (target_file_exists && !targetFile.delete()) {
            return succeed;
        } else if (!targetFile.createNewFile()) {
            return succeed;
        }
        InputStream ins = null;
        FileOutputStream ous = null;
        try {
            ins = context.getAssets().open(name);
            ous = new FileOutputStream(targetFile);
            long l = IOUtils.copy(ins, ous);
            if (l > 0) {
                succeed = true;
            }
        } catch (Exception e) {
            AFLog.error("copy from assets error, msg=" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(ins);
            IOUtils.closeQuietly(ous);
        }
        return succeed;
    }
}
