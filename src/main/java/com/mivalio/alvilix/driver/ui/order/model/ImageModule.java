/*
 * Groups the image slots of one module under a title, with a flag that says whether an image is
 * required. Slots whose image exists only as a local file, with no url yet, can be saved to global
 * preferences as Gson JSON and read back into images later. The key is hashed from a salt, a
 * caller suffix and the module number. The UI grows the list one empty slot at a time and removes
 * slots by position.
 */
package com.mivalio.alvilix.driver.ui.order.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.util.HashUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@KeepAnnotation
public class ImageModule implements Serializable, Cloneable {

    private static final String TAG = "ImageModule";
    private static final String SP_KEY_SALT = "SP_KEY_VEHICLE";
    public static final int TAG_ID_POSITION = R.id.image_take_photo;
    public static final int TAG_ID_MODULE = R.id.image_delete_photo;

    public String title;
    public int module;
    public int isRequired;
    public List<ImageBody> images;

    private String localImages2Json() {
        if (null == images) {
            return null;
        }

        Gson gson = new Gson();
        List<ImageBody> result = new ArrayList<>();
        for (ImageBody image : images) {
            // Only slots with a local file but no url are kept, so images that already have a url
            // are not stored.
            if (TextUtils.isEmpty(image.url) && !TextUtils.isEmpty(image.localPath)) {
                result.add(image);
            }
        }
        return gson.toJson(result);
    }

    private List<ImageBody> parseImages(String value) {
        Gson gson = new Gson();
        List<ImageBody> result = null;
        // Returns null for an empty value or for JSON that fails to parse; a parse failure is only
        // logged.
        if (!TextUtils.isEmpty(value)) {
            try {
                Type type = new ImageListTypeToken(this).getType();
                result = gson.fromJson(value, type);
            } catch (Exception e) {
                PLog.e(TAG, "Fail to deserialize value: " + value);
            }
        }
        return result;
    }

    @Override
    public ImageModule clone() {
        ImageModule o = null;
        try {
            // Object.clone is shallow, so the copy shares the same images list and ImageBody
            // objects.
            o = (ImageModule) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void appendIfNoEmptyBody(int maxOpt) {
        if (null == images) {
            return;
        }

        int opt = images.size();

        if (opt < maxOpt) {
            ImageBody body = new ImageBody();

            // With maxOpt 3 and slots at positions 0 and 1, a filled last slot adds position 2 and
            // an empty last slot adds nothing, so at most one blank slot trails the list. An empty
            // list gets position 0.
            if (opt > 0) {
                ImageBody last = images.get(opt - 1);
                if (null != last && !last.isEmpty()) {
                    body.position = last.position + 1;
                } else {
                    // 除第一次外不创建
                    return;
                }
            } else {
                body.position = opt;
            }

            images.add(body);
        }
    }


    public void saveLocalImagesToSp(String suffix) {
        if (null == images) {
            return;
        }
        // Must match the key built in restoreLocalImagesFromSp, so both calls need the same suffix
        // and module.
        String key = HashUtil.md5(SP_KEY_SALT + suffix + module);
        String value = localImages2Json();
        PLog.d(TAG, "[saveLocalImagesToSp] key: " + key + " value: " + value);
        if (!TextUtils.isEmpty(key)) {
            PrefGlobal.putString(key, value);
        }
    }

    public void restoreLocalImagesFromSp(String suffix) {
        String key = HashUtil.md5(SP_KEY_SALT + suffix + module);
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            value = PrefGlobal.getString(key, null);
        }
        PLog.d(TAG, "[restoreLocalImagesFromSp] key: " + key + " value: " + value);
        // Replaces images outright, with null when nothing was stored or parsing failed.
        images = parseImages(value);
    }

    public void remove(int position) {
        if (null == images) {
            return;
        }

        for (ImageBody image : images) {
            if (image.position == position) {
                // Returning right after the removal avoids changing the list while iterating
                // further; only the first matching slot is removed.
                images.remove(image);
                return;
            }
        }
    }

    public boolean isRequiredReady() {
        // Ready when the module is not required, or when any slot has an existing local file or a
        // non-empty url.
        if (isRequired == 1) {
            if (null != images) {
                for (ImageBody image : images) {
                    if (image.isLocalFileExists() || image.isRemoteFileExists()) {
                        return true;
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }

    public boolean isLocalImageExists() {
        if (null != images) {
            for (ImageBody image : images) {
                if (image.isLocalFileExists() && !image.isRemoteFileExists()) {
                    return true;
                }
            }
        }
        return false;
    }
}
