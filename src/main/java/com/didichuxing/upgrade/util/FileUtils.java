/*
 * File helpers for the upgrade flow. They compute and compare MD5 digests, manage the "upgrade"
 * folder under the app's internal files directory, and fingerprint the installed apk from sampled
 * bytes. They also launch the system installer through a FileProvider URI and read or write whole
 * files. Methods signal failure by returning null, "" or false instead of throwing, so callers
 * must check results.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static com.didichuxing.download.engine.Utils.closeQuietly;

/**
 * 文件读取工具类
 */
public class FileUtils {

    public static final String TAG = "UpgradeSDK_FileUtils";
    public static final String DIR_NAME = "upgrade";
    public static final String APK_NAME = "upgrade.apk";

	/**
	 * 计算文件的信息摘要
	 *
	 * @param updateFile 要计算的文件
	 * @return md5 值，获取摘要或打开文件失败时为 null，读取失败时为空串
	 */
	public static String computeMd5(File updateFile) {
		// Get an md5 digest instance
		MessageDigest digest;
		// Returns null, not "", when MD5 is unavailable or the file cannot be opened; verifyMd5
		// treats null as a failed check.
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
            UpLogger.e(TAG, "Exception while getting digest");
			return null;
		}

		// Get file stream
		InputStream is;
		try {
			is = new FileInputStream(updateFile);
		} catch (FileNotFoundException e) {
            UpLogger.e(TAG, "Exception while getting FileInputStream");
			return null;
		}

		byte[] buffer = new byte[8192];
		int read;
		try {
			// The loop stops at the first read that returns 0 or -1; read buffers of up to 8192
			// bytes are folded into the digest in order.
			while ((read = is.read(buffer)) > 0) {
				// Update hash
				digest.update(buffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			// Signum 1 keeps the digest positive. toString(16) drops leading zeros, so a digest
			// starting with byte 0x0f yields 31 hex digits; the format pads it back to 32 with a
			// leading '0'.
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);
			output = String.format("%32s", output).replace(' ', '0');
			return output;
		} catch (Exception e) {
			// A read failure returns "" rather than null, so verifyMd5 passes its null check and
			// then fails the comparison against the non-empty expected digest.
			return "";
		} finally {
			try {
				is.close();
			} catch (IOException e) {
                UpLogger.e(TAG, "Exception on closing MD5Utils input stream");
			}
		}
	}

	/**
	 * 校验文件包的完整性
	 *
	 */
	public static boolean verifyMd5(String providedDigest, File updateFile) {
		// A false result covers three cases: an empty expected digest, a null file, or a digest
		// that could not be computed.
		if (!TextUtils.isEmpty(providedDigest) && updateFile != null) {
			String calculatedDigest = computeMd5(updateFile);
			if (calculatedDigest == null) {
                UpLogger.e(TAG, "calculatedDigest null");
				return false;
			}

            UpLogger.d(TAG, "Calculated digest: " + calculatedDigest);
            UpLogger.d(TAG, "Provided digest: " + providedDigest);

			// The comparison ignores case, so an uppercase expected digest matches the lowercase
			// hex produced by computeMd5.
			return calculatedDigest.equalsIgnoreCase(providedDigest);
		} else {
            UpLogger.e(TAG, "MD5Utils string empty or updateFile null");
			return false;
		}
	}

