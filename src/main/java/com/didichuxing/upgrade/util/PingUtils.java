package com.didichuxing.upgrade.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reaching the download host: its address, the system ping's output for it, and the address
 * that answered the ping.
 */
public class PingUtils {

    private static final Pattern REPLY = Pattern.compile("bytes from ([0-9a-fA-F.:]+?):?(?:\\s|$)");

    /** The host's first address, or "" when it does not resolve. */
    public static String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs the system ping: count echo requests, each waiting at most timeoutSeconds; gives its
     * output, or "" when ping cannot run.
     */
    public static String ping(int count, int timeoutSeconds, String address) {
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), "-W",
                    String.valueOf(timeoutSeconds), address).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            process.waitFor();
        } catch (Exception e) {
            UpLogger.e("UpgradeSDK_Ping", "ping failed: " + e);
        }
        return output.toString();
    }

    /** The address of the first reply in a ping output, or "" when nothing answered. */
    public static String parseResult(String output) {
        Matcher reply = REPLY.matcher(output == null ? "" : output);
        return reply.find() ? reply.group(1) : "";
    }
}
