package sdk.internal.base.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one wallet logo off the main thread and caches it. On the main thread the logo goes into
 * its view if the row still shows that url (its tag); a failed load shows the bundled logo when
 * there is one, else the wallet's name in text.
 */
public class ImageLoadTask implements Runnable {

    private final ImageLoader loader;
    private final String url;
    private final int placeholderId;
    private final String logoName;
    private final WeakReference<ImageView> logoViewRef;
    private final WeakReference<TextView> logoNameRef;

    public ImageLoadTask(ImageLoader loader, Context context, String url, int placeholderId, String logoName,
            WeakReference<ImageView> logoViewRef, WeakReference<TextView> logoNameRef, ImageCallback target,
            ImageView logoView) {
        this.loader = loader;
        this.url = url;
        this.placeholderId = placeholderId;
        this.logoName = logoName;
        this.logoViewRef = logoViewRef;
        this.logoNameRef = logoNameRef;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // shown as failed below
        }
        if (bitmap != null) {
            loader.cache.put(url, bitmap);
        }
        final Bitmap loaded = bitmap;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(loaded);
            }
        });
    }

    private void show(Bitmap bitmap) {
        ImageView logoView = logoViewRef.get();
        if (logoView == null || !url.equals(logoView.getTag())) {
            return;
        }
        if (bitmap != null) {
            logoView.setImageBitmap(bitmap);
        } else if (placeholderId != 0) {
            logoView.setImageResource(placeholderId);
        } else {
            TextView nameView = logoNameRef.get();
            if (nameView != null && !TextUtils.isEmpty(logoName)) {
                nameView.setText(logoName);
                nameView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
            }
        }
    }
}
