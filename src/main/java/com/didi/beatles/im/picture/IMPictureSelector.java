package com.didi.beatles.im.picture;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.didi.beatles.im.picture.entity.IMLocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The chat page's picture picking: what a picker (the SDK's or the phone's gallery) hands back. */
public final class IMPictureSelector {

    /** The request code the chat page opens a picker with. */
    public static final int CHOOSE_REQUEST = 188;
    /** The picked pictures, as a list of {@link IMLocalMedia}, in a picker's result. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private IMPictureSelector() {
    }

    /**
     * The pictures of a picker's result: the list under {@link #EXTRA_RESULT_SELECTION}, else the
     * gallery's picked uris (several as clip data, one as the data); empty when none.
     */
    @SuppressWarnings("unchecked")
    public static List<IMLocalMedia> obtainMultipleResult(Intent data) {
        List<IMLocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Serializable extra = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        if (extra instanceof List) {
            for (Object item : (List<Object>) extra) {
                if (item instanceof IMLocalMedia) {
                    result.add((IMLocalMedia) item);
                }
            }
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(result, clip.getItemAt(i).getUri());
            }
        } else {
            add(result, data.getData());
        }
        return result;
    }

    private static void add(List<IMLocalMedia> result, Uri uri) {
        if (uri != null) {
            result.add(new IMLocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
        }
    }
}
