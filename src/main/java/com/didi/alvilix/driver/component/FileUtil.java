package com.didi.alvilix.driver.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.didi.daijia.driver.DJApplication;
import com.didi.ph.foundation.log.PLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utilities for processing file operations.
 * 
 */
public class FileUtil {
	/**
	 * Debug tag.
	 */
	private static final String TAG = "FileUtil";
	public static final String KUAIDI_DIR_NAME = "kuaidi";
    private static final String IMAGE_DIR_NAME = "image";
    private static final String AUDIO_DIR_NAME = "audio";
    private static final String SCREENSHOT_DIR_NAME = "screenshot";
	/**
	 * Gets the application directory on external storage.
	 * 
	 * @return the directory used by this appliction.
	 */
	public static String getKuaidiDirectory() {
		// mkdir creates only the last level. The result is not checked, so the returned path may
		// not exist.
		File dir = new File(Environment.getExternalStorageDirectory(),
				KUAIDI_DIR_NAME);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath();
	}

    public static String getImageDirectory() {
        File dir = new File(getKuaidiDirectory(), IMAGE_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    public static String getAudioDirectory() {
        File dir = new File(getKuaidiDirectory(), AUDIO_DIR_NAME);
        // mkdirs also creates missing parents. Failure is only logged, and the path is returned
        // anyway.
        if (!dir.exists()&&!dir.mkdirs()) {
            PLog.e(TAG, "Fail to create audio dir");
        }
        return dir.getAbsolutePath();
    }
    public static String getScreenshotDirectory() {
        // Kept in app-private internal storage rather than under the external directory.
        File dir = new File(DJApplication.getApplication().getFilesDir(), SCREENSHOT_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
    /**
     * Create a new file.
     * 
     * @param filename
     *            the name of the file to create.
     * @return the file handle of the file.
     */
    public static File createFile(String filename) {
        // Synchronized on the class so concurrent creators do not interleave deleting and
        // recreating the same path.
        synchronized(FileUtil.class) {
            if (TextUtils.isEmpty(filename)) {
                return null;
            }
            
            // prepareFile deletes any existing file, so createNewFile normally starts from an
            // empty file.
            File file = FileUtil.prepareFile(filename);
            if (file == null) {
                return null;
            }
            
            try {
                if (!file.createNewFile()) {
                    PLog.d(TAG, "File already exists");
                }
            } catch (IOException e) {
                PLog.e(TAG, "Fail to create file " + filename, e);
            }
            
            return file;
        }
    }
    
    /**
     * Copy a file.
     * 
     * @param srcFilename
     *            source filename string
     * @param desFilename
     *            destination filename string
     * @return the destination file handle, or null if a filename is empty or
     *         the source file does not exist.
     */
    public static File copyFile(String srcFilename, String desFilename) {
    	if(TextUtils.isEmpty(srcFilename) || TextUtils.isEmpty(desFilename)) {
    		return null;
    	}
    	
    	File srcFile = new File(srcFilename);
    	if(!srcFile.exists()){
    		return null;
    	}
    	
    	// createFile empties the destination first. Copy errors are only printed, so the returned
    	// handle can point at an empty or partial file.
    	File desFile = FileUtil.createFile(desFilename);
    	FileUtil.copyFileContents(srcFilename, desFilename);
    	
        return desFile;
    }

    /**
     * Prepare all the parent folders of the file, and delete the file if the
     * file already exists.
     * 
     * @param filename
     *            the filename string
     * @return the file handle of the filename. null if the filename is on
     *         external storage and that storage is not mounted.
     */
    private static File prepareFile(String filename) {
        // A name without "/" gives -1 here, so the parent becomes the empty string and no folder
        // is created.
        int indexOfLast = filename.lastIndexOf("/");
        String parentFolderName = filename.substring(0, Math.max(indexOfLast, 0));
        File folder = FileUtil.resolveFile(parentFolderName);
        if (null != folder) {
            folder.mkdirs();
        }

        // Null when the name is under /sdcard and external storage is not mounted. createFile then
        // returns null.
        File file = FileUtil.resolveFile(filename);
        if (null != file && file.exists()) {
            file.delete();
        }
        return file;
    }
    
    /**
     * Resolve a file name to the actual file handle on the file system.
     * 
     * @param filename
     *            the full name of the file.
     * @return the file handle of the file.
     */
    public static File resolveFile(String filename) {
        // Normalize the path to delimit the directory with "/"
        filename = filename.replaceAll("\\\\", "/");

        // Check if filename begins with "/sdcard" or "/mnt/sdcard"
        boolean useExternalStorage = false;
        int prefixLength = 0;
        // The prefix counts only at index 0. "/sdcard" is tested first, and "/mnt/sdcard" does not
        // start with it. The prefix is swapped for the real external storage directory.
        int absolutePathIdx = filename.indexOf("/sdcard");
        if (absolutePathIdx == 0) {
            prefixLength = "/sdcard".length();
            useExternalStorage = true;
        } else if ((absolutePathIdx = filename.indexOf("/mnt/sdcard")) == 0) {
            prefixLength = "/mnt/sdcard".length();
            useExternalStorage = true;
        }

        File file = null;
        if (useExternalStorage) {
            if (FileUtil.isExternalStorageMounted()) {
                File externalDirectory = Environment
                        .getExternalStorageDirectory();
                String relativeFilename = filename.substring(prefixLength);

                file = new File(externalDirectory, relativeFilename);
            }
        } else {
            file = new File(filename);
        }
        return file;
    }

	/**
	 * Copy the content of a file to another.
	 * 
	 * @param srcFilename
	 *            source filename
	 * @param desFilename
	 *            destination filename
	 */
	private static void copyFileContents(String srcFilename, String desFilename) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(srcFilename);
			outputStream = new FileOutputStream(desFilename);

			// Copies with a 1 MiB buffer.
			byte[] buf = new byte[1024 * 1024];
			int bytesRead;
			while ((bytesRead = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, bytesRead);
			}

			outputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * @return the available bytes on external storage, or -1 on error
     */
    public static long getAvailableExternalStorageSize() {
        long availableExternalSize = -1;
        
        try {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(pathFile.getPath());
            // Casting to long before multiplying avoids int overflow on large volumes.
            availableExternalSize = 
                (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return availableExternalSize;
    }

    public static long getAvailableExternalStorageSizeMb() {
        // An error value of -1 divided by 1 MiB truncates to 0, so errors look like "no space".
        return getAvailableExternalStorageSize() / (1024 * 1024);
    }

    public static String getCacheImagePath(Context context, String imageKey) {
        imageKey = imageKey.replaceAll(" ", "_");
        // The key is placed inside the cache dir. For example, cache dir "/data/c"
        // with key "a b" gives "/data/c/a_b.PNG".
        return new File(context.getCacheDir(), imageKey + ".PNG").getAbsolutePath();
    }

    public static void deleteCacheImage(Context context, String imagePath) {
        // Builds the path with getCacheImagePath, so it matches the path used when saving.
        File file = new File(getCacheImagePath(context, imagePath));
        if (file.exists()) {
            file.delete();
        }
    }

    public static void saveBitmapToCache(Context context, Bitmap bitmap,
            String imageKey) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            String path = getCacheImagePath(context, imageKey);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);
            // PNG compression is lossless, so the quality value of 75 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
    
    public static boolean isCacheImageExists(Context context, String imageKey) {
        File file = new File(getCacheImagePath(context, imageKey));
        return file.exists();
    }

    public static Bitmap decodeBitmapFromFile(String fileName) {
        Bitmap bitmap = null;
        // The stream is closed after decoding. A missing file returns null.
        try (InputStream in = new FileInputStream(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static boolean isExternalStorageMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
