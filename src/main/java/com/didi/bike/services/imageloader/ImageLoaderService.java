/*
 * Loads images from resource ids, URLs or files and either shows them in an ImageView or hands
 * them to a FinishListener. URL images can also be checked for in the cache or removed from it.
 */
package com.didi.bike.services.imageloader;

import android.widget.ImageView;

import com.didi.bike.services.Service;

import java.io.File;

/**
 * 保守的，能控制的图片加载服务
 */
public interface ImageLoaderService extends Service {
    //========================================本地图片
    void displayResImage(int resid, int cornerRadius, ImageView imgView);

    /**
     * Per the URL variant's docs, a cornerRadius of 0 keeps the image as is, and a larger value
     * rounds its corners.
     */
    void loadResImage(int resid, int cornerRadius, FinishListener callback);

    /**
     * The Simple variants take no corner radius.
     */
    void loadResImageSimple(int resid, FinishListener callback);
    //========================================网络图片

    /**
     * 从网络请求图片, 图片加载成功之后会显示在 imageView 中.
     *
     * @param url          合法的 URL
     * @param cornerRadius 圆角 0 则为原图，否则为圆角图，[0,∞)
     * @param imageView    待显示的 ImageView
     */
    void displayUrlImage(String url, int cornerRadius, ImageView imageView);

    void loadUrlImage(String url, int cornerRadius, FinishListener callback);

    void loadUrlImageSimple(String url, FinishListener callback);

    //========================================从本地文件加载
    boolean loadFileImage(File file, int w, int h, FinishListener callback);


    /**
     * Reports whether this URL's image is cached, and clearImageCache removes that one entry.
     */
    boolean isImageCached(String url);

    /**
     * 指定清除图片缓存
     */
    void clearImageCache(String url);
}
