package com.didichuxing.tracklib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.didichuxing.tracklib.model.TimeInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The safe-driving tracker's helpers: its own preferences, zipped upload bodies, the danger-point
 * data folders, expiry of cached samples and the phone's ringer and volume state.
 */
public class Utils {

    private static final String SP_NAME = "security_tracker";
    private static final String DANGER_POINTS_DIR = "security_tracker/danger_points";

    private Utils() {
    }

    public static boolean isLogEnabled() {
        return ApolloUtils.isEnableLog();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferenceEditor(Context context) {
        return getSharedPreference(context).edit();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** True once more than threshold milliseconds have passed since the time stamp. */
    public static boolean isTimeExpired(long timeStamp, long threshold) {
        return System.currentTimeMillis() - timeStamp > threshold;
    }

    /** Drops the samples older than the expiry (in milliseconds). */
    public static <T extends TimeInterface> void removeExpiryData(Collection<T> data, long millisExpiry) {
        Iterator<T> iterator = data.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isExpire(millisExpiry)) {
                iterator.remove();
            }
        }
    }

    /** "0a1B" gives {0x0a, 0x1b}; null for null or an odd length. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Reads the stream to its end, through the given buffer, and closes it. */
    public static byte[] readFromStream(InputStream in, byte[] buffer) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** A zip archive holding the data as one file of the given name; null if it can't be made. */
    public static byte[] compressZip(byte[] data, String fileName) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(fileName));
            zip.write(data);
            zip.closeEntry();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** Unpacks the archive into the folder and gives the names of the files it wrote. */
    public static List<String> unzipFile(String zipPath, String outDir) throws IOException {
        List<String> names = new ArrayList<>();
        File dir = new File(outDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            String canonicalDir = dir.getCanonicalPath();
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                String canonicalTarget = target.getCanonicalPath();
                if (!canonicalTarget.equals(canonicalDir)
                        && !canonicalTarget.startsWith(canonicalDir + File.separator)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                names.add(entry.getName());
            }
        }
        return names;
    }

    /** The folder a city's danger points of one scene and data version are unpacked into. */
    public static String getDangerPointsFileDir(Context context, int city, int scene, long version) {
        File dir = new File(context.getFilesDir(), DANGER_POINTS_DIR + File.separator + city
                + File.separator + scene + File.separator + version);
        return dir.getAbsolutePath();
    }

    /** The ringer mode (AudioManager.RINGER_MODE_SILENT, _VIBRATE or _NORMAL); -1 unknown. */
    public static int getMuteRingerMode(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? -1 : audio.getRingerMode();
    }

    /** The music stream's volume in percent of its maximum; -1 unknown. */
    public static int getStreamVolumeRate(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return -1;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }
}
