package com.didi.daijia.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.google.gson.Gson;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * The start command (README): Robolectric creates the application that the manifest names, then
 * this opens the launcher activity, or the activity given as -Dactivity=CLASS (each -Dextra.KEY=TEXT a string
 * extra of its intent, each -Dextra.KEY@CLASS=JSON an object extra read from JSON), prints the texts
 * on its screen (and on a dialog it shows) and saves a PNG of it (-Dscreen.png, target/screen.png by default). With -Dagreed=true the user
 * has answered the agreement first, so the whole init runs before the activity opens (as at a start after it).
 * Not a test of its own: Surefire runs it only when named with -Dtest=StartScreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        if (Boolean.getBoolean("agreed")) {
            app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path").split(File.pathSeparator)[0];
            PrefGlobal.putBoolean("key_sp_agreement_agree", true);
            DJApplication.initBaseSetting();
            ShadowLooper.idleMainLooper();
        }
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                System.out.println("no launcher activity is declared");
                return;
            }
            name = found.get(0).activityInfo.name;
        }
        System.out.println("activity: " + name);
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(app, type);
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.") && key.contains("@")) {
                // -Dextra.KEY@CLASS=JSON: an object extra, the JSON read into CLASS (Serializable or Parcelable)
                String[] named = key.substring(6).split("@", 2);
                Object value = new Gson().fromJson(System.getProperty(key), Class.forName(named[1]));
                if (value instanceof Parcelable) {
                    intent.putExtra(named[0], (Parcelable) value);
                } else {
                    intent.putExtra(named[0], (Serializable) value);
                }
            } else if (key.startsWith("extra.")) {
                intent.putExtra(key.substring(6), System.getProperty(key));
            }
        }
        // As on a device, a page that finishes in onCreate is neither started nor resumed.
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        boolean shown = !activity.isFinishing();
        if (shown) {
            controller.start().postCreate(null).resume().visible();
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen now: " + (activity.isFinishing() ? "finishing " : "") + activity.getClass().getName());
        printTexts(root, "");
        // a dialog the page shows is its own window: drawn centred over the page, as on a device
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (owner instanceof android.content.ContextWrapper && owner != activity) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        View over = owner == activity ? dialog.getWindow().getDecorView() : null;
        if (over != null) {
            printTexts(over, "");
        }
        int w = 1080, h = 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (shown) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (over != null) {
                over.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                over.layout(0, 0, over.getMeasuredWidth(), over.getMeasuredHeight());
                canvas.translate((w - over.getMeasuredWidth()) / 2f, (h - over.getMeasuredHeight()) / 2f);
                over.draw(canvas);
            }
        }
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
