/*
 * Receives WebRTC stats reports and turns each one into a quality grade. collectStats scans every
 * entry, taking round-trip time and packets lost from remote-inbound entries and bytes sent from
 * one audio transport entry. onStatsDelivered converts the RTT from seconds to milliseconds,
 * grades it with computeQos and stores the grade in currentQos for getCurrent_qos. The fields
 * carry values between deliveries. buildMetrics only packages the values it is given and is not
 * called from onStatsDelivered.
 */
package com.didichuxing.mlcp.drtc.sdk;

import com.didichuxing.mlcp.drtc.models.RTCMetrics;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

public class DRtcStatsCallBack implements RTCStatsCollectorCallback {

    public final String tag = "AyraRtcStatsCallBack";
    public int sessionId;
    public double timestampUs = 0.0;
    public int lastPacketsLost = 0;
    public int lostDelta = 0;
    public int currentQos = 3;
    public int lastQos = 3;

    public DRtcStatsCallBack(int sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void onStatsDelivered(RTCStatsReport report) {
        // Atomic holders let the forEach lambda write results, because locals captured by a lambda
        // must be effectively final.
        AtomicReference<Double> rTTime = new AtomicReference<>(0.0);
        AtomicInteger packetLost = new AtomicInteger();
        AtomicInteger send_bytes = new AtomicInteger();
        report.getStatsMap().forEach((k, v) -> collectStats(rTTime, packetLost, send_bytes, k, v));

        // lastPacketsLost actually holds the previous bytes-sent reading, so lostDelta is one
        // tenth of the bytes sent since then; for example, 12000 followed by 15000 gives 300. A
        // report with zero bytes sent keeps the old reading.
        lostDelta = (send_bytes.get() - lastPacketsLost) / 10;
        if (send_bytes.get() != 0) {
            lastPacketsLost = send_bytes.get();
        }

        timestampUs = report.getTimestampUs();

        // For example, an RTT of 0.3 s becomes 300 ms, which adds 0; with 8 packets lost, 30 is
        // added, giving a grade of 2.
        currentQos = computeQos(rTTime.get() * 1000.0, packetLost.get());
    }

    public int getCurrent_qos() {
        return currentQos;
    }

    // Maps round-trip time and lost packets to a grade: 3 best, 2 medium, 1 worst.
    public final int computeQos(double RTT, int packetsLost) {
        // RTT adds 0 penalty up to 500 ms, 60 up to 1000 ms and 100 above that; loss adds 0 up to
        // 5 packets, 30 up to 10 and 50 beyond. For example, 700 ms with 3 lost scores 60 (grade
        // 2), while 700 ms with 8 lost scores 90 (grade 1).
        int qos = (RTT <= 500.0) ? 0 : ((RTT > 500.0 && RTT <= 1000.0) ? 60 : 100);
        qos += (packetsLost <= 5) ? 0 : ((packetsLost > 5 && packetsLost <= 10) ? 30 : 50);

        if (qos < 30 && qos >= 0) {
            return 3;
        } else if (qos >= 30 && qos < 90) {
            return 2;
        }
        return 1;
    }

    public static void collectStats(AtomicReference<Double> tmpRTT,
                                    AtomicInteger packetLost,
                                    AtomicInteger audio_data_power,
                                    String recordK,
                                    RTCStats recordV) {
        // When several RemoteInbound entries exist, each overwrites the last, so map iteration
        // order decides which values remain.
        if (recordK.contains("RemoteInbound")) {
            Object medRTT = recordV.getMembers().get("roundTripTime");
            if (medRTT != null) {
                tmpRTT.set((double) medRTT);
            }
            packetLost.set((int) recordV.getMembers().get("packetsLost"));
        }
        if (recordK.equals("RTCTransport_audio_1")) {
            // Only the entry with exactly this id supplies bytes sent. intValue keeps only the low
            // 32 bits, so totals above Integer.MAX_VALUE wrap around.
            int now_audio_data_byte = ((BigInteger) recordV.getMembers().get("bytesSent")).intValue();
            audio_data_power.set(now_audio_data_byte);
        }

    }

    /**
     * Creates three entries in the order aduioBw, rtt and lostpkt, all stored as strings, under a
     * record keyed by uid's text.
     */
    public final RTCMetrics buildMetrics(int uid, int audio_bw, double RTTime, int packetLost) {
        RTCMetrics metrics = new RTCMetrics(String.valueOf(uid));

        List<RTCMetrics.MetricData> dataList = new ArrayList<>();
        RTCMetrics.MetricData audioData = metrics.new MetricData("aduioBw", String.valueOf(audio_bw));
        RTCMetrics.MetricData timeData = metrics.new MetricData("rtt", String.valueOf(RTTime));
        RTCMetrics.MetricData packetData = metrics.new MetricData("lostpkt", String.valueOf(packetLost));

        dataList.add(audioData);
        dataList.add(timeData);
        dataList.add(packetData);
        metrics.AddMetricDatas(dataList);
        return metrics;
    }

}
