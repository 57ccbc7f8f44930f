package com.didichuxing.download.engine.load;

import java.io.File;
import java.io.IOException;

/**
 * Resolves temp and completed files by md5 inside a download directory.
 */
public interface DownloadFileProvider {

    /**
     * Partial downloads are named md5 + ".temp" and become md5 + ".apk" after rename.
     */
    String TEMP_SUFFIX = ".temp";
    String APK_SUFFIX = ".apk";


    /**
     * 是否已经初始化了路径
     */
    boolean isDirectoryReady();

    /**
     * 空间是否充足
     */
    boolean hasEnoughSpace(long length);

    /**
     * 根据 md5 获取 apk 文件
     *
     * @return File
     */
    File getApkFile(String md5);

    /**
     * 如果文件存在，返回文件，
     * 否则，返回null。
     *
     * @return File
     */
    File getCompletedFile(String md5);

    /**
     * 生成一个临时文件
     *
     * @return File
     */
    File getTempFile(String md5) throws IOException;

    /**
     * 如果文件存在，首先计算文件md5，
     * 计算完之后与传入的 md5 比较，
     * 如果相同，返回文件
     * 否则，返回null。
     */
    File exist(String md5);

    /**
     * 重命名
     *
     * @return File
     */
    File rename(String md5) throws IOException;
}
