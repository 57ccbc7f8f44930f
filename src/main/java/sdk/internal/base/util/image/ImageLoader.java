package sdk.internal.base.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The cashier's one image loader: wallet logos kept in memory by url. */
public class ImageLoader {

    /** Holds the one loader. */
    public static class ImageLoaderInstance {
        public static final ImageLoader INSTANCE = new ImageLoader();
    }

    /** Logos by url, up to 4 MB of pixels. */
    public final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
}
