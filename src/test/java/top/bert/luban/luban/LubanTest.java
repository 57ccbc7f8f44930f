package top.bert.luban.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Compressing a taken photo before it is uploaded, as the photo bridges call it. */
@RunWith(RobolectricTestRunner.class)
public class LubanTest {

    private static List<File> run(Context context, String path, File targetDir) throws Exception {
        List<File> results = new ArrayList<>();
        Luban.with(context).load(path).ignoreBy(100).setTargetDir(targetDir.getPath())
                .filter(p -> !p.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        results.add(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        throw new AssertionError(e);
                    }
                }).launch();
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void largePhotoIsWrittenToTheTargetDirAndFilteredOneIsLeftAlone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getCacheDir();
        File photo = new File(dir, "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.write(new byte[150 * 1024]);
        }
        File target = new File(dir, "compressed");

        List<File> compressed = run(context, photo.getPath(), target);
        assertEquals(1, compressed.size());
        assertEquals(target, compressed.get(0).getParentFile());
        assertNotEquals(photo, compressed.get(0));
        assertTrue(compressed.get(0).length() < photo.length());

        File gif = new File(dir, "anim.gif");
        photo.renameTo(gif);
        assertEquals(List.of(gif), run(context, gif.getPath(), target));
    }
}
