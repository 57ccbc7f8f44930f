/*
 * Collects crash evidence for the current process and packs it into a zip record in app storage.
 * The constructor may start a background thread that streams live logcat into a per-process .log
 * file. It stores the native crash timestamp in SharedPreferences under a slot keyed by
 * crashCount, then installs itself as the default uncaught-exception handler and keeps the
 * previous one. On an uncaught exception it writes a zip of JSON crash details plus a logcat
 * snapshot, then delegates to the previous handler or kills the process. getLocatZip instead zips
 * saved .log files, the newest native dump and stored native crash times, then deletes those
 * sources.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the default crash handler and, through run, as the body of the background logcat
 * capture thread.
 */
public class CrashGather  implements Thread.UncaughtExceptionHandler,Runnable {

    private static final String TAG = "CrashGather";
    private static final String FILE_CRASH_RECORD_PREFIX = "omega_lc";
    /**
     * Suffix that marks logcat capture files in the crash directory; delLogcatFiles and
     * getLogcatFiles both filter on it, so the record zip, which has no suffix, is never matched.
     */
    private static final String FILE_LOGCAT = ".log";
    /**
     * The slot index is appended directly after this prefix, trailing space included, so crash
     * count 2 uses key "native_crash_time 2"; saveNativeCrash and getNativeCrashTime build keys
     * the same way, so they stay in step.
     */
    private static final String KEY_NATIVE_CRASH_TIME = "native_crash_time ";
    private static final String DIR_CRASH_STORAGE_ROOT = "omega_launch";

    /**
     * getLogcatFiles stops once its list grows past twice this value, so it returns at most 7
     * files.
     */
    private static int MAX_LOG_FILE_NUM = 3;
    /**
     * Line count asked of logcat both for the live capture (-T) and for the crash-time snapshot
     * (-t).
     */
    private static int LOGCAT_TAIL_COUNT = 1000;
    /**
     * Cached by the first getCrashDir call and never reset, so every instance and static caller
     * shares the first directory resolved.
     */
    private static File mRecordDir;
    /**
     * Static side result of getLogcat: it is reset at the start of each call and read by
     * takeLogcatWithCrashCheck right after, so concurrent getLogcat calls would share it.
     */
    private static boolean containErrMessage = false;
    private Context mContext;
    private int mCrashCount;
    private String mProcessName;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    /**
     * Volatile because setNeedGather can run on another thread while the capture loop polls it;
     * false ends that loop and makes uncaughtException skip gather.
     */
    private volatile boolean mIsNeedGather = true;
    /**
     * Minimum crashCount that starts the background capture; with the value 1, a crashCount of 0
     * skips it.
     */
    private int startGetLogCount = 1;

