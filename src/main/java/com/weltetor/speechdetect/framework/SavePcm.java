/*
 * Dumps raw PCM audio to files, with every public operation except setEnabled gated by the static
 * enabled flag. writeData appends a buffer to one of seven per-channel files chosen by a type
 * string and opens each file lazily through createFile, which first deletes any old file at that
 * path. closeFiles and closeWakeupAndVadFiles close handles and null them, so the next write to
 * that channel starts a fresh file. A separate temporary dump in the same directory is written by
 * writeTmpPcm and closed by closeTmpPcm. cleanStaleData wipes that directory when the current
 * time's prefix no longer matches tmpFileName's.
 */
package com.weltetor.speechdetect.framework;

import com.weltetor.speechdetect.framework.utils.SpeechTimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.UUID;

public class SavePcm {
    /**
     * While false, nothing is opened, written or closed.
     */
    public static boolean enabled = false;
    /**
     * Each channel handle stays null until createFile opens it; a null handle is what makes
     * writeData open the file.
     */
    public static RandomAccessFile stereoFile;
    public static RandomAccessFile leftFile;
    public static RandomAccessFile rightFile;
    public static RandomAccessFile aecFile;
    public static RandomAccessFile writeAecFile;
    public static RandomAccessFile vadFile;
    public static RandomAccessFile wakeupFile;
    /**
     * Handle for the temporary dump: only writeTmpPcm opens it and only closeTmpPcm closes it.
     */
    public static RandomAccessFile pcmFile;
    private static String defaultFileName = "speech-sdk.pcm";
    /**
     * Computed at class load; cleanStaleData compares against it and moves it to the current
     * date prefix after clearing the data directory.
     */
    private static String tmpFileName = SpeechTimeUtil.formatTime(new Date()) + "_tmp.pcm";
    public static FileOutputStream mFileOutputStream;
    /**
     * The same directory as the hard-coded per-channel paths in writeData, so cleanStaleData's
     * delete removes both kinds of file.
     */
    private static final String FILENAME = "/mnt/sdcard/SPEECHWL";


    public static void setEnabled(boolean enabled){
        SavePcm.enabled = enabled;
    }

    /**
     * Opens four channels under /mnt/sdcard/wake rather than the SPEECHWL directory that writeData
     * uses; like createFile, it opens nothing while enabled is false.
     */
    private static void create(){
        createFile("/mnt/sdcard/wake/test","stereo");
        createFile("/mnt/sdcard/wake/left","left");
        createFile("/mnt/sdcard/wake/right","right");
        createFile("/mnt/sdcard/wake/vad","vad");
    }

