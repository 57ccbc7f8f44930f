package top.bert.luban.luban;

/**
 * 压缩判断条件
 */
public interface CompressionPredicate {
    /**
     * Determines if we should compress an image.
     *
     * @param path the path of image.
     */
    boolean apply(String path);
}
