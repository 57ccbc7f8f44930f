/*
 * Abstract hook that steers repeated image compression. The engine seeds it once through
 * setParameters with the starting quality, sample size and source size. On each pass it asks
 * computeSampleSizes for that pass's values, and asks isAcceptable whether the written result is
 * good enough to stop.
 */
package top.bert.luban.luban;

public abstract class BaseCompressionComputer {
    /**
     * 图片质量
     */
    public int quality;
    /**
     * 采样率
     */
    public int sampleSize;

    /**
     * 图片宽度
     */
    public int width;

    /**
     * 图片高度
     */
    public int height;

    public int getSampleSize() {
        return sampleSize;
    }

    public int getQuality() {
        return quality;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 根据原始的图片质量和采样率返回最新的图片质量和采样率
     *
     * @param quality 采样质量
     * @param sampleSize 采样率
     *
     * @return 返回当前压缩的图片质量和采样率
     */
    public abstract int[] computeSampleSizes(int quality, int sampleSize);

    /**
     * 设置初始的图片质量、采样率和原始宽高
     *
     * @param quality 采样质量
     * @param sampleSize 采样率
     */
    public void setParameters(int quality, int sampleSize, int srcWidth, int srcHeight) {
        this.quality = quality;
        this.sampleSize = sampleSize;
        this.width = srcWidth;
        this.height = srcHeight;
    }

    /**
     * 判断当前压缩结果是否可以接受
     */
    public boolean isAcceptable(int fileSizeKb, int sampleWidth, int sampleHeight) {

        // The base never accepts, so a subclass that does not override this makes the engine run
        // its full retry limit of 21 encodes.
        return false;
    }
}
