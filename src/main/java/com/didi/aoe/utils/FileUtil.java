/*
 * File helpers for model storage in the app's files directory: deleting model packages and version
 * directories, unpacking zip files whose name carries the expected size, building paths, creating
 * files and folders, reading streams or files into bytes or strings, and appending lines. Most
 * methods catch every exception and only log it, so callers must check return values or the file
 * system. Directory deletes remove only the direct children before the directory itself, so a
 * directory that holds non-empty subdirectories is not removed.
 */
package com.didi.aoe.utils;

import android.content.Context;

import com.didi.aoe.modelmgr.UpgradeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtil {

    public static final Logger LOGGER = LoggerFactory.getLogger("FileUtil");

    /**
     * Works only on the top level of the files directory. Every plain file and every directory
     * whose name starts with pageName is deleted, and because this is a prefix match, "face" also
     * matches "face_v2" and "facemask".
     */
    public static void deleteOldFiles(Context context, String pageName) {
        try {
            String dirPath = getFilesDirPath(context);
            File directory = new File(dirPath);
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                // If listFiles returns null, the loop throws, and the catch ends the whole pass
                // with only a log entry.
                for (File f : files) {
                    if (f.isFile()) {
                        String fileName = f.getName();
                        if (fileName.startsWith(pageName)) {
                            boolean result = f.delete();
                            LOGGER.debug("delete zip file : " + fileName + " result: " + result);
                        }
                    } else if (f.isDirectory()) {
                        String dirName = f.getName();
                        if (dirName.startsWith(pageName)) {
                            //delete files under this dir
                            File[] childFiles = f.listFiles();
                            // Children are deleted first because File.delete fails on a non-empty
                            // directory. A child that is itself a non-empty directory survives,
                            // and then the delete of f returns false and is only logged.
                            for (File cf: childFiles) {
                                boolean result = cf.delete();
                                LOGGER.debug("delete model file and config file: " + cf.getName() + " result: " + result);
                            }
                            //delete this dir
                            boolean result = f.delete();
                            LOGGER.debug("delete model dir: " + dirName + " result: " + result);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.toString());
        }
    }

    /**
     * Deletes path/modelName and its direct children. A separator is added only when it is
     * missing, so "/data/files" and "/data/files/" both lead to "/data/files/" + modelName. A
     * missing directory is a no-op.
     */
    public static void deleteDirs(String path, String modelName) {
        try {
            String dirPath = path;
            if(!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            File dirF = new File(dirPath + modelName);
            if (dirF.exists()) {
                File[] childFiles = dirF.listFiles();
                for (File cf : childFiles) {
                    boolean result = cf.delete();
                    LOGGER.debug("deleteDirs delete model file and config file: " + cf.getName() + " result: " + result);
                }

                boolean result = dirF.delete();
                LOGGER.debug("deleteDirs delete model dir: " + dirF.getName() + " result: " + result);

            }
        } catch (Exception e) {
            LOGGER.error("deleteDirs deleteDirs failed:", e);
        }
    }

    /**
     * Clears old version directories next to the kept one. A subdirectory of path is emptied and
     * deleted only when its name starts with modelName and UpgradeHelper's compareVersion(name,
     * version) is negative; plain files and other directories are left alone.
     */
    public static void deleteDirsExcept(String path, String modelName, String version) {
        try {
            File parent = new File(path);
            // A missing path, or one that is a plain file, ends quietly.
            if(!parent.exists() || !parent.isDirectory()) {
                return ;
            }
            File[] files = parent.listFiles();
            for(File f : files) {
                if(f.isDirectory()) {
                    String fileName = f.getName();
                    if(fileName.startsWith(modelName)
                            && UpgradeHelper.getInstance().compareVersion(fileName, version) < 0) {
                        File[] childFiles = f.listFiles();
                        for (File cf : childFiles) {
                            boolean result = cf.delete();
                            LOGGER.debug("deleteDirsExcept delete model file and config file: " + cf.getName() + " result: " + result);
                        }
                        boolean result = f.delete();
                        LOGGER.debug("deleteDirsExcept delete model dir: " + fileName + " result: " + result);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("deleteDirsExcept deleteDirs failed:", e);
        }
    }

    /**
     * The delete result is dropped, so callers cannot tell whether anything was removed.
     */
    public static void deleteFile(String path) {
        try {
            File f = new File(path);
            if(f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            LOGGER.info("error:",  "" + e);
        }
    }

    /**
     * Unpacks each top-level file whose name starts with pageName into the files directory, then
     * deletes that file whether or not it was unpacked.
     */
    public static void unpackZipFiles(Context context, String pageName) {
        try {
            LOGGER.debug("handleUnpack enter unpack ...");
            String dirPath = getFilesDirPath(context);
            File directory = new File(dirPath);
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                for (File f : files) {
                    if (f.isFile()) {
                        String fileName = f.getName();
                        if (fileName.startsWith(pageName)) {
                            LOGGER.debug("handleUnpack begin to unpack : " + fileName);
                            long fileSize = f.length();
                            // the expected size is encoded between the last '_' and the extension
                            long md5Size = Long.parseLong(fileName.substring(fileName.lastIndexOf("_")+1, fileName.lastIndexOf(".")));
                            if(fileSize == md5Size) {
                                ZipUtil.unzip(dirPath + File.separator + fileName, dirPath, "");
                            }
                            // This runs after the size check, so an archive with the wrong size is
                            // removed without being unpacked.
                            boolean result = f.delete();
                            LOGGER.debug("handleUnpack delete zip file : " + fileName + " result: " + result);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.toString());
        }
    }

    public static boolean fileExists(String filePath){
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Joins path and file with no separator, so path needs a trailing one: "/a/b/" + "x.log" gives
     * "/a/b/x.log", but "/a/b" gives "/a/bx.log". The File is returned whether or not it could be
     * created.
     */
    public static File createFile(String path, String file) {
        // createDir calls mkdir, which creates only the last path segment. If a grandparent is
        // missing, the directory stays absent and createNewFile then fails into the catch.
        createDir(path);
        File resultFile = null;
        try {
            resultFile = new File(path + file);
            if(!resultFile.exists()){
                resultFile.createNewFile();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return resultFile;
    }

    public static void createDir(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdir();
            }
        } catch (Exception e) {
            LOGGER.info("error:",  "" + e);
        }
    }

    public static String getModelConfigPath(Context context, String modelName) {
        return getModelDirPath(context, modelName) + File.separator + "model.config";
    }

    public static String getModelDirPath(Context context, String modelName) {
        return context.getFilesDir().getAbsolutePath() + File.separator + modelName;
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getCacheFilePath(Context context, String cacheFileName) {
        String cacheFilePath = context.getCacheDir().getAbsolutePath() + File.separator + cacheFileName;
        return cacheFilePath;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks and returns everything read: an empty
     * array for an empty stream, or null after a read error. Closing the buffered wrapper also
     * closes the caller's stream.
     */
    public static byte[] readStreamBytes(InputStream is) {
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream baos = null;
        byte[] byteData = null;
        try {
            bufferedInputStream = new BufferedInputStream(is);
            baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len = 0;
            //读取输入流的数据，并写到输出流中
            while((len = bufferedInputStream.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
            byteData = baos.toByteArray();
            return byteData;
        } catch (Exception e) {
            LOGGER.error(e.toString());
        } finally {
            //关掉流
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {}
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {}
            }
        }
        return null;
    }

    /**
     * A missing or unreadable file gives null; readStreamBytes closes the stream opened here.
     */
    public static byte[] readFileBytes(String path) {
        try {
            InputStream fs = new FileInputStream(path);
            return readStreamBytes(fs);
        } catch(Exception e) {
            LOGGER.error(e.toString());
        }
        return null;
    }

    public static String readStreamToString(InputStream is){
        byte[] byteData = readStreamBytes(is);
        if(byteData == null) {
            return null;
        }
        // Decodes with the platform default charset, and readFileToString does the same.
        return new String(byteData);
    }

    public static String readFileToString(String path){
        byte[] byteData = readFileBytes(path);
        if(byteData == null) {
            return null;
        }
        return new String(byteData);
    }

    /**
     * Adds CRLF to msg and targets dirPath + fileName, so dirPath needs a trailing separator as in
     * createFile. It makes sure the file exists, seeks to its current length and writes the bytes
     * of msg there; any failure is only logged at debug level.
     */
    public static void appendLine(String msg, String dirPath, String fileName) {
        FileUtil.createFile(dirPath, fileName);
        String filePath = dirPath + fileName;
        msg += "\r\n";
        try{
            File file =new File(filePath);
            //if file doesnt exists, then create it
            if(!file.exists()){
                LOGGER.debug("Create the file:" + filePath);
                // mkdirs creates every missing parent, unlike the single mkdir in createDir.
                file.getParentFile().mkdirs();
                file.createNewFile();

            }
            RandomAccessFile raf = new RandomAccessFile(file, "");
            long fileLength = file.length();
            raf.seek(fileLength);
            raf.write(msg.getBytes());
            raf.close();
        }
        catch(Exception e){
            LOGGER.debug("Error on write File:" + e);
        }
    }
}
