package com.didi.hawiinav.outer.wrapper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.location.Location;
import android.util.TypedValue;

import com.didi.hawaii.utils.IO;
import com.didi.hawaii.utils.StorageUtils;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for geometry, asset loading and file logging; the static log state is shared by
 * the whole process.
 */
public class NavigationWrapperUtil_V2 extends NavigationWrapperUtil {
    public static String cacheDir;
    public static String logName = "";
    public static long logTime;
    public static String logInfo = "";
    public static String logPath;
    public static String logDir;
    public static boolean logEnabled;
    /** The network type (HWSystem.getNetworkType) the navigation managers note at their start; route URLs carry it. */
    public static String versionName;

    /**
     * Converts lat/lng pair to geographic point.
     *
     * @param latLng latitude and longitude
     * @return geographic point from pair of latitude/longitude
     */
    public static GeoPoint latLngToGeoPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        // Truncates toward zero to microdegrees; 39.9999999 becomes 39999999, and values beyond
        // the int range overflow.
        int latitudeE6 = (int) (latLng.latitude * 1000000);
        int longitudeE6 = (int) (latLng.longitude * 1000000);
        return new GeoPoint(latitudeE6, longitudeE6);
    }

    /**
     * converts degrees to radians.
     */
    public static double toRadians(double degree) {
        return degree * Math.PI / 180d;
    }

    /**
     * Converts device independent pixels to pixels.
     *
     * @param context {@link Context}.
     * @param dip device independent pixel.
     * @return pixels.
     */
    public static int dipToPx(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Computes the distance between two points in the world.
     *
     * @param fromLat lat1 latitude of the first point.
     * @param fromLng lng1 longitude of the first point.
     * @param toLat   lat2 latitude of the second point.
     * @param toLng   lng2 longitude of the second point.
     * @return the distance in meters.
     */
    public static double haversineDistance(double fromLat, double fromLng, double toLat, double toLng) {
        double lat1 = fromLat, lng1 = fromLng, lat2 = toLat, lng2 = toLng;

        // Mean Earth radius in kilometres, so the result is multiplied by 1000 below to get
        // metres.
        final int R = 6371;
        double latDistance = toRadians(lat2 - lat1);
        double lonDistance = toRadians(lng2 - lng1);
        double lat1r = toRadians(lat1);
        double lat2r = toRadians(lat2);

        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2) + Math.sin(lonDistance / 2)
                * Math.sin(lonDistance / 2) * Math.cos(lat1r) * Math.cos(lat2r);
        // Central angle in radians; a stays within [0, 1] for real coordinates, which keeps both
        // square roots defined.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // convert to meters
        return R * c * 1000;
    }

    /**
     * Computes the distance between two points on the Earth.
     *
     * @param fromLat lat1 latitude of the first point.
     * @param fromLng lng1 longitude of the first point.
     * @param toLat   lat2 latitude of the second point.
     * @param toLng   lng2 longitude of the second point.
     */
    public static void computeDistance(double fromLat, double fromLng, double toLat, double toLng, float[] results) {
        if (results == null || results.length < 1) {
            throw new IllegalArgumentException("results is null or has length < 1");
        }
        // Fills any extra result slots, such as bearings, from the platform call; slot 0 is then
        // overwritten with the haversine value.
        Location.distanceBetween(fromLat, fromLng, toLat, toLng, results);
        results[0] = (float) haversineDistance(fromLat, fromLng, toLat, toLng);
    }

    /**
     * Returns Default line break.
     */
    public static String lineSeparator() {
        // Falls back to the two characters "/n", not a newline, when the property is missing.
        return System.getProperty("line.separator", "/n");
    }

    public static NinePatchDrawable loadNinePatch(Context context, String imagePath) {
        NinePatchDrawable ninePatchDrawable = null;
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        // The path is always resolved under the navi/ asset folder.
        String path = "navi/" + imagePath;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);

            // Returns null when the decode fails, when the image is not a nine-patch, or when the
            // asset is missing; the stream is closed afterwards.
            boolean isNinePatch = NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk());
            if (isNinePatch) {
                Rect rect = new Rect();
                // The padding rect is passed empty, so the drawable adds no padding.
                ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(),
                        rect, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IO.closeQuietly(inputStream);
        }
        return ninePatchDrawable;
    }

    public static Bitmap loadBitmap(Context context, String path, boolean isNavi) {
        if (isNavi) {
            path = "navi/" + path;
        }
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            // The stream is closed only on success; if decode throws, it stays open.
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static BitmapFactory.Options loadBitmapBounds(Context context, String path, boolean isNavi) {
        if (isNavi) {
            path = "navi/" + path;
        }
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width, height and mime type into options; no pixels are allocated.
        options.inJustDecodeBounds = true;
        try {
            is = assetManager.open(path);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options;
    }


    /**
     * Appends {@code content} to file {@code fileName} when logging is enabled.
     *
     * @param fileName name of the file.
     * @param content  string to write in the file.
     */
    public static synchronized void writeLog(String fileName, String content) {
        if (!logEnabled) {
            return;
        }

        if (fileName == null || fileName.length() == 0) {
            fileName = "nv.log";
        }

        // An empty name falls back to nv.log, but empty content writes nothing at all.
        if (content == null || content.length() == 0) {
            return;
        }

        if (logDir == null) {
            logDir = StorageUtils.getRootPath() + File.separator + "didi/nv/log/";
        }

        File dirFile = new File(logDir);

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        RandomAccessFile file = null;
        File logFile = new File(dirFile, fileName);

        if (!logFile.exists()) {
            boolean isCreateFileSuccess = false;
            try {
                isCreateFileSuccess = logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // still attempt to write when creation threw
                isCreateFileSuccess = true;
            }
            if (!isCreateFileSuccess) {
                return;
            }
        }

        try {
            // The rws mode syncs content and metadata on every write, so each call costs a disk
            // sync.
            file = new RandomAccessFile(logFile, "rws");
            file.seek(file.length());
            // Text is written as UTF-8 bytes, so non-Latin text is kept intact in the file.
            file.write((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + lineSeparator()).getBytes("UTF-8"));
            file.write((content + lineSeparator()).getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the file handle is closed even when a write fails.
            IO.closeQuietly(file);
        }
    }

}
