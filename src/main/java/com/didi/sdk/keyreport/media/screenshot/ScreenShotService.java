/*
 * Saves the current activity's window as a PNG file, and when the view tree holds map views,
 * composites a separately captured map image beneath it. takeScreenshot draws the root view and
 * saves it, and findMapViews scans for maps. If there are maps, a worker thread runs
 * mergeMapSnapshots, which posts one capture per map to the main thread and waits on a latch until
 * each reports. It then draws the result into a new file. The lifecycle callbacks keep mActivity
 * on the resumed activity, and results go back through the callback.
 */
package com.didi.sdk.keyreport.media.screenshot;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

public class ScreenShotService implements Application.ActivityLifecycleCallbacks{

    /**
     * Holds one map view's screen bounds, divided by the scale factor, and a temporary file that
     * receives its captured image; mImage is later decoded from that file.
     */
    public static class Snapshot {
        Bitmap mImage;
        final Rect mBound;
        final File mFile;

        public Snapshot(View view,int scaleFactor) throws IOException {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0], top = location[1];
            // Screen bounds are shrunk by scaleFactor, so a view at (100, 200) sized 300x400 with
            // factor 2 gives Rect(50, 100, 200, 300).
            mBound = new Rect(left / scaleFactor, top / scaleFactor,
                    (left + view.getWidth()) / scaleFactor, (top + view.getHeight()) / scaleFactor);

            // A failing createTempFile throws IOException out of the constructor; the merge
            // deletes the file explicitly, so deleteOnExit is only a fallback.
            mFile = File.createTempFile("swarm.", ".snapshot");
            mFile.deleteOnExit();
        }

        public boolean contains(int x, int y) {
            return mBound.contains(x, y);
        }

        /**
         * Converts screen coordinates to image-local ones, and returns black when there is no
         * image or the point lies outside the bitmap.
         */
        public int getPixel(int x, int y) {
            if (mImage != null) {
                try {
                    return mImage.getPixel(x - mBound.left, y - mBound.top);
                } catch (IllegalArgumentException e) {
                    return Color.BLACK;
                }
            }
            return Color.BLACK;
        }

