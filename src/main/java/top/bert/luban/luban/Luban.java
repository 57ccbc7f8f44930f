package top.bert.luban.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses pictures before they are uploaded: each loaded path that passes the filter and is
 * larger than the ignoreBy size (KB) is re-encoded by the {@link Engine} into the target folder;
 * the others are handed back as they are.
 */
public class Luban {

    private static final int QUALITY = 80;
    private static final int MIN_QUALITY = 40;
    private static final int MAX_SAMPLE_SIZE = 8;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private int maxSize = -1;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreBy = sizeKb;
            return this;
        }

        /** The size (KB) a compressed picture aims at; by default the ignoreBy size. */
        public Builder setMaxSize(int sizeKb) {
            this.maxSize = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses every loaded path off the main thread, reporting each to the listener. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                if (listener != null) {
                    main.post(listener::onStart);
                }
                EXECUTOR.execute(() -> {
                    try {
                        final File result = compress(path);
                        if (listener != null) {
                            main.post(() -> listener.onSuccess(result));
                        }
                    } catch (final Throwable e) {
                        if (listener != null) {
                            main.post(() -> listener.onError(e));
                        }
                    }
                });
            }
        }

        File compress(final String path) throws IOException {
            if ((predicate != null && !predicate.apply(path))
                    || !Checker.SINGLE.isFileLargerThan(ignoreBy, path)) {
                return new File(path);
            }
            InputStreamProvider provider = new BaseInputStreamAdapter() {
                @Override
                public InputStream createStream() throws IOException {
                    return new FileInputStream(path);
                }
            };
            try {
                File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban");
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("can't create " + dir);
                }
                String extension = Checker.SINGLE.getImageExtension(provider);
                File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + extension);
                return new Engine(provider, target, ".png".equals(extension), maxSize > 0 ? maxSize : ignoreBy, MIN_QUALITY,
                        MAX_SAMPLE_SIZE, null).compress(QUALITY);
            } finally {
                provider.close();
            }
        }
    }
}