    /**
     * 获取用于存储 apk 的文件夹，不存在时创建该文件夹
     */
    public static File getUpgradeDir(Context context) {
        // Lives in internal storage (context.getFilesDir()), so no storage permission is needed;
        // mkdirs failure is not checked here, and such a failure surfaces later when the file
        // cannot be created.
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 根据具体 filepath 返回具体的文件
     * @param filePath {@link FileUtils#APK_NAME}：apk 文件
     */
    public static File createUpgradeFile(Context context, String filePath) {
        // Returns the existing file untouched if present, or an empty new one, and returns null
        // for a null context, an empty name or an IOException.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }

        File dir = getUpgradeDir(context);
        File file = new File(dir, filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除指定的文件
     */
    public static boolean deleteFile(File file) {
        // Short-circuits, so a null or missing file returns false without calling delete.
        return file != null && file.exists() && file.delete();
    }

    /**
     * 计算 app 安装文件的 md5 值
     */
    public static String getInstalledApkMd5(Context context) {
        // The digest covers only the 150 KB sample from readSampleBytes, not the whole apk, so it
        // can serve as a quick fingerprint; any failure gives "".
        try {
            String sourceDir = context.getPackageManager().
                    getApplicationInfo(SystemUtil.getPackageName(), 0).sourceDir;
            if (TextUtils.isEmpty(sourceDir)) {
                return "";
            }
            byte[] data = readSampleBytes(sourceDir);
            if (data == null) {
                return "";
            }
            return MD5.getMd5(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *  获得指定包名 app 的安装路径
     */
    public static String getSourceDir(Context context, String pkg) {
        // Returns null both for an empty package name and for a package that is not installed.
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo app = manager.getApplicationInfo(pkg, 0);
            return app.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 安装指定路径的 apk
     * @param path apk 文件路径
     */
    public static void installApk(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            UpLogger.d(TAG, " file path is invalid.");
            return;
        }

        final File installFile = new File(path);
        final Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces any earlier flags; the addFlags calls then add the new-task flag and
        // the read and write grants, and the read grant is set by both calls.
        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the installer.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri = null;
        try {
            // The authority is the app's package name plus ".mas.upgrade.fileProvider". androidx
            // FileProvider throws if no provider with that authority covers the file; the error is
            // caught and the install is skipped.
            uri = FileProvider.getUriForFile(context, SystemUtil.getPackageName() + ".mas.upgrade.fileProvider", installFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == uri) {
            return;
        }
        // This MIME type routes the intent to the system package installer.
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(installIntent);
            UpLogger.d(TAG, "start to install.");
        } catch (Exception e) {
            UpLogger.d(TAG, "start installed aty failed. e : " + e.getMessage());
        }
    }

    /**
     * 读取文件
     * @param path 文件路径
     */
    public static String readFileToString(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // Stays null when the file cannot be opened or read, so callers must check for null as
        // well as content.
        String fileString = null;
        File file = new File(path);

        InputStream is = null;
        try {
            // 打开输入流
            is = new FileInputStream(file);
            // ByteArrayOutputStream 是字节数组流, 这里所谓的合并，就是使用了一个缓存字节数组，
            // 用来暂时保存读出来的字节数据
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            // 这个数组用来存储每次读取到的字节数
            byte[] b = new byte[1024];
            //  暂存每次读到的字节的长度
            int len;
            while ((len = is.read(b)) != -1) {
                // 将读到的字节暂时写到缓存流中
                byteArrayOS.write(b, 0, len);
            }
            // 关闭输入流
            is.close();
            // 刷新缓冲
            byteArrayOS.flush();
            // 关闭缓冲流
            byteArrayOS.close();

            // The collected bytes are decoded as UTF-8 only after the whole file has been read.
            fileString = byteArrayOS.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return fileString;
    }

    /**
     * 读取文件二进制流 前 50K 中间50K 后50K 分别写入153600长度的Byte数组
     * @param filePath 文件路径
     */
    public static byte[] readSampleBytes(String filePath) {
        // Fills three 50 KB buffers: one from the start, one from about the middle, one from the
        // end. They are concatenated into a 150 KB array at offsets 0, 51200 and 102400.
        UpLogger.e(TAG, "readRandomByte");
        byte[] byteStart = new byte[1024 * 50];
        byte[] byteCentral = new byte[1024 * 50];
        byte[] byteEnd = new byte[1024 * 50];
        byte[] result;
        FileInputStream inputStream = null;
        BufferedInputStream bis = null;
        try {
            inputStream = new FileInputStream(filePath);
            // available() on a freshly opened FileInputStream is used as the file length for the
            // skip arithmetic below.
            int fileLength = inputStream.available();
            bis = new BufferedInputStream(inputStream);
            bis.skip(-1);
            bis.read(byteStart, 0, 1024 * 50);

            bis.skip(fileLength / 2 - 1024 * 50);
            bis.read(byteCentral, 0, 1024 * 50);

            bis.skip(fileLength - 1024 * 50 - (fileLength / 2 + 1024 * 50));
            bis.read(byteEnd, 0, 1024 * 50);
            bis.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(bis);
            closeQuietly(inputStream);
        }

        // New Java byte arrays start at zero, so any part of a section that was not filled by read
        // stays zero in the result.
        result = new byte[1024 * 150];
        for (int i = 0; i < 1024 * 50; i++) {
            result[i] = byteStart[i];
        }
        for (int i = 0; i < 1024 * 50; i++) {
            result[i + 1024 * 50] = byteCentral[i];
        }
        for (int i = 0; i < 1024 * 50; i++) {
            result[i + 1024 * 100] = byteEnd[i];
        }
        return result;
    }

    /**
     * Files工具类，写入文件
     * @param path    写入文件的绝对路径
     * @param stream  写入文件内容的字节流
     * @param isAppend  是否是文件末尾进行追加
     */
    public static void writeStream(String path, InputStream stream, boolean isAppend) {

        // Does nothing for an empty path or null stream; otherwise it takes ownership of stream
        // and closes it whether or not writing succeeded.
        if (TextUtils.isEmpty(path) || stream == null) {
            return;
        }

        OutputStream os = null;
        try {
            // isAppend true adds to the end of an existing file; false truncates it first.
            os = new FileOutputStream(path, isAppend);
            int bytesRead;
            byte[] buffer = new byte[1024];
            while ((bytesRead = stream.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            stream.close();
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(stream);
            closeQuietly(os);
        }
    }

    /**
     * Files工具类，写入文件
     * @param path    写入文件的绝对路径
     * @param content 写入文件的String类型内容
     * @param isAppend  是否是文件末尾进行追加
     */
    public static void writeString(String path, String content, boolean isAppend) {
        // Empty content returns early, so with isAppend false an existing file is left unchanged
        // instead of being truncated.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // getBytes() uses the platform default charset, which on Android is UTF-8, the charset
        // readFileToString decodes with.
        ByteArrayInputStream bis = new ByteArrayInputStream(content.getBytes());
        writeStream(path, bis, isAppend);
    }



}