        public void recycle() {
            if (mImage != null) {
                mImage.recycle();
                mImage = null;
            }
        }
    }

    public interface ScreenshotCallback {
        void onScreenshotTaken(Uri screenshot);
    }

    /**
     * Set on resume and cleared on pause; while it is null, a screenshot request yields a null
     * result.
     */
    private Activity mActivity;
    private final SimpleDateFormat mDateFormat;

    public ScreenShotService(Activity context) {
        mDateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        mActivity = context;
        // Registering here tracks every activity in the application, not just this one.
        mActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Starts an asynchronous map capture. The snapshot joins the shared list only if its PNG was
     * written, and the latch is counted down exactly once per call, whatever the outcome.
     */
    private static void captureInternal(MapView mapView,
                                        final Snapshot snapshot,
                                        final List<Snapshot> snapshots,
                                        final CountDownLatch countDownLatch) {
        mapView.getMap().captureMapView(new Map.OnCaptureMapViewListener(){
            @Override
            public void onCaptureFinish(Bitmap bitmap) {
                FileOutputStream stream = null;
                try {
                    if (bitmap != null) {
                        try {
                            LogUtils.d("ReportTag", "Capture back with bitmap:%d",
                                    bitmap.describeContents());
                            stream = new FileOutputStream(snapshot.mFile);
                            if (bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream)) {
                                snapshots.add(snapshot);
                            }
                            bitmap.recycle();
                        } catch (IOException e) {
                            LogUtils.e("ReportTag",e,e.getMessage());
                        }
                    } else {
                        LogUtils.e("ReportTag","Map get null bitmap!");
                    }
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {

                        }
                    }
                    // A snapshot that is not in the list has a useless file, so the file is
                    // removed here.
                    if (!snapshots.contains(snapshot)) {
                        snapshot.mFile.delete();
                    }
                    countDownLatch.countDown();
                }


            }
        }, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the view into a new bitmap of the view's size and detaches the canvas afterwards; it
     * returns null if allocation fails after one retry.
     */
    private static Bitmap createBitmapFromView(View view, Bitmap.Config config) {
        view.clearFocus();
        Bitmap bitmap = createBitmapSafely(view.getWidth(),
                view.getHeight(), config, 1);

        if (bitmap != null) {
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            view.draw(canvas);
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    /**
     * On OutOfMemoryError, requests a collection and retries while times is positive, so times 1
     * allows two attempts before returning null.
     */
    private static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int times) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (times > 0) {
                /**
                 * gc 一次， 如果还能再分配，分配
                 */
                System.gc();
                return createBitmapSafely(width, height, config, times -1);
            }
            return null;
        }
    }

    /**
     * Creates an empty PNG named by the current time in the media screenshot folder, adding the
     * folder and a .nomedia marker so media scanners skip it; errors are only logged, so the file
     * may not exist.
     */
    private File createScreenshotFile() {
        String path = mDateFormat.format(new Date()) + ".png";
        File file = new File(CommonUtil.getMediaDir(mActivity, "screenshot"), path);

        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        File nomedia = new File(file.getParentFile(), ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {

            }
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.e("ReportTag",e,e.getMessage());
        }

        return file;
    }


    /**
     * Walks the view tree depth-first with an explicit stack, collecting MapViews and still
     * descending into them. The result is never null but may be empty.
     */
    private Collection<MapView> findMapViews(View rootView) {
        Collection<MapView> mapViews = new ArrayList<>();
        Stack<View> stack = new Stack<>();
        stack.push(rootView);

        while (!stack.isEmpty()) {
            View top = stack.pop();
            if (top instanceof  MapView) {
                mapViews.add((MapView) top);
            }

            if (top instanceof  ViewGroup) {
                ViewGroup group = (ViewGroup) top;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    stack.push(group.getChildAt(i));
                }
            }
        }

        return mapViews;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 与 地图合并 截屏
     * @param mapViews
     * @param origin
     * @param scaleFactor
     * @return
     */
    private File mergeMapSnapshots(Collection<MapView> mapViews,
                                   File origin, final int scaleFactor) {
        // Must run off the main thread, because it blocks until main-thread work counts down the
        // latch. It returns origin if no map image was obtained; otherwise it returns a new
        // composited file and deletes origin.
        List<Snapshot> snapshots = new ArrayList<>();

        // One count per map view; each must be counted down once, in captureInternal or in the
        // failure path below, or await never returns.
        CountDownLatch countDownLatch = new CountDownLatch(mapViews.size());

        /**
         * 降低分辨率，生成 map 快照
         */
        for (final MapView mapView : mapViews) {
            try {
                final Snapshot mapSnapShot = new Snapshot(mapView, scaleFactor);
                new Handler(mActivity.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("ReportTag",
                                "Capture internals in: %s", Thread.currentThread().getName());
                        ScreenShotService.captureInternal(mapView,
                                mapSnapShot, snapshots, countDownLatch);
                    }
                });
            } catch (Exception e) {
                /**
                 * IOException
                 */
                LogUtils.e("ReportTag",e,e.getMessage());
                /**
                 * 回调
                 */
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        countDownLatch.countDown();
                    }
                };
                // When a snapshot cannot be set up, this message still counts down that map's
                // share of the latch.
                handler.obtainMessage().sendToTarget();
            }
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtils.e("ReportTag",e,e.getMessage());
            return origin;
        }

        if (snapshots.isEmpty()) {
            return origin;
        }

        /**
         * 合并 resource
         */
        File overlay = createScreenshotFile();

        /**
         * 获取 缩小一定比例的 bitmap
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder rounds inSampleSize down to a power of two; with factor 1, as takeScreenshot
        // uses, images decode at full size.
        options.inSampleSize = scaleFactor;
        for (Snapshot map : snapshots) {
            map.mImage = BitmapFactory.decodeFile(map.mFile.getAbsolutePath(), options);
        }

        Bitmap originMapBitmap = BitmapFactory.decodeFile(origin.getAbsolutePath(), options);
        Bitmap newBitmap = Bitmap.createBitmap(originMapBitmap.getWidth(),
                originMapBitmap.getHeight(), originMapBitmap.getConfig());
        try {
            Canvas canvas = new Canvas(newBitmap);
            // 只绘制第一张地图快照
            Iterator<Snapshot> iterator = snapshots.iterator();
            if (iterator.hasNext()) {
                Snapshot snapshot = iterator.next();
                if (snapshot != null) {
                    Bitmap original = snapshot.mImage;
                    if (scaleFactor != 1) {
                        original = Bitmap.createScaledBitmap(original,
                                original.getWidth() / scaleFactor,
                                original.getHeight() / scaleFactor,
                                false);
                    }

                    // The map is drawn first at its recorded position and the view screenshot goes
                    // over it, so the map shows only where screenshot pixels are not opaque.
                    canvas.drawBitmap(original, snapshot.mBound.left, snapshot.mBound.top, null);
                }
            }

            /**
             * 加入 原始的 bitmap
             */
            canvas.drawBitmap(originMapBitmap, 0, 0, null);
            canvas.save();
            canvas.restore();

            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(overlay);
                // A write failure is only logged, and overlay is still returned.
                newBitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
            } catch (IOException e) {
                LogUtils.e("ReportTag",e,e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {

                    }
                }
            }
        } finally {
            // Runs even if drawing throws. It frees every bitmap and deletes the map temp files
            // and the original screenshot.
            originMapBitmap.recycle();
            newBitmap.recycle();
            for (Snapshot map : snapshots) {
                map.recycle();
                map.mFile.delete();
            }

            /**
             * 标记清除
             */
            if (origin.exists()) {
                origin.delete();
            }
        }
        return overlay;
    }

    /**
     * 截屏操作
     */
    public void takeScreenshot(final ScreenshotCallback callback) {
        takeScreenshot(1, callback);
    }


    private void takeScreenshot(int scaleFactor, final ScreenshotCallback callback) {
        // Read once, so every later step uses the same activity even if a pause clears the field.
        Activity activity = mActivity;
        if (activity == null) {
            callback.onScreenshotTaken(null);
            return;
        }

        File screenshot = createScreenshotFile();
        /**
         * 获取 decorView 下的 rootView 界面
         */
        final View rootView = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = createBitmapFromView(rootView, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            callback.onScreenshotTaken(null);
            return;
        }

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(screenshot);
            /**
             * 压缩成 png 格式 质量不变
             */
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
        } catch (IOException e) {
            LogUtils.v("ReportTag", "Take screenshot error", e);
            callback.onScreenshotTaken(null);
            return;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {

                }
            }
            // Recycled in finally, so the bitmap is freed both after saving and after a write
            // error.
            bitmap.recycle();
        }

        final Collection<MapView> mapViews = findMapViews(rootView);

        if (mapViews == null || mapViews.isEmpty()) {
            LogUtils.e("ReportTag","MapView empty!");
            // Without maps, the saved screenshot is reported at once, on the calling thread.
            callback.onScreenshotTaken(Uri.fromFile(screenshot));
            return;
        }

        final File origin = screenshot;
        // The merge waits on main-thread captures, so it runs on a new thread, and the callback
        // then fires from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onScreenshotTaken(Uri.fromFile(
                        mergeMapSnapshots(mapViews, origin, scaleFactor)));
            }
        }).start();
    }


}
