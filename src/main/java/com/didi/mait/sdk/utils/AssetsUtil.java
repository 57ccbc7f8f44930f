/*
 * Copies files bundled in the app's assets into a directory on disk and reads text assets as
 * strings. copyAssetsDir lists one assets folder and hands each entry to copyAsset, which streams
 * it into the target directory under its bare file name. readAssetAsString serves small text
 * assets such as a bundle's config.json. Failures are logged or printed and turned into null
 * results rather than thrown.
 */
package com.didi.mait.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AssetsUtil {

    /**
     * 从 assets 目录中复制文件到目标路径下
     *
     * @param context 上下文对象
     * @param assetsFilePath assets 中的文件路径
     * @param dstPathDir 目标文件夹
     * @return 目标文件
     */
    public static File copyAsset(Context context, String assetsFilePath, String dstPathDir) {
        if (TextUtils.isEmpty(assetsFilePath)) {
            return null;
        }
        AssetManager assMag = context.getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File outFile = null;
        try {
            // If opening the asset fails, outFile is still null, so the catch block has no partial
            // file to delete.
            inputStream = assMag.open(assetsFilePath);
            // Only the last path segment is kept: "web/js/app.js" copied to "/data/x" becomes
            // "/data/x/app.js", so assets with the same name in different folders overwrite each
            // other.
            outFile = new File(dstPathDir, new File(assetsFilePath).getName());
            outputStream = new FileOutputStream(outFile);
            FilesUtil.copyStream(inputStream, outputStream);
        } catch (IOException e) {
            LogUtil.error("FileUtils", "Failed to copy asset file: " + assetsFilePath, e);
            // A failure after the output file was created deletes it, so callers never see a
            // partially copied file, and the method returns null.
            if (outFile != null) {
                outFile.delete();
                outFile = null;
            }
        } finally {
            // Both streams are closed here on success and failure alike; errors while closing are
            // ignored so they cannot replace the result.
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return outFile;
    }

    /**
     * 去除路径开始的 '/'
     */
    public static  String trimLeadingSlash(String assetsSubDir) {
        String filePathInAssets;
        if(TextUtils.isEmpty(assetsSubDir)) {
            filePathInAssets = "";
        } else {
            // Only one leading slash is removed: "/a/b" gives "a/b", but "//a" gives "/a"; null or
            // empty input gives "".
            if (assetsSubDir.charAt(0) == '/') {
                filePathInAssets = assetsSubDir.substring(1);
            } else {
                filePathInAssets = assetsSubDir;
            }
        }
        return filePathInAssets;
    }

    /**
     * 拷贝 assets 目录中的文件
     *
     * @param context 上下文对象
     * @param assetsSubDir assets 目录中的子目录
     * @param dstPathDir  目标目录
     */
    public static List<File> copyAssetsDir(Context context, String assetsSubDir, String dstPathDir) {
        // A null subdirectory means the assets root, which AssetManager lists with an empty path.
        assetsSubDir = assetsSubDir == null ? "" : assetsSubDir;
        AssetManager assMag = context.getAssets();
        String[] assetList = null;
        try {
            // A listing failure is only logged, leaving assetList null, so the method returns an
            // empty list.
            assetList = assMag.list(assetsSubDir);
        } catch (IOException e) {
            LogUtil.error("FileUtils", "Failed to get asset file list.", e);
        }
        ArrayList<File> outFileList = new ArrayList<>();
        if (assetList != null) {
            for (String file : assetList) {
                // Entries at the root are used bare, others are joined as "sub/name"; the copy is
                // flat, and any entry copyAsset fails on adds a null to the returned list.
                File file1 = copyAsset(context, TextUtils.isEmpty(assetsSubDir) ? file : assetsSubDir + "/" + file, dstPathDir);
                outFileList.add(file1);
            }
        }
        return outFileList;
    }

    /**
     * 读取 asset 文本文件
     *
     * @param context 上下文
     * @param fileName 文件路径
     * @return 文件内容
     */
    public static String readAssetAsString(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            InputStreamReader inputStreamReader = null;
            try {
                // The asset is decoded as UTF-8.
                inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();
            String s;
            try {
                String lineSeparator = "\n";
                // readLine strips "\r\n" or "\n", and one "\n" is appended per line, so "a\r\nb"
                // comes back as "a\nb\n".
                while ((s = reader.readLine()) != null) {
                    buffer.append(s);
                    buffer.append(lineSeparator);
                }
            } catch (IOException e) {
                // A read error is only printed; whatever was read before it is still returned.
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return buffer.toString();
        } catch (IOException e) {
            // Null is returned only when the asset cannot be opened.
            e.printStackTrace();
        }
        return null;
    }
}
