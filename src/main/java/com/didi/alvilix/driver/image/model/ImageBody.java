/*
 * Holds one photo slot: the fields returned by the server plus locally kept ones, and checks which
 * image source the slot has. The url marks an uploaded copy, localPath a file on the device and
 * defaultPath a fallback; isEmpty is true only when all three are blank. mergeImageBody fills
 * blank fields from another body without overwriting set ones. savePathToSp, restorePathFromSp and
 * removePathFromSp keep localPath in preferences under a key derived from url by
 * CipherUtils.encrypt, so url must be set before any of them is called.
 */
package com.didi.alvilix.driver.image.model;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.CipherUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.io.File;
import java.io.Serializable;

/**
 * 接口返回之外，本地还会存储额外字段
 */
@KeepClassMember
public class ImageBody implements Comparable<ImageBody>, Serializable {
    private static final String PREFIX_ASSET_FILE = "file:///android_asset/";
    private static final String PREFIX_LOCAL_FILE = "file://";
    public int id;//图片编号，0 为新拍摄/选择的图片
    public String url;
    public String localPath;//本地图片路径
    public String defaultPath;//默认图片路径
    public String smallImageUrl;
    /**
     * A value of -1 means not yet placed, and mergeImageBody treats it as unset.
     */
    public int position = -1;//用于多个照片按照position排序

    public String getFullLocalPath() {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        return PREFIX_LOCAL_FILE + localPath;
    }

    /**
     * True when smallImageUrl is non-blank; it makes no file check.
     */
    public boolean isDefaultFileExists() {
        return !TextUtils.isEmpty(smallImageUrl);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(url) && TextUtils.isEmpty(localPath) && TextUtils.isEmpty(defaultPath);
    }

    /**
     * Unlike the other checks, this one touches the file system, so a localPath whose file has
     * been deleted returns false.
     */
    public boolean isLocalFileExists() {
        if (!TextUtils.isEmpty(localPath)) {
            return new File(localPath).exists();
        }
        return false;
    }

    /**
     * Only checks that url is set; the remote file is never contacted.
     */
    public boolean isRemoteFileExists() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * Each field is filled only when it is unset here and set in imageBody. For id, 0 counts as
     * unset and only positive ids are taken; for position, -1 counts as unset. E.g. {id 0,
     * position 2} merged with {id 7, position 5} becomes {id 7, position 2}.
     */
    public void mergeImageBody(ImageBody imageBody) {
        if (imageBody == null) {
            return;
        }
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(imageBody.url)) {
            url = imageBody.url;
        }
        if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(imageBody.localPath)) {
            localPath = imageBody.localPath;
        }
        // This tests this body's own defaultPath, so defaultPath is only filled
        // while it is still blank.
        if (TextUtils.isEmpty(defaultPath) && !TextUtils.isEmpty(imageBody.defaultPath)) {
            defaultPath = imageBody.defaultPath;
        }
        if (imageBody.id > 0 && id == 0) {
            id = imageBody.id;
        }
        if (imageBody.position >= 0 && position == -1) {
            position = imageBody.position;
        }
    }

    /**
     * The key is the encrypted url, so this method and the two methods below reach the same entry
     * only while url is unchanged; a blank key skips the call.
     */
    public void removePathFromSp() {
        String encryptedKey = CipherUtils.encrypt(url);
        if (!TextUtils.isEmpty(encryptedKey)) {
            PrefGlobal.remove(encryptedKey);
        }
    }

    /**
     * Clears id, url and localPath but keeps defaultPath, smallImageUrl and position, so the sort
     * order of the slot does not change.
     */
    public void reset() {
        id = 0;
        url = null;
        localPath = null;
    }

    /**
     * Overwrites localPath with the stored value, or with null when nothing is stored for this
     * url.
     */
    public void restorePathFromSp() {
        String encryptedKey = CipherUtils.encrypt(url);
        if (!TextUtils.isEmpty(encryptedKey)) {
            localPath = PrefGlobal.getString(encryptedKey, null);
        }
    }

    public void savePathToSp() {
        String encryptedKey = CipherUtils.encrypt(url);
        if (!TextUtils.isEmpty(encryptedKey)) {
            PrefGlobal.putString(encryptedKey, localPath);
        }
    }

    /**
     * Sorts by ascending position by subtracting; bodies with equal positions compare as 0.
     */
    @Override
    public int compareTo(ImageBody another) {
        return position - another.position;
    }
}
