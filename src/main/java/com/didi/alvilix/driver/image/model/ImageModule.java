/*
 * Groups the photo slots of one module with its title, required flag and example images, and keeps
 * photos that are not yet uploaded on the device between sessions. saveLocalImagesToSp writes, as
 * Gson JSON, only the bodies that have a localPath but no url. It stores them under a preference
 * key built from a salt, the caller's extraKey and module, then passed through
 * CipherUtils.encrypt. restoreLocalImagesFromSp builds the key the same way and replaces images
 * with the parsed list, or with null. appendIfNoEmptyBody and remove keep images as a list of
 * slots identified by position.
 */
package com.didi.alvilix.driver.image.model;

import android.text.TextUtils;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.utils.CipherUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KeepClassMember
public class ImageModule implements Serializable, Cloneable {
    private static final String TAG = "ImageModule";
    private static final String SP_KEY_SALT = "SP_KEY_VEHICLE";
    public static final int TAG_ID_MODULE = R.id.image_delete_photo;
    public static final int TAG_ID_POSITION = R.id.image_take_photo;

    public int module;
    public String title;
    public int isRequired; //0 可选 1 必填
    public int photoCount;
    public List<ImageBody> images;
    public List<ImageBody> exampleImages;

    /**
     * Keeps bodies with a localPath and no url. Returns an empty JSON array when none qualify, and
     * null only when images is null.
     */
    private String localImagesToJson() {
        if (images == null) {
            return null;
        }
        Gson gson = new Gson();
        List<ImageBody> list = new ArrayList<ImageBody>();
        for (int i = 0; i < images.size(); i++) {
            ImageBody imageBody = images.get(i);
            if (TextUtils.isEmpty(imageBody.url) && !TextUtils.isEmpty(imageBody.localPath)) {
                list.add(imageBody);
            }
        }
        return gson.toJson(list);
    }

    /**
     * Returns null for a blank value or for JSON that Gson cannot parse; a parse failure is logged
     * with the raw value and not thrown.
     */
    private List<ImageBody> parseImages(String value) {
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(value)) {
            try {
                return gson.fromJson(value, new TypeToken<List<ImageBody>>() {
                }.getType());
            } catch (Exception e) {
                DJLog.logError(TAG, "Fail to deserialize value: " + value);
            }
        }
        return null;
    }

    /**
     * Appends one blank body while the list is shorter than maxCount, and only when the last body
     * is non-null and filled, so no more than one empty slot trails the list. Its position is one
     * past the last body's, or 0 for an empty list. E.g. bodies at positions 0 and 1 with maxCount
     * 3 get a new body at 2. A null list is left alone.
     */
    public void appendIfNoEmptyBody(int maxCount) {
        if (images == null) {
            return;
        }
        int count = images.size();
        if (count < maxCount) {
            ImageBody body = new ImageBody();
            if (count > 0) {
                ImageBody lastBody = images.get(count - 1);
                if (lastBody != null && !lastBody.isEmpty()) {
                    body.position = lastBody.position + 1;
                } else {
                    return;
                }
            } else {
                body.position = count;
            }
            images.add(body);
        }
    }

    /**
     * True when some body has an existing file on the device but no url yet, which is a photo
     * still waiting to be uploaded.
     */
    public boolean isLocalImageExists() {
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                ImageBody body = images.get(i);
                if (body.isLocalFileExists() && !body.isRemoteFileExists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An optional module (isRequired other than 1) always passes. A required module passes when
     * any body has an existing local file or a url, and fails with a null or empty list.
     */
    public boolean isRequiredReady() {
        if (isRequired == 1) {
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    ImageBody body = images.get(i);
                    if (body.isLocalFileExists() || body.isRemoteFileExists()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Removes the first body whose position matches. The other bodies keep their positions, and a
     * missing match leaves the list unchanged.
     */
    public void remove(int position) {
        if (images != null) {
            ImageBody matchedBody = null;
            for (int i = 0; i < images.size(); i++) {
                ImageBody body = images.get(i);
                if (body.position == position) {
                    matchedBody = body;
                    break;
                }
            }
            if (matchedBody != null) {
                images.remove(matchedBody);
            }
        }
    }

    /**
     * Replaces images outright, so a module with nothing stored or unreadable data ends with
     * images set to null, not its previous list.
     */
    public void restoreLocalImagesFromSp(String extraKey) {
        String key = SP_KEY_SALT + extraKey + module;
        key = CipherUtils.encrypt(key);
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            value = PrefGlobal.getString(key, null);
        }
        DJLog.logData(TAG, "[restoreLocalImagesFromSp] key: " + key + " value: " + value);
        images = parseImages(value);
    }

    /**
     * A null list skips the write and leaves earlier data in place. A list with no pending local
     * photos stores an empty array, which restores as an empty list.
     */
    public void saveLocalImagesToSp(String extraKey) {
        if (images == null) {
            return;
        }
        String key = SP_KEY_SALT + extraKey + module;
        key = CipherUtils.encrypt(key);
        String value = localImagesToJson();
        DJLog.logData(TAG, "[saveLocalImagesToSp] key: " + key + " value: " + value);
        if (!TextUtils.isEmpty(key)) {
            PrefGlobal.putString(key, value);
        }
    }

    /**
     * Shallow copy: the images and exampleImages lists and their bodies are shared with the
     * original, so changes made through the copy show in both. The catch branch would return null,
     * but Cloneable is implemented.
     */
    @Override
    public ImageModule clone() {
        ImageModule module = null;
        try {
            module = (ImageModule) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return module;
    }
}
