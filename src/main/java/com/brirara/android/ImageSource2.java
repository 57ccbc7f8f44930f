package com.brirara.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An issuer or payment system image of a CRes ({"medium", "high", "extraHigh"} addresses). The
 * extra high one is fetched on a worker thread; the callback is told when the fetch ends, with or
 * without a picture.
 */
final class ImageSource2 {

    interface ImageCallback {
        void onComplete();
    }

    public static final TagLogger LOG = new TagLogger(ImageSource2.class);

    public String medium;
    public String high;
    public String extraHigh;
    public volatile Bitmap bitmap;

    /** Null where the element is not an object with at least one address. */
    public static ImageSource2 parse(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        ImageSource2 source = new ImageSource2();
        source.medium = stringOf(object, "medium");
        source.high = stringOf(object, "high");
        source.extraHigh = stringOf(object, "extraHigh");
        if (source.medium == null && source.high == null && source.extraHigh == null) {
            return null;
        }
        return source;
    }

    private static String stringOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** Fetches the largest address given (extra high, else high, else medium). */
    public void loadExtraHigh(final ImageCallback callback) {
        final String address = extraHigh != null ? extraHigh : high != null ? high : medium;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = null;
                    try {
                        in = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    LOG.logError("Can't load image " + address, e);
                } finally {
                    callback.onComplete();
                }
            }
        }).start();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
