/*
 * Writes a face image to a JPEG file through the face engine from AlphaFaceFacade, encoding again
 * at lower quality until the file fits a size limit. Each of the three picture types
 * (BioassayManager, ColorfulLivenessManager and ILivenessCallback PicWithScore) has a default
 * method and a WithQuality method. The default method supplies quality 75, step 5, floor 20 and a
 * 500 KB limit, and the WithQuality method holds an identical loop, so a change to the loop has to
 * be made in all three. Every attempt writes to the same path, so the file left behind is from the
 * last attempt.
 */
package com.didichuxing.diface.utils;

import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;
import com.didichuxing.sdk.alphaface.core.BioassayManager;
import com.didichuxing.sdk.alphaface.core.colorliveness.ColorfulLivenessManager;
import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;

import java.io.File;

/**
 * 压缩bio图片
 */
public class CompressUtils {

    /**
     * 指定输出图片体积，默认压缩系列：75 70 65 60 55 50 45 40 35 30 25 20
     *
     * @param toFile 输出文件
     * @param bioPic 待压缩的图片
     */
    public static void compressBioPic(File toFile, BioassayManager.PicWithScore bioPic) {
        // With these defaults the qualities tried are 75, 70, down to 20, which is at most twelve
        // encodes. If the file is still over 500 KB at 20, the next step gives 15, which is below
        // the floor, so the quality-20 file is kept even though it is too big.
        compressBioPicWithQuality(toFile, bioPic, 75, 5, 20, 500);
    }

    /**
     * 可指定更改压缩系列，及压缩完的最大体积
     *
     * @param toFile         输出文件
     * @param bioPic         待压缩的图片
     * @param initialQuality 图片质量，即：0-100
     * @param qualityDelta   每次压缩，图片质量的递减系列
     * @param finalQuality   压缩图片质量的最小值
     * @param maxSizeKB      输出图片的最大体积，单位kb
     */
    public static void compressBioPicWithQuality(File toFile, BioassayManager.PicWithScore bioPic,
            int initialQuality, int qualityDelta, int finalQuality, int maxSizeKB) {
        // The loop ends only when the size check passes or the quality drops below finalQuality;
        // qualityDelta must be positive, or a file that never fits keeps the loop running.
        while (true) {
            AlphaFaceFacade.getInstance().getFaceEngine()
                    .compressJpegToFile(bioPic.data, bioPic.width, bioPic.height,
                            initialQuality, toFile.getAbsolutePath().getBytes(), true);
            // File.length() returns 0 for a file that does not exist, so an encode that wrote
            // nothing counts as fitting and ends the loop.
            long fileSize = toFile.length();
            // Integer division rounds down, so anything below (maxSizeKB + 1) * 1024 bytes passes;
            // with 500 KB, a file of 513023 bytes is accepted.
            long fileSizeInKB = fileSize / 1024;
            if (fileSizeInKB <= maxSizeKB) {
                // 压缩完成
                return;
            }
            // 递减
            initialQuality -= qualityDelta;
            // The floor is checked only after an encode, so the starting quality is always tried
            // once even when it is below finalQuality; for example, quality 10 with floor 20
            // encodes once at 10 and then stops.
            if (initialQuality < finalQuality) {
                // 小于最小的压缩质量，压缩结束
                return;
            }
        }
    }

    /**
     * 指定输出图片体积，默认压缩系列：75 70 65 60 55 50 45 40 35 30 25 20
     *
     * @param toFile    输出文件
     * @param livenessPic 待压缩的图片
     */
    public static void compressColorPic(File toFile, ColorfulLivenessManager.PicWithScore livenessPic) {
        // Uses the same defaults as compressBioPic, applied to a colour-liveness picture.
        compressColorPicWithQuality(toFile, livenessPic, 75, 5, 20, 500);
    }

    /**
     * 可指定更改压缩系列，及压缩完的最大体积
     *
     * @param toFile         输出文件
     * @param livenessPic         待压缩的图片
     * @param initialQuality 图片质量，即：0-100
     * @param qualityDelta   每次压缩，图片质量的递减系列
     * @param finalQuality   压缩图片质量的最小值
     * @param maxSizeKB      输出图片的最大体积，单位kb
     */
    public static void compressColorPicWithQuality(File toFile, ColorfulLivenessManager.PicWithScore livenessPic,
                                                          int initialQuality, int qualityDelta, int finalQuality, int maxSizeKB) {
        // Same loop as compressBioPicWithQuality, reading data, width and height from the
        // colour-liveness picture.
        while (true) {
            AlphaFaceFacade.getInstance().getFaceEngine()
                    .compressJpegToFile(livenessPic.data, livenessPic.width, livenessPic.height,
                            initialQuality, toFile.getAbsolutePath().getBytes(), true);
            long fileSize = toFile.length();
            long fileSizeInKB = fileSize / 1024;
            if (fileSizeInKB <= maxSizeKB) {
                // 压缩完成
                return;
            }
            // 递减
            initialQuality -= qualityDelta;
            if (initialQuality < finalQuality) {
                // 小于最小的压缩质量，压缩结束
                return;
            }
        }
    }

    /**
     * 普通活体压缩图片，默认压缩系列：75 70 65 60 55 50 45 40 35 30 25 20
     *
     * @param toFile         输出文件
     * @param picWithScore         待压缩的图片
     */
    public static void compressLivenessPic(File toFile, ILivenessCallback.PicWithScore picWithScore) {
        // Uses the same defaults again; this picture type keeps its pixels in the image field
        // rather than data.
        compressLivenessPicWithQuality(toFile, picWithScore, 75, 5, 20, 500);
    }

    /**
     * 可指定更改压缩系列，及压缩完的最大体积
     *
     * @param toFile         输出文件
     * @param picWithScore         待压缩的图片
     * @param initialQuality 图片质量，即：0-100
     * @param qualityDelta   每次压缩，图片质量的递减系列
     * @param finalQuality   压缩图片质量的最小值
     * @param maxSizeKB      输出图片的最大体积，单位kb
     */
    public static void compressLivenessPicWithQuality(File toFile, ILivenessCallback.PicWithScore picWithScore,
                                                       int initialQuality, int qualityDelta, int finalQuality, int maxSizeKB) {
        while (true) {
            // This loop differs from the other two only in reading picWithScore.image as the pixel
            // source.
            AlphaFaceFacade.getInstance().getFaceEngine()
                    .compressJpegToFile(picWithScore.image, picWithScore.width, picWithScore.height,
                            initialQuality, toFile.getAbsolutePath().getBytes(), true);
            long fileSize = toFile.length();
            long fileSizeInKB = fileSize / 1024;
            if (fileSizeInKB <= maxSizeKB) {
                // 压缩完成
                return;
            }
            // 递减
            initialQuality -= qualityDelta;
            if (initialQuality < finalQuality) {
                // 小于最小的压缩质量，压缩结束
                return;
            }
        }
    }
}
