package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;
import com.miguelbcr.ui.rx_paparazzo2.interactors.Dimensions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Stand-in for RxPaparazzo (picking pictures from the gallery or the camera as Rx streams), which no
 * registry here serves. It asks the phone's own picker (ACTION_GET_CONTENT of images) or camera
 * (ACTION_IMAGE_CAPTURE, whose small picture comes back in the result) from a headless fragment of
 * the page, copies what comes back into the app's cache and reads its size. The page must be a
 * FragmentActivity; a cancelled pick completes with nothing.
 */
public final class RxPaparazzo {

    private RxPaparazzo() {
    }

    public static <T extends Activity> SingleSelectionBuilder<T> single(T activity) {
        return new SingleSelectionBuilder<>(activity);
    }

    public static <T extends Activity> MultipleSelectionBuilder<T> multiple(T activity) {
        return new MultipleSelectionBuilder<>(activity);
    }

    /** One picture. */
    public static final class SingleSelectionBuilder<T extends Activity> {
        private final T activity;

        SingleSelectionBuilder(T activity) {
            this.activity = activity;
        }

        public Observable<Response<T, FileData>> usingGallery() {
            return first(pick(activity, galleryIntent(false)));
        }

        public Observable<Response<T, FileData>> usingCamera() {
            return first(pick(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
        }

        private Observable<Response<T, FileData>> first(Observable<List<FileData>> files) {
            return files.filter(list -> !list.isEmpty()).map(list -> new Response<>(activity, Activity.RESULT_OK, list.get(0)));
        }
    }

    /** Any number of pictures. */
    public static final class MultipleSelectionBuilder<T extends Activity> {
        private final T activity;

        MultipleSelectionBuilder(T activity) {
            this.activity = activity;
        }

        public Observable<Response<T, List<FileData>>> usingGallery() {
            return pick(activity, galleryIntent(true)).filter(list -> !list.isEmpty())
                    .map(list -> new Response<>(activity, Activity.RESULT_OK, list));
        }
    }

    private static Intent galleryIntent(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    private static Observable<List<FileData>> pick(final Activity activity, final Intent request) {
        return Observable.create(new ObservableOnSubscribe<List<FileData>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<FileData>> emitter) {
                if (!(activity instanceof FragmentActivity)) {
                    emitter.onError(new IllegalStateException("pictures are picked for a FragmentActivity only"));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    PickFragment fragment = new PickFragment();
                    fragment.request = request;
                    fragment.emitter = emitter;
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(fragment, PickFragment.TAG).commitNowAllowingStateLoss();
                });
            }
        });
    }

    /** The page's headless fragment that asks for the pictures and hands them on. */
    public static final class PickFragment extends Fragment {
        static final String TAG = "rx_paparazzo_pick";
        private static final int REQUEST = 0x5A5A;
        Intent request;
        ObservableEmitter<List<FileData>> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            try {
                startActivityForResult(request, REQUEST);
            } catch (android.content.ActivityNotFoundException e) {
                finish();
                emitter.onError(e);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST) {
                return;
            }
            Context context = requireContext().getApplicationContext();
            finish();
            try {
                emitter.onNext(resultCode == Activity.RESULT_OK ? read(context, data) : new ArrayList<FileData>());
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            }
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** The pictures of a picker's or camera's result, as files in the cache. */
    static List<FileData> read(Context context, Intent data) throws IOException {
        List<FileData> files = new ArrayList<>();
        if (data == null) {
            return files;
        }
        File folder = new File(context.getCacheDir(), "rx_paparazzo");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("no folder for pictures: " + folder);
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) {
            File file = new File(folder, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            files.add(new FileData(file, new Dimensions(((Bitmap) thumbnail).getWidth(), ((Bitmap) thumbnail).getHeight())));
            return files;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            File file = new File(folder, System.currentTimeMillis() + "_" + i + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("picture not readable: " + uris.get(i));
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            files.add(new FileData(file, new Dimensions(bounds.outWidth, bounds.outHeight)));
        }
        return files;
    }
}