    public CrashGather(Context context, String processName, int crashCount) {
        mContext = context;
        mCrashCount = crashCount;
        mProcessName = processName;
        try {
            // Capture starts only if crashCount reaches startGetLogCount and no crash record zip
            // exists yet; for example crashCount 0, or an existing record file, skips the thread.
            if (mCrashCount >= startGetLogCount && !isHaveJaveCrash(context)) {
                new Thread(this, "thread-logGather").start();
            }
            // native模块采集
            NativeCrashGather.init(context);
            NativeCrashGather.start();
            // 在java保存native crash信息
            saveNativeCrash(context, crashCount);

            // The previous default handler is kept so uncaughtException can delegate to it;
            // because the handler is set last, an exception earlier in this block leaves the old
            // handler installed.
            uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Deletes only files ending in .log from the crash directory; the record zip and native dumps
     * are left alone.
     */
    public static void delLogcatFiles(Context context) {
        try {
            File dir = getCrashDir(context);
            if (dir != null && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File f : files) {
                    if (f != null && f.getName().endsWith(FILE_LOGCAT)) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so deletes from the crash handler and from CrashReporter run one
     * at a time; directories and missing files are ignored.
     */
    public synchronized static void deleteRecordFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Each existing file becomes one zip entry named by its bare file name, copied in 2048-byte
     * chunks; null entries and missing files are skipped.
     */
    private static void fileToZip(List<File> files, ZipOutputStream zos) throws IOException {
        if (files != null && files.size() > 0) {
            for (File f : files) {
                // The input stream opened here is closed once the file has been copied.
                if (f != null && f.exists()) {
                    FileInputStream is = new FileInputStream(f);
                    try {
                        byte[] b = new byte[2048];
                        int len;
                        zos.putNextEntry(new ZipEntry(f.getName()));
                        while ((len = is.read(b)) != -1) {
                            zos.write(b, 0, len);
                        }
                        zos.closeEntry();
                    } finally {
                        is.close();
                    }
                }
            }
        }
    }

    /**
     * Builds the crash JSON (type "0", exception class, message with null turned into "", stack
     * trace, stacks of all threads and common params), takes a logcat snapshot and overwrites the
     * record zip with 0.json and 1.log. Every failure is swallowed so uncaughtException still
     * reaches delegation.
     */
    private void gather(Thread thread, Throwable e) {
        if (thread == null || e == null) {
            return;
        }

        try {
            Map<String,String> info_map = new HashMap<String, String>();
            ReiffHelper.addCommonParam(info_map,mContext);
            info_map.put("type", "0");
            info_map.put("error_type", e.getClass().getName());
            info_map.put("error_msg", (e.getMessage() == null ? "" : e.getMessage()));
            info_map.put("error_stacktrace", Log.getStackTraceString(e));
            info_map.put("all_stacktrace", getAllThreadStacks());
            // The exception class name is the search string; the snapshot is retaken until some
            // logcat line contains it, or the retries run out.
            String logcat = takeLogcatWithCrashCheck(e.getClass().getName());
            String jsonStr = map2Json(info_map);

            File target = getCrashInfoFile(mContext);
            List<Map.Entry<String, byte[]>> list = packCrash(jsonStr, logcat);

            // Any earlier record is removed first so the new zip fully replaces it.
            if (target.exists()) {
                deleteRecordFile(target);
            }
            // No binary files are passed, so the record holds only the JSON and logcat entries.
            zip(list, null, target);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds one text block per live thread, each followed by a newline; only the map keys are
     * used because getThreadInfo reads each thread's stack again. Any failure gives "".
     */
    private String getAllThreadStacks() {
        try {
            StringBuilder sb = new StringBuilder(2048);
            Map<Thread, StackTraceElement[]> threadMap = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : threadMap.entrySet()) {
                sb.append(getThreadInfo(entry.getKey()));
                sb.append("\n");
            }
            return sb.toString();
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Resolved once: the external app files subdirectory named by DIR_CRASH_STORAGE_ROOT is
     * preferred, and the internal files directory is used if that call returns null or throws.
     */
    private static File getCrashDir(Context context) {
        if (mRecordDir == null) {
            File external = null;
            try {
                external = context.getExternalFilesDir(DIR_CRASH_STORAGE_ROOT);
            } catch (Throwable t) {}

            if (external == null) {
                // 文档没说严格一定会返回，此处做防御性代码
                mRecordDir = context.getFilesDir();
            } else {
                mRecordDir = external;
            }
        }
        return mRecordDir;
    }

    /**
     * Fixed record path with no extension; gather and getLocatZip both write here, and its
     * existence is what isHaveJaveCrash tests.
     */
    public static File getCrashInfoFile(Context context) {
        return new File(getCrashDir(context), FILE_CRASH_RECORD_PREFIX);
    }

    /**
     * Builds a type "1" record from stored native crash times, logcat files and the newest dump,
     * overwriting the record zip, then deletes those sources. Returns the record file, or null if
     * any step throws.
     */
    public static File getLocatZip(Context context) {
        try {
            File target = getCrashInfoFile(context);
            if (target != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "1");
                // Reads native crash time slots 0 to 3 as a JSON array.
                map.put("native_crash_time", getNativeCrashTime(context, 4));
                ReiffHelper.addCommonParam(map,context);
                zip(packCrash(map2Json(map), null), getReportFile(context), getCrashInfoFile(context));
                // Sources are deleted only after zip succeeds; if zip throws, the catch skips
                // these deletes and the sources remain for a later attempt.
                delLogcatFiles(context);
                NativeCrashGather.delNativeFiles();
            }
            return target;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the logcat process output in an 8192-character buffered reader; the caller owns and
     * closes it.
     */
    private static BufferedReader getLogBufferedReader(int number, boolean tail) throws IOException {
        Process process = getLogProcess(number, tail);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()),
                8192);
        return reader;
    }

    /**
     * Builds "logcat -t N -v threadtime" when tail is false and "-T N" when true; number 0 or less
     * omits the count flag. For example getLogProcess(1000, true) gives "logcat -T 1000 -v
     * threadtime", which prints the last 1000 lines and then keeps streaming.
     */
    private static Process getLogProcess(int number, boolean tail) throws IOException {
        List<String> cmds = new ArrayList<String>();
        cmds.add("logcat");
        if (number > 0) {
            if (tail) {
                cmds.add("-T");
            } else {
                cmds.add("-t");
            }
            cmds.add(String.valueOf(number));
        }
        cmds.add("-v");
        cmds.add("threadtime");
        String[] command = cmds.toArray(new String[cmds.size()]);
        return Runtime.getRuntime().exec(command);
    }

    /**
     * Reads at most count lines from a one-shot logcat dump and sets containErrMessage when any
     * line contains errMessage; an empty errMessage skips the search and leaves the flag false.
     * Errors are swallowed and the lines read so far are returned.
     */
    private static String getLogcat(int count, String errMessage) {
        containErrMessage = false;
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = getLogBufferedReader(count, false);
            String line = null;
            int i = 0;
            while (i < count && (line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
                // Once a match is found, later lines are not searched.
                if (!containErrMessage && !TextUtils.isEmpty(errMessage)) {
                    containErrMessage = line.contains(errMessage);
                }
                i++;
            }
        } catch (Throwable t) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * File name is the encoded process name plus .log, so each process writes its own capture
     * file.
     */
    private static File getLogcatFile(Context context, String processName) {
        return new File(getCrashDir(context), ReiffHelper.getEncodedProcessName(processName) + FILE_LOGCAT);
    }

    /**
     * Collects .log files in listing order, checking the cap after each file, so at most 7 are
     * returned; on an exception the list gathered so far is returned.
     */
    public static List<File> getLogcatFiles(Context context) {
        List<File> list = new ArrayList<File>();
        try {
            File dir = getCrashDir(context);
            if (dir != null && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File f : files) {
                    if (f != null && f.getName().endsWith(FILE_LOGCAT)) {
                        list.add(f);
                    }
                    if (list.size() > MAX_LOG_FILE_NUM * 2) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a JSON array of count longs from slots 0 to count-1, with 0 for a missing slot; for
     * example count 4 with only slot 1 saved as t gives [0,t,0,0]. Returns "[]" if anything
     * throws.
     */
    public static String getNativeCrashTime(Context context, int count) {
        try {
            SharedPreferences sp = ReiffHelper.getSp(context);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < count; i++) {
                jsonArray.put(sp.getLong(KEY_NATIVE_CRASH_TIME + i, 0));
            }
            return jsonArray.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "[]";
    }

    /**
     * Combines the logcat files with the newest native dump, when one exists.
     */
    public static List<File> getReportFile(Context context) {
        List<File> list = getLogcatFiles(context);
        File file = NativeCrashGather.getDmpFile();
        if (file != null) {
            list.add(file);
        }
        return list;
    }

    /**
     * Formats id, name, priority, group if present, state and frames as "\tat method(file:line)";
     * frames carry no class names. Exceptions are swallowed, so partial text may be returned.
     */
    private static String getThreadInfo(Thread thread) {
        StringBuilder sb = new StringBuilder(2048);
        if (thread != null) {
            try {
                sb.append("threadId： ").append(thread.getId()).append("\n");
                sb.append("name: ").append(thread.getName()).append("\n");
                sb.append("priority: ").append(thread.getPriority()).append("\n");
                if (thread.getThreadGroup() != null) {
                    sb.append("groupName: ").append(thread.getThreadGroup().getName())
                            .append("\n");
                }
                sb.append("state: ").append(thread.getState()).append("\n");
                sb.append("stacktrace: ").append("\n");
                for (StackTraceElement element : thread.getStackTrace()) {
                    sb.append("\tat ").append(element.getMethodName()).append("(")
                            .append(element.getFileName()).append(":")
                            .append(element.getLineNumber()).append(")\n");
                }
            } catch (Exception e) {
            } catch (Throwable t) {
            }
        }
        return sb.toString();
    }

    /**
     * True when a native crash timestamp is positive or the Java record file exists;
     * getNativeCrashTimestamp returns 0 in the shown code, so only the file check decides.
     */
    public static boolean isHaveCrash(Context context){
        //native
        NativeCrashGather.init(context);
        long nativeCrash = NativeCrashGather.getNativeCrashTimestamp();
        if(nativeCrash > 0 ){
            return true;
        }
        //java
        if(isHaveJaveCrash(context)){
            return true;
        }
        return false;
    }

    private static boolean isHaveJaveCrash(Context context){
        File file = getCrashInfoFile(context);
        if(file != null && file.exists()){
            return true;
        }
        return false;
    }

    /**
     * Runs only when no previous handler was saved; the process is killed by pid and then
     * System.exit(10) is called.
     */
    private static void killProcess() {
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * Truncates this process's log file, then streams "logcat -T" lines into it until
     * mIsNeedGather turns false, logcat sends an empty line or the stream ends; errors are
     * swallowed and the logcat process is always destroyed.
     */
    private void logcatWriteFile(Context context, String processName, int crashCount) {
        Process process = null;
        BufferedReader reader = null;
        RandomAccessFile raf = null;
        try {
            File file = getLogcatFile(context, processName);
            // Mode "rws" writes each update synchronously to storage, so lines already captured
            // are kept if the process dies mid-capture.
            raf = new RandomAccessFile(file, "rws");
            raf.setLength(0);
            process = getLogProcess(LOGCAT_TAIL_COUNT, true);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            String line = reader.readLine();
            int lineNum = 0;
            // TextUtils.isEmpty treats null as empty, so end of stream ends the loop the same way
            // an empty line does.
            while (mIsNeedGather && !TextUtils.isEmpty(line)) {
                String save = line + "\n";
                // Encoded with the platform default charset.
                raf.write(save.getBytes());
                line = reader.readLine();
                lineNum++;
            }
        } catch (Throwable t) {
        } finally {
            if (process != null) {
                // A -T logcat keeps streaming, so it is destroyed here to end it.
                process.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty maps give "{}", and a failed put also gives "{}" rather than partial JSON.
     */
    private static String map2Json(Map<String, String> m) {
        if (m == null || m.size() == 0) {
            return "{}";
        }
        JSONObject o = new JSONObject();
        try {
            for (String k : m.keySet()) {
                o.put(k, m.get(k));
            }
        } catch (Exception e) {
            return "{}";
        }
        return o.toString();
    }

    /**
     * Entry names are fixed as "0.json" and "1.log", and null or empty strings are skipped;
     * getLocatZip passes a null logcat, so its record has only 0.json before the binary files.
     */
    private static List<Map.Entry<String, byte[]>> packCrash(String jsonInfo, String logcat) {
        List<Map.Entry<String, byte[]>> list = new LinkedList<Map.Entry<String, byte[]>>();
        if (!TextUtils.isEmpty(jsonInfo)) {
            list.add(new AbstractMap.SimpleEntry<String, byte[]>("0.json", jsonInfo.getBytes()));
        }
        if (!TextUtils.isEmpty(logcat)) {
            list.add(new AbstractMap.SimpleEntry<String, byte[]>("1.log", logcat.getBytes()));
        }
        return list;
    }

    // 保存本次启动时java记录的native crash时间
    private static void saveNativeCrash(Context context, int crashCount) {
        try {
            SharedPreferences sp = ReiffHelper.getSp(context);
            long timestamp = NativeCrashGather.getNativeCrashTimestamp();
            // The slot index is crashCount, so each count overwrites its own slot; getLocatZip
            // reads only slots 0 to 3, so counts of 4 or more are not reported. apply() saves
            // asynchronously.
            sp.edit().putLong(KEY_NATIVE_CRASH_TIME + crashCount, timestamp).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each byte array whole as one zip entry, in list order.
     */
    private static void stringToZip(List<Map.Entry<String, byte[]>> list, ZipOutputStream zos)
            throws IOException {
        if (list != null && list.size() > 0) {
            for (Map.Entry<String, byte[]> e : list) {
                String name = e.getKey();
                byte[] value = e.getValue();
                zos.putNextEntry(new ZipEntry(name));
                zos.write(value);
                zos.closeEntry();
            }
        }
    }

    /**
     * If the first snapshot lacks errMessage, it is retaken up to 3 more times 200 ms apart, so at
     * most 4 reads and 600 ms of sleep; the last snapshot is returned whether or not it matched.
     */
    private static String takeLogcatWithCrashCheck(String errMessage) {
        String logs = getLogcat(LOGCAT_TAIL_COUNT, errMessage);
        if (!TextUtils.isEmpty(errMessage) && !containErrMessage) {
            int retryTimes = 3;
            int interval = 200;
            // The post-decrement runs the body for retryTimes 3, 2 and 1, which is three times.
            while (retryTimes-- > 0) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                logs = getLogcat(LOGCAT_TAIL_COUNT, errMessage);
                if (containErrMessage) {
                    break;
                }
            }
        }
        return logs;
    }

    /**
     * Writes string entries first and then files, overwriting target; on IOException the partial
     * target is deleted and the error is rethrown as a RuntimeException.
     */
    private static void zip(List<Map.Entry<String, byte[]>> strFiles, List<File> binFiles,
                            File target) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
            stringToZip(strFiles, zos);
            fileToZip(binFiles, zos);
            // Closing here makes errors from finishing the archive reach the IOException cleanup;
            // the finally close covers the other paths.
            zos.close();
        } catch (IOException e) {
            deleteRecordFile(target);
            throw new RuntimeException(e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void run() {
        // Runs on the "thread-logGather" thread started by the constructor.
        logcatWriteFile(mContext, mProcessName, mCrashCount);
    }

    /**
     * Passing false ends the live capture loop and stops later crashes from being gathered;
     * delegation to the previous handler still happens.
     */
    public void setNeedGather(boolean isNeedGather) {
        mIsNeedGather = isNeedGather;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Gathering runs on the crashing thread before delegation, so it can add up to four logcat
        // reads and their sleeps to the crash path.
        if (mIsNeedGather) {
            gather(t, e);
        }
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(t, e);
        } else {
            killProcess();
        }
    }
}
