/*
 * Decides whether the device looks rooted by driving one /system/bin/sh process. For each PATH
 * directory it runs stat and then ls on that directory's su, then lists /system/app for a
 * superuser entry, and finally falls back to the build tags. isDeviceRooted creates the process
 * and fills the three stream fields. runShellCommand and readAll use those fields, so they only
 * work between that setup and the process being destroyed.
 */
package com.brirara.android;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Probes the device for root through a shell process started for each check, whose streams are
 * kept in the three fields below.
 */
final class RootDetector {

    public static TagLogger LOG = new TagLogger(RootDetector.class);
    public Reader stdoutReader;
    public Reader stderrReader;
    public OutputStreamWriter stdinWriter;
    private static final String END_MARKER = "__rootdetector_end__";

    public RootDetector() {}

    /**
     * Returns "" without blocking when nothing is buffered. Otherwise it reads 500-char chunks
     * until one comes back shorter: 1200 ready chars read as 500, 500, 200.
     */
    public final String readAll (Reader reader) throws IOException {
        StringBuilder respBuilder = new StringBuilder();
        if (reader.ready()) {
            char[] buf = new char[500];
            int currLen = 0;
            do {
                currLen = reader.read(buf);
                respBuilder.append(new String(buf, 0, currLen));
            } while (currLen >= 500);
        }
        return respBuilder.toString();
    }

    /**
     * The result is stdout with the trailing marker line removed, followed by stderr. For ls
     * /x/su, stdout /x/su\n__rootdetector_end__\n is cut by the marker length plus one, leaving
     * /x/su\n.
     */
    public String runShellCommand(String command, String path) throws IOException {
        String result = "";
        String out = "";
        stdinWriter.write(String.format("%s %s; echo %s\n", command, path, END_MARKER));
        stdinWriter.flush();
        // Polls until stdout ends with the marker echoed after the command, so all of the
        // command's output has been read.
        do {
            out += readAll(stdoutReader);
            result += readAll(stderrReader);
        } while (!out.endsWith(END_MARKER + "\n"));
        // Reads stderr once more after the marker, picking up anything buffered since the last
        // poll.
        result += readAll(stderrReader);
        result = out.substring(0, out.length() - END_MARKER.length() - 1) + result;
        return result;

    }

    /**
     * Appends a trailing separator so callers can add su directly: /system/bin becomes
     * /system/bin/.
     */
    public final List<String> getPathDirectories() {
        final String[] split = System.getenv("PATH").split(":");
        List<String> out = new ArrayList<String>();
        for (String path : split) {
            out.add(!path.endsWith(File.separator) ? path + File.separator : path);
        }
        return out;
    }

    /**
     * Returns true at the first hit. It returns false when the shell cannot start or a command
     * fails with IOException. The finally block destroys the process on every path after a
     * successful start.
     */
    public boolean isDeviceRooted() {
        final List<String> directories = getPathDirectories();

        IOException ioException;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("/system/bin/sh");
            stdoutReader = new InputStreamReader(process.getInputStream(), UsdkThreeDS2ServiceImpl.UTF8);
            stderrReader = new InputStreamReader(process.getErrorStream(), UsdkThreeDS2ServiceImpl.UTF8);
            stdinWriter = new OutputStreamWriter(process.getOutputStream(), UsdkThreeDS2ServiceImpl.UTF8);
        } catch (IOException e) {
            ioException = e;
            LOG.logError("Can't detect root", ioException);
            if (process != null) {
                process.destroy();
            }
            return false;
        }

        try {
            for (String path : directories) {
                final String fullPath = path + "su";

                String statOutput = runShellCommand("stat", fullPath);
                // Requires the "File: " header that stat prints for an existing path, not just the
                // name su.
                if (statOutput.contains("File: ") &&
                        statOutput.contains("su")) {
                    final String msg = "su was found here: " + path;
                    LOG.logInfo(msg);
                    return true;
                }

                // ls of an existing file prints just its path. The trim drops the newline that
                // runShellCommand keeps.
                if (runShellCommand("ls", fullPath).trim().equals(fullPath)) {
                    final String msg = "su was found here: " + path;
                    LOG.logInfo(msg);
                    return true;
                }
            }

            String output = runShellCommand("ls", "/system/app/");
            // The lower-casing makes the match case-insensitive.
            if (output.toLowerCase().contains("superuser")) {
                return true;
            }
        } catch (IOException e) {
            ioException = e;
            LOG.logError("Can't detect root", ioException);
            return false;
        } finally {
            process.destroy();
        }

        // Reached only when none of the shell checks found anything.
        final String buildTags = android.os.Build.TAGS;
        if (buildTags == null) {
            return false;
        } else if (buildTags.contains("test-keys")) {
            return true;
        } else if (buildTags.contains("dev-keys")) {
            return true;
        }

        return false;
    }

}
