package com.didi.ph.foundation.impl.media;

import android.app.Activity;
import android.content.Context;

import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo;
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.interactors.Dimensions;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * media picker or capture
 */
public class PhotoUtil {

    /**
     * select a picture
     * @param activity parent activity
     * @return rx
     */
    public static Observable<File> pickImage(Activity activity) {
        return pickImage(activity, 0f);
    }

    /**
     * select some pictures
     * @param activity parent activity
     * @return rx
     */
    public static Observable<List<File>> pickImages(Activity activity) {
        return pickImages(activity, 0f);
    }

    /**
     * select a picture with max size limit
     * @param activity content activity
     * @param maxSize max size of picture in KB
     * @return rx
     */
    public static Observable<File> pickImage(Activity activity, float maxSize) {
        return RxPaparazzo.single(activity)
                .usingGallery()
                .filter(rsp -> rsp.resultCode() == Activity.RESULT_OK)
                .flatMap(rsp -> compressImage(activity, maxSize, rsp.data()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * select some pictures with max size limit
     * @param activity content activity
     * @param maxSize max size of picture in KB
     * @return rx
     */
    public static Observable<List<File>> pickImages(Activity activity, float maxSize) {
        return RxPaparazzo.multiple(activity)
                .usingGallery()
                .filter(rsp -> rsp.resultCode() == Activity.RESULT_OK)
                .flatMap(rsp -> compressImages(activity, maxSize, rsp.data()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * capture a photo and return its file
     * @param activity content activity
     * @return rx
     */
    public static Observable<File> takePhoto(Activity activity) {
        return takePhoto(activity, 0f);
    }

    /**
     * Same as takePhoto(activity) but compresses the captured file when maxSize (KB) is positive.
     */
    public static Observable<File> takePhoto(Activity activity, float maxSize) {
        return RxPaparazzo.single(activity)
                .usingCamera()
                .filter(rsp -> rsp.resultCode() == Activity.RESULT_OK)
                .flatMap(rsp -> {
                    return compressImage(activity, maxSize, rsp.data());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<File> compressImage(Context context, float maxSize, FileData data) {
        // A maxSize of zero or below skips compression and emits the picked file unchanged, which
        // is what the no-limit overloads rely on.
        if (maxSize <= 0) {
            return Observable.just(data.getFile());
        }
        File src = data.getFile();
        Dimensions d = data.getDimensions();
        // Quality is the target size over the source size as a percent, scaled by 1.3 and capped
        // at 100. A 200 KB limit on a 1000 KB file gives 200*1024/1024000*100*1.3 = 26.
        double quality = Math.min(maxSize * 1024 / src.length() * 100 * 1.3, 100);
        // Width and height are taken from the picked file's dimensions, so only the quality
        // setting shrinks the output.
        return new Compressor(context)
                .setMaxWidth(d.getWidth())
                .setMaxHeight(d.getHeight())
                .setQuality((int) quality)
                .compressToFileAsFlowable(src)
                .toObservable();
    }

    private static Observable<List<File>> compressImages(Context context, float maxSize, List<FileData> files) {
        // Each file is compressed in turn and the results are gathered into one list, emitted once
        // every file is done.
        return Observable.fromIterable(files)
                .flatMap(fileData -> compressImage(context, maxSize, fileData))
                .toList()
                .toObservable();
    }
}
