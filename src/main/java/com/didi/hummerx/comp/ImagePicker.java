package com.didi.hummerx.comp;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.core.engine.JSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Script's ImagePicker: lets the user choose a picture from the gallery or take one with the
 * camera, saves it as a JPEG in the app's cache, no longer on its longest side than maxSize
 * pixels when that is set, and hands script the file's path. A cancelled or failed pick hands
 * script nothing.
 */
@Component("ImagePicker")
public class ImagePicker {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    @JsProperty("maxSize")
    private int maxSize;

    public ImagePicker(Context context) {
        this.context = context;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @JsMethod("pickImage")
    public void pickImage(final JSCallback callback) {
        final ComponentActivity activity = activityOf(context);
        if (activity == null) {
            callback.call();
            return;
        }
        final ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("hummerx_image_pick_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.GetContent(), uri -> {
                    launcher[0].unregister();
                    callback.call(uri == null ? new Object[0] : new Object[]{save(decode(uri))});
                });
        launcher[0].launch("image/*");
    }

    @JsMethod("takePhoto")
    public void takePhoto(final JSCallback callback) {
        final ComponentActivity activity = activityOf(context);
        if (activity == null) {
            callback.call();
            return;
        }
        final ActivityResultLauncher<Void>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("hummerx_take_photo_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.TakePicturePreview(), bitmap -> {
                    launcher[0].unregister();
                    callback.call(bitmap == null ? new Object[0] : new Object[]{save(bitmap)});
                });
        launcher[0].launch(null);
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The path of the saved picture, or null when there is no picture or it can't be written. */
    String save(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && longest > maxSize) {
            float scale = (float) maxSize / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File file = new File(context.getCacheDir(), "image_picker_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static ComponentActivity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
