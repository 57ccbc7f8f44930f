/*
 * Compresses one image from an InputStreamProvider into an output file. Only the bounds are read
 * at construction. compress then picks a starting sample size from the aspect ratio and long side.
 * Each pass adjusts quality or sample size, decodes, rotates JPEGs by their EXIF orientation,
 * writes the file and checks the result. An optional BaseCompressionComputer supplies the values
 * and the stop test; otherwise retries depend on maxSize.
 */
package top.bert.luban.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 封装的图像压缩引擎
 */
class Engine {
    public static final String TAG = "Engine";
    /**
     * 原始的图像宽度
     */
    public int srcWidth;
    /**
     * 原始的图像高度
     */
    public int srcHeight;
    /**
     * 是否压缩为PNG格式
     */
    public boolean compressPng;
    /**
     * 最小的图像质量
    */
    public int minQuality;
    /**
     * 最大图像采样率
    */
    public int maxSampleSize;
    /**
     * 要输出的文件
    */
    public File outputFile;
    /**
     * 需要压缩的图像数据提供者
    */
    public InputStreamProvider inputProvider;
    /**
     * 目标文件大小 单位为KB
    */
    public int maxSize;
    /**
     * 采样计算者
    */
    public BaseCompressionComputer computer;

    /**
     * Only a header decode happens here; the provider must allow reopening, since compress opens
     * it several times per pass.
     */
    public Engine(InputStreamProvider inputProvider, File outputFile, boolean alwaysCompress, int maxSize, int minQuality, int maxSampleSize, BaseCompressionComputer computer) throws IOException {
        this.outputFile = outputFile;
        this.inputProvider = inputProvider;
        // The alwaysCompress argument is what selects PNG over JPEG output in compress.
        this.compressPng = alwaysCompress;
        this.maxSize = maxSize;
        this.minQuality = minQuality;
        this.maxSampleSize = maxSampleSize;
        this.computer = computer;

        // 使用本机的配置去解码流
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 指定只解析图像的边缘大小
        options.inJustDecodeBounds = true;
        // 指定采样率
        options.inSampleSize = 1;
        // A failed decode is logged and rethrown, so srcWidth and srcHeight are never left unread.
        try {
            // 此时再次解析流，此次采样率为1，此时的bitmap大小不会超出限制
            BitmapFactory.decodeStream(inputProvider.open(), null, options);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        // 设置图像的高度和宽度
        srcWidth = options.outWidth;
        srcHeight = options.outHeight;
    }

    public File compress(int mQuality) throws IOException {
        int quality = mQuality;
        // Also rounds srcWidth and srcHeight up to even in place, so the output size estimates
        // below use the rounded values.
        int inSampleSize = computeSampleSize();
        if (computer != null) {
            computer.setParameters(quality, inSampleSize, srcWidth, srcHeight);
        }
        // Set true at the start of each pass and only cleared by the retry checks at the end, so
        // at least one encode always happens.
        boolean skiped = false;
        // 使用采样计算者时的尝试次数
        int computerAttempts = 0;
        // 未使用采样计算者时的尝试次数
        int attempts = 0;
        while (!skiped) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            skiped = true;
            if (computer != null) {
                // A non-empty result gives quality and, optionally, sample size. Otherwise quality
                // drops 5% per pass down to minQuality, then sample size grows by one up to
                // maxSampleSize, then both stay fixed.
                int[] sizes = computer.computeSampleSizes(quality, inSampleSize);
                if (sizes != null && sizes.length != 0) {
                    quality = sizes[0];
                    if (sizes.length > 1) {
                        inSampleSize = sizes[1];
                    }
                } else if (quality > minQuality) {
                    quality = (int) (quality * 0.95);
                } else if (inSampleSize < maxSampleSize) {
                    inSampleSize = inSampleSize + 1;
                }
            } else {
                // Adjustment happens before the first encode too: with mQuality 60 and minQuality
                // 50 the passes encode at 54, then 48, then step the sample size. At
                // maxSampleSize, quality keeps dropping 10% even below minQuality.
                if (quality > minQuality || inSampleSize >= maxSampleSize) {
                    quality = (int) (quality * 0.9);
                } else {
                    inSampleSize = inSampleSize + 1;
                }
            }
            options.inSampleSize = inSampleSize;
            Bitmap tagBitmap = BitmapFactory.decodeStream(inputProvider.open(), null, options);

            if (tagBitmap == null) {
                throw new IOException("Bitmap decode failed, result is null");
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Each check reopens the provider because reading the EXIF data consumes the whole
            // stream into memory.
            if (Checker.SINGLE.isJpeg(inputProvider.open())) {
                tagBitmap = rotateBitmap(tagBitmap, Checker.SINGLE.readOrientation(inputProvider.open()));
            }
            tagBitmap.compress(compressPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);

            // 释放bitmap
            tagBitmap.recycle();
            // The output file is overwritten on every pass, so it ends up holding the last
            // attempt.
            FileOutputStream fos = new FileOutputStream(outputFile);
            fos.write(stream.toByteArray());
            fos.flush();
            fos.close();
            stream.close();
            // Truncated to whole KB; for example, 1535 bytes counts as 1.
            int outSize = (int) (FileUtils.getFileSize(outputFile) / 1024L);
            int outWidth = srcWidth / inSampleSize;
            int outHeight = srcHeight / inSampleSize;
            // Without a computer, passes repeat while the file exceeds maxSize, up to six encodes;
            // with one, they repeat until isAcceptable holds, up to 21 encodes.
            if (computer == null || !computer.isAcceptable(outSize, outWidth, outHeight)) {
                if (computer == null) {
                    if (outSize > maxSize && attempts < 5) {
                        skiped = false;
                    }
                    attempts++;
                } else if (++computerAttempts <= 20) {
                    skiped = false;
                }
            }
        }
        return outputFile;
    }

    /**
     * 计算初始的采样率
     */
    public final int computeSampleSize() {
        // 1. 判断原始图像的宽度或者高度是否是奇数，如果此时奇数，就+1 将其变成偶数数量
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;

        // 2. 获得图像的最大边缘
        int longSide = Math.max(srcWidth, srcHeight);

        // 3. 获得图像的最小边缘
        int shortSide = Math.min(srcWidth, srcHeight);

        // Example: 3000x4000 gives scale 0.75, and a long side under 4990 gives 2; a long side of
        // 12800 gives 12800/1280 = 10.
        float scale = ((float) shortSide / longSide);
        // Other ratios: 1080x2000 (0.54) gives 2000/1280 = 1; 1000x4000 (0.25) gives
        // ceil(4000/5120) = 1.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                // 如果图像的最大边缘小于1664，则此时assignSize为1
                return 1;
            } else if (longSide < 4990) {
                // 如果图像的最大边缘 在 1664 与 4990之间，则此时assignSize为2
                return 2;
            } else if (longSide < 10240) {
                // 如果图像的最大边缘 在 4990 与 10240 之间，则此时assignSize为4
                return 4;
            } else {
                // 其余情况，采样率为最大边缘除以1280
                return longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // 如果边缘在 0.5625和0.5之间，如果 最大点边长除以1280大于0 则为最大边缘除以1280 否则为1
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // 动态计算采样率 最大边长除以 1280/scale
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    /**
     * 旋转图像
     *
     * @param bitmap  需要旋转的图像
     * @param degress 旋转的角度
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, int degress) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degress);
        // For 90 or 270 degrees the returned bitmap has width and height swapped; 0 keeps the
        // orientation.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }
}
