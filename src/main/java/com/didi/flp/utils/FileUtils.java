/*
 * Copies an asset file, or a whole asset directory tree, out of the app's assets into a filesystem
 * path without blocking the caller. copyAssets starts a thread that lists oldPath. A non-empty
 * listing is treated as a directory: the directory is created, then each entry is copied by
 * calling copyAssets again. Each entry therefore gets its own thread, and the call returns before
 * any copying is done.
 */
package com.didi.flp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 在新线程中将assets中的文件复制到指定的文件路径内
     * @param context   上下文
     * @param oldPath   原始文件路径
     * @param newPath   需要写入的文件路径
     */
    public static void copyAssets(final Context context, final String oldPath, final String newPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    String[] fileNames = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
                    // An empty listing sends oldPath down the single-file branch below.
                    if (fileNames.length > 0) {//如果是目录
                        File file = new File(newPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        for (String fileName : fileNames) {
                            // At the assets root the child name is used as is, so no leading
                            // separator is put in front of the asset path.
                            if (!oldPath.equals("")) {//非assets根目录
                                FileUtils.copyAssets(context, oldPath + File.separator + fileName, newPath + File.separator + fileName);
                            } else {//assets根目录
                                FileUtils.copyAssets(context, fileName, newPath + File.separator + fileName);
                            }
                        }
                    } else {//如果是文件
                        File file = new File(newPath);
                        is = context.getAssets().open(oldPath);
                        fos = new FileOutputStream(file);
                        // Copies in 1024-byte chunks and writes only byteCount bytes of each read,
                        // so a short final read is not padded.
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流中
                        }
                        fos.flush();//刷新缓冲区
                    }
                } catch (Exception e) {
                    // 复制失败时忽略
                } finally {
                    // Each stream is closed in its own try block, so a failure closing the input
                    // still lets the output close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }).start();
    }
}
