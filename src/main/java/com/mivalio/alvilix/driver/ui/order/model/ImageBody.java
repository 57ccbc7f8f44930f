package com.mivalio.alvilix.driver.ui.order.model;

import android.text.TextUtils;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.util.HashUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

import java.io.File;
import java.io.Serializable;

@KeepAnnotation
public class ImageBody implements Serializable, Comparable<ImageBody> {
    public int id;
    public String url;
    public String localPath;
    public String defaultPath;

    /**
     * -1 means no position has been assigned; mergeImageBody and compareTo rely on this.
     */
    public int position = -1;

    private static final String PREFIX_LOCAL_FILE = "file://";
    private static final String PREFIX_ASSET_FILE = "assets://";


    /**
     * Fills only the fields still unset here from image and never overwrites existing values; an
     * id counts as unset when 0 and a position when -1.
     */
    public void mergeImageBody(ImageBody image) {
        if (null == image) {
            return;
        }

        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(image.url)) {
            url = image.url;
        }

        if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(image.localPath)) {
            localPath = image.localPath;
        }

        if (TextUtils.isEmpty(defaultPath) && !TextUtils.isEmpty(image.defaultPath)) {
            defaultPath = image.defaultPath;
        }

        if (image.id > 0 && id == 0) {
            id = image.id;
        }

        if (image.position >= 0 && position == -1) {
            position = image.position;
        }

    }

    public boolean isLocalFileExists() {
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    public boolean isRemoteFileExists() {
        return !TextUtils.isEmpty(url);
    }

    public boolean isDefaultFileExists() {
        return !TextUtils.isEmpty(defaultPath);
    }

    public String getFullLocalPath() {
        return TextUtils.isEmpty(localPath) ? null : PREFIX_LOCAL_FILE + localPath;
    }

    public String getFullDefaultPath(String position) {
        return getFullDefaultPath(".png", position);
    }

    public String getFullDefaultPath(String oldStr, String position) {
        String path = defaultPath;
        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(defaultPath)) {
            path = defaultPath.replace(oldStr, position);
        }
        return TextUtils.isEmpty(defaultPath) ? null : PREFIX_ASSET_FILE + path;
    }

    /**
     * defaultPath and position survive, so the slot keeps its place and its fallback image.
     */
    public void reset() {
        id = 0;
        url = null;
        localPath = null;
    }

    public void savePathToSp() {
        // The key comes from the url, so restorePathFromSp only finds the path for a body with the
        // same url.
        String key = HashUtil.md5(url);
        if (!TextUtils.isEmpty(key)) {
            PrefGlobal.putString(key, localPath);
        }
    }

    public void removePathFromSp() {
        String key = HashUtil.md5(url);
        if (!TextUtils.isEmpty(key)) {
            PrefGlobal.remove(key);
        }
    }

    public void restorePathFromSp() {
        String key = HashUtil.md5(url);
        if (!TextUtils.isEmpty(key)) {
            localPath = PrefGlobal.getString(key, null);
        }
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(url) && TextUtils.isEmpty(localPath) && TextUtils.isEmpty(defaultPath);
    }

    @Override
    public int compareTo(ImageBody another) {
        // 实现按照图片的顺序来排序(正序)
        return this.position - another.position;
    }
}
