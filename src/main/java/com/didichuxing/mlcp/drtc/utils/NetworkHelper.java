/*
 * Measures network quality by running the system ping against a host and mapping its round-trip
 * time and packet loss to a NetworkQosLevel. start stores the callback and runs detect on a
 * per-instance single-thread executor. detect submits getResult to a static one-thread pool shared
 * by every instance and waits with a timeout, then reports the level, or Unknown, to the callback.
 * getResult builds the ping command from Options, reads its output and hands it to NetInfo for
 * parsing and grading. stop cancels the pending task and shuts the executor down.
 */
package com.didichuxing.mlcp.drtc.utils;

import android.annotation.TargetApi;
import android.os.Build;

import com.didichuxing.mlcp.drtc.enums.NetworkQosLevel;
import com.didichuxing.mlcp.drtc.interfaces.DetectCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkHelper {
    private static final String TAG = "DRTC-SDK-Android-NTH";
    /**
     * Shared by all instances, so detections from several helpers queue behind one another on this
     * single thread and may reach their timeouts while waiting.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(1); //占据1线程，是否应该更大需要商榷
    private final Options options;
    private ExecutorService detect_executor = null;
    private DetectCallback detectCallback = null;
    private Future<NetworkQosLevel> detectTask = null;

    /**
     * Ping parameters: interval is in tenths of a second (3 becomes -i 0.3), and count is both the
     * -c packet count and a factor of the wait timeout in detect.
     */
    public static class Options {
        public String     host;
        public int        interval;
        public int        count;
    }

    public static class Builder {
        public static final String  defaultHost    = "ping-probe.example";

        /**
         * build hands this same object to the helper, so start's later write to count also shows
         * up here.
         */
        public Options options = null;

        public Builder(EmptyHolderN holder) {
            this();
        }

        public Builder() {
            options = new Options();
            options.host        = defaultHost;
            options.interval    = 3;
            options.count       = 3;
        }

        public NetworkHelper build() {
            return new NetworkHelper(options);
        }

        /**
         * Replaces the defaults wholesale; on a fresh Options any field left unset keeps Java's
         * default, a null host and zero count and interval.
         */
        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }
    }

    public static class NetInfo {
        public double lossRate;
        public double avgRtt;
        public double stdDev;

        /**
         * Adds the average RTT in ms to the loss times 100; since lossRate holds the parsed
         * percentage, 1% loss adds 100. Example: avgRtt 20 with no loss gives 20, Good; avgRtt 50
         * with 1% loss gives 150, Weak, with cut-offs at 24, 111 and 531.
         */
        public final NetworkQosLevel getQosLevel() {
            double trat = avgRtt + lossRate * 100;
            if (trat < 24) {
                return NetworkQosLevel.Good;
            } else if (trat < 24 + 87) {
                return NetworkQosLevel.Normal;
            } else if (trat < 24 + 87 + 420) {
                return NetworkQosLevel.Weak;
            }
            return NetworkQosLevel.Bad;
        }

        @TargetApi(Build.VERSION_CODES.O)
        public NetworkQosLevel parsePingOutput(StringBuffer output) {
            String  p_output  = output.toString();

            Pattern p_info    = Pattern.compile("time=(?<TIME>\\d+.\\d+)\\s+ms");
            // Accepts either stddev or mdev in the summary, and DOTALL lets one match span from
            // the packets line down to the rtt line.
            Pattern p_stat    = Pattern.compile("(?<TRANSMITTED>\\d+)\\s+packets transmitted.*(?<RECEIVED>\\d+)\\s+(packets )?received.*?(?<LOSS>\\d+)% packet loss.*min/avg/max/(stddev|mdev)\\s+=\\s+(?<MIN>\\d+\\.\\d+)/(?<AVG>\\d+\\.\\d+)/(?<MAX>\\d+\\.\\d+)/(?<STDDEV>\\d+\\.\\d+)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

            List<Double> info = new ArrayList<Double>();

            Matcher m_info = p_info.matcher(p_output);
            while (m_info.find()) {
                info.add(Double.parseDouble(m_info.group("TIME")));
            }

            Matcher m_stat = p_stat.matcher(p_output);
            // When the summary does not match, the group calls below throw IllegalStateException,
            // and getResult's catch turns that into Unknown.
            m_stat.find();
            lossRate = Double.parseDouble(m_stat.group("LOSS"));
            avgRtt   = Double.parseDouble(m_stat.group("AVG"));
            stdDev   = Double.parseDouble(m_stat.group("STDDEV"));

            return getQosLevel();
        }
    }

    public NetworkHelper(Options options, EmptyHolderP holder) {
        this(options);
    }

    private NetworkHelper(Options options) {
        this.options = options;
    }

    public static Builder builder() {
        // The holder argument is unused by the constructor, so null works here.
        return new Builder(null);
    }

    /**
     * 一般来说该接口不应该被直接调用，而应该交给NetworkHelper#start统一调度
     */
    public static NetworkQosLevel queryResult(NetworkHelper nth) {
        return nth.getResult();
    }

    /**
     * Uses cancel(true), which may interrupt the pool thread while getResult is still running.
     */
    private synchronized void cancelTask() {
        if (detectTask == null) {
            return;
        }

        if (!detectTask.isCancelled()) {
            detectTask.cancel(true);
            detectTask = null;
        }
    }

    private void detect() {
        NetworkQosLevel level = NetworkQosLevel.Unknown;

        Callable<NetworkQosLevel> callableTask = new Callable<NetworkQosLevel>() {
            @Override
            public NetworkQosLevel call() {
                return NetworkHelper.queryResult(NetworkHelper.this);
            }
        };

        // Stored in detectTask so that stop can reach it through cancelTask.
        Future<NetworkQosLevel> future = detectTask = pool.submit(callableTask);

        try {
            // The timeout in ms is count * (interval + 1) * 100. With the defaults 3 and 3 that is
            // 3 * 4 * 100 = 1200 ms, a little more than ping's 3 * 0.3 s.
            NetworkQosLevel ret = future.get(options.count * (options.interval + 1) * 100, TimeUnit.MILLISECONDS);
            if (detectCallback != null) {
                detectCallback.onDetectResult(ret);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException | CancellationException e) {
            if (detectCallback != null) {
                detectCallback.onDetectResult(level);
            }
        } finally {
            // Cancels the future whether it finished or timed out, so a timed-out ping is
            // interrupted instead of holding the shared pool.
            cancelTask();
        }
    }

    /**
     * 该方法会阻塞调用者一定时间，其阻塞时长为options.count * options.interval * 0.1s
     * @return 返回探测得到的网络条件
     */
    private NetworkQosLevel getResult() {
        //Runtime.getRuntime().exec失败时返回此值
        NetworkQosLevel level = NetworkQosLevel.Unknown;

        Process p = null;
        BufferedReader bin = null;

        int count = options.count;
        // Converts tenths to seconds for ping's -i option: interval 3 yields 0.3, giving ping -c 3
        // -i 0.3 followed by the host.
        double time = (double)options.interval / 10;
        String timed = time + "";
        StringBuffer output = new StringBuffer();

        String cmd = "ping -c " + count + " -i " + timed + " " + options.host;

        try {
            p = Runtime.getRuntime().exec(cmd);

            if (p == null) {
                return level;
            }

            bin = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;

            // Drains stdout before waitFor so the child cannot stall on a full pipe buffer.
            while ((line = bin.readLine()) != null) {
                output.append(line).append("\n");
            }

            int status = p.waitFor();
            // ping exits non-zero when no reply arrives or it fails, and that case yields Unknown
            // without parsing.
            if (status != 0) {
                return level;
            }

            level = new NetInfo().parsePingOutput(output);
        } catch (Exception e) {
            // 出错时按未知网络质量返回
        } finally {
            if (p != null) {
                p.destroy();
            }

            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    // A close failure replaces any parsed level with Unknown, because a return
                    // inside finally overrides the earlier result.
                    return NetworkQosLevel.Unknown;
                }
            }
        }
        return level;
    }


    public void start(DetectCallback callback, int intervalInMs) {
        if (callback == null) {
            return;
        }
        detectCallback = callback;

        // The value goes into options.count, so it sets ping's -c count and also scales detect's
        // timeout.
        options.count = intervalInMs;
        if (detect_executor == null || detect_executor.isShutdown()) {
            detect_executor = Executors.newSingleThreadExecutor();
        }

        // Runs one detection for each start call, and the callback fires once with that result.
        detect_executor.execute(() -> detect());
    }

    public void stop() {
        if (detect_executor == null || detect_executor.isShutdown()) {
            return;
        }

        // Cancelled before shutdown; shutdown still lets an already queued detect run, and a later
        // start creates a new executor.
        cancelTask();

        detect_executor.shutdown();
        detect_executor = null;
    }
}