    /**
     * 创建文件
     */
    public static String createFile(String directory,String type){
        if (enabled) {
            try {
                String uid = UUID.randomUUID().toString().replace("-", "");
                // Example: directory "/mnt/sdcard/SPEECHWL/left" with type "left" gives
                // "/mnt/sdcard/SPEECHWL/left_left.pcm".
                directory = directory + "_" + type + ".pcm";
                File temp = new File(directory);
                // An existing file is deleted because mode "rw" opens a file with its contents
                // intact, and writeData's seek to the end would then append to the old recording.
                // When the parent is missing, mkdirs creates it and there is no file to delete.
                if (!temp.getParentFile().exists()) {
                    temp.getParentFile().mkdirs();
                }else {
                    if(temp.exists()){
                        temp.delete();
                    }
                }
                // A type outside these seven cases opens nothing, but its path is still returned.
                switch (type){
                    case "stereo":
                        stereoFile = new RandomAccessFile(directory, "rw");
                        break;
                    case "left":
                        leftFile = new RandomAccessFile(directory, "rw");
                        break;
                    case "right":
                        rightFile = new RandomAccessFile(directory, "rw");
                        break;
                    case "aec":
                        aecFile = new RandomAccessFile(directory, "rw");
                        break;
                    case "vad":
                        vadFile = new RandomAccessFile(directory, "rw");
                        break;
                    case "wakeup":
                        wakeupFile = new RandomAccessFile(directory, "rw");
                        break;
                    case "writeAec":
                        writeAecFile = new RandomAccessFile(directory, "rw");
                        break;
                }

                // The handle goes into a static field and only the path is returned. The empty
                // string means enabled was false or opening threw.
                return temp.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 写出数据到xx.pcm文件中
     *
     * @param mBuffer      数据源
     * @param readBytes    有效数据位数
     * @param type         向哪个文件写数据
     */
    public static void writeData(byte[] mBuffer, final int readBytes, final String type) {
        if (enabled) {
            // -1 remains for an unknown type, which matches no case in the second switch, so the
            // call writes nothing.
            int i=-1;
            try {
            switch (type){
                case "stereo":
                    i = 0;
                    break;
                case "left":
                    i = 1;
                    break;
                case "right":
                    i = 2;
                    break;
                case "aec":
                    i = 3;
                    break;
                case "vad":
                    i = 4;
                    break;
                case "wakeup":
                    i = 5;
                    break;
                case "writeAec":
                    i = 6;
                    break;
            }
                switch (i) {
                    case 0:
                        if(stereoFile == null && enabled){
                           createFile("/mnt/sdcard/SPEECHWL/test","stereo");
                        }
                        if(stereoFile == null) break;
                        // Seeking to the current length makes each write an append. It writes
                        // readBytes bytes from offset 0, so readBytes must not exceed
                        // mBuffer.length; a larger value throws IndexOutOfBoundsException, which
                        // the IOException handler does not catch.
                        stereoFile.seek(stereoFile.length());
                        stereoFile.write(mBuffer, 0, readBytes);
                        break;
                    case 1:
                        // Every type creates the file when no handle is open and writes the buffer
                        // in the same call; nothing is written if the file could not be opened.
                        if(leftFile == null ){
                            createFile("/mnt/sdcard/SPEECHWL/left","left");
                        }
                        if(leftFile != null) {
                            leftFile.seek(leftFile.length());
                            leftFile.write(mBuffer, 0, readBytes);
                        }
                        break;
                    case 2:
                        if(rightFile == null){
                            createFile("/mnt/sdcard/SPEECHWL/right","right");
                        }
                        if(rightFile != null) {
                            rightFile.seek(rightFile.length());
                            rightFile.write(mBuffer, 0, readBytes);
                        }
                        break;
                    case 3:
                        if(aecFile == null){
                            createFile("/mnt/sdcard/SPEECHWL/aec","aec");
                        }
                        if(aecFile != null) {
                            aecFile.seek(aecFile.length());
                            aecFile.write(mBuffer, 0, readBytes);
                        }

                        break;
                    case 4:
                        if(vadFile == null){
                            createFile("/mnt/sdcard/SPEECHWL/vad","vad");
                        }
                        if(vadFile == null) break;
                        vadFile.seek(vadFile.length());
                        vadFile.write(mBuffer, 0, readBytes);

                        break;
                    case 5:
                        if(wakeupFile == null ){
                            createFile("/mnt/sdcard/SPEECHWL/wakeup","wakeup");
                        }
                        if(wakeupFile != null) {
                            wakeupFile.seek(wakeupFile.length());
                            wakeupFile.write(mBuffer, 0, readBytes);
                        }
                        break;
                    case 6:
                        if(writeAecFile == null ){
                            createFile("/mnt/sdcard/SPEECHWL/writeAec","writeAec");
                        }
                        if(writeAecFile != null) {
                            writeAecFile.seek(writeAecFile.length());
                            writeAecFile.write(mBuffer, 0, readBytes);
                        }
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeFiles() {
        // Closes only while enabled is true, so calling setEnabled(false) first leaves every
        // handle open.
        if (enabled) {
            try {
                // Nulling each handle sends the next writeData for that type through createFile,
                // which deletes the earlier file at the same path. An IOException from one close
                // skips the handles after it in this order.
                if (stereoFile != null) {
                    stereoFile.close();
                    stereoFile = null;
                }
                if (aecFile != null) {
                    aecFile.close();
                    aecFile = null;
                }
                if (leftFile != null) {
                    leftFile.close();
                    leftFile = null;
                }
                if (rightFile != null) {
                    rightFile.close();
                    rightFile = null;
                }
                if (writeAecFile != null) {
                    writeAecFile.close();
                    writeAecFile = null;
                }
                if(wakeupFile != null){
                    wakeupFile.close();
                    wakeupFile  = null;
                }
                if(vadFile != null){
                    vadFile.close();
                    vadFile = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the wakeup and vad handles are closed, so the next write to those types starts new
     * files while the other channels keep appending.
     */
    public static void closeWakeupAndVadFiles(String path) {
        if (enabled) {
            try {
                if(wakeupFile != null){
                    wakeupFile.close();
                    wakeupFile  = null;
                }
                if(vadFile != null){
                    vadFile.close();
                    vadFile = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
 *准备文件路径：父目录不存在则创建，文件已存在则删除
 */
    private static String prepareFile(String directory) {
        File temp = new File(directory);
        if (!temp.getParentFile().exists()) {
            temp.getParentFile().mkdirs();
        }else {

                if(temp.exists()){
                    temp.delete();
                }

        }
        return temp.getAbsolutePath();
    }

    public static void writeTmpPcm(byte[] mBuffer, final String fileName, final String sentence) {
        if (enabled) {
            try {
                // Opened on the first call after pcmFile became null, deleting any file with the
                // same name first, so the dump restarts each time.
                if (pcmFile == null) {
                    pcmFile = new RandomAccessFile(prepareFile(FILENAME + File.separator + tmpFileName),
                            "rw");
                }
                pcmFile.seek(pcmFile.length());
                // Unlike writeData, this writes the whole buffer, with no length limit.
                pcmFile.write(mBuffer);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当前日期前缀与临时文件名的日期前缀不同时，清空数据目录
     */
    public static void cleanStaleData() {
        if (!enabled) {
            return;
        }
        // Only the text before the first '-' of each formatted value is compared; if the output
        // has no '-', the whole string is compared. pcmFile is left open, so the new tmpFileName
        // takes effect only after closeTmpPcm has nulled the handle.
        String code = SpeechTimeUtil.formatTime(new Date());
        String[] parts = code.split("-");
        if (!parts[0].equals(tmpFileName.split("-")[0])) {
            File currentFolder = new File(FILENAME);
            if (currentFolder.exists()) {
                // Removes the whole directory, including the per-channel files that writeData
                // writes there.
                deleteRecursively(currentFolder);
            }
            tmpFileName = code + "_tmp.pcm";
        }
    }

    private static void deleteRecursively(File file) {
        // Children are deleted before their directory, because File.delete fails on a non-empty
        // directory. A null listFiles result falls through to a direct delete attempt.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            }
        }
    }

    public static void closeTmpPcm() {
        if (enabled) {
            try {
                if (pcmFile != null) {
                    // Nulling lets the next writeTmpPcm reopen the dump, deleting the file at the
                    // current tmpFileName path first.
                    pcmFile.close();
                    pcmFile = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
