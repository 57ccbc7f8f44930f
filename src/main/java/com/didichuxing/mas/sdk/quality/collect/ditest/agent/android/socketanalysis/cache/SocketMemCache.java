/*
 * Sums per-record socket traffic maps into one shared TransactionInfo and sends the batch as a
 * single event. recordTraffic merges each record into a JSON total stored under "tf_<type>". Each
 * total holds the summed up, down and time values and counts of records with up or down equal to
 * "0". It also collects sequence ids, versions and TLS values. uploadEventImmediately starts a
 * task that copies the batch into an event map, adds network details, sends it through
 * Omega.trackEvent and clears it. Both methods lock on the static transactionInfo, so they exclude
 * each other.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.cache;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config.SocketConfig;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config.StatusConfig;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.model.TransactionInfo;
import com.didichuxing.afanty.common.collector.NetworkCollector;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.omega.sdk.common.utils.OLog;

import java.util.HashMap;
import java.util.Map;

public class SocketMemCache {

    public static SocketMemCache instance;

    /**
     * Shared by every instance and used as the lock. The constructor replaces it, so building a
     * second SocketMemCache drops the held batch and changes the lock object; use getInstance.
     */
    public static TransactionInfo transactionInfo;

    public final String tlsKey = "tls";
    public final String verKey = "ver";
    public final String seqidKey = "seqid";
    public final String timeKey = "time";
    public final String upKey = "up";
    public final String downKey = "down";
    public final String typeKey = "type";
    /**
     * "uc" counts records whose down value is "0" and whose up value is not; "dc" counts records
     * whose up value is "0".
     */
    public final String ucKey = "uc";
    public final String dcKey = "dc";

    public SocketMemCache() {
        transactionInfo = new TransactionInfo();
    }

    public synchronized static SocketMemCache getInstance() {
        if (instance == null) {
            instance = new SocketMemCache();
        }
        return SocketMemCache.instance;
    }

    /**
     * The item must carry seqid, ver, tls, type, up, down and time. A missing key or a non-numeric
     * value throws, and the catch below drops the record.
     */
    public void recordTraffic(Map<String, Object> item) {
        if (StatusConfig.d()) {
            return;
        }
        synchronized (transactionInfo) {
            try {
                // The sequence ids, versions and TLS values are read first but added only after
                // the totals are stored, so a record that fails leaves no entries behind.
                String seqId = item.get(seqidKey).toString();
                String ver = item.get(verKey).toString();
                String tls = item.get(tlsKey).toString();
                // Totals are stored as JSON strings, so each record parses the stored total,
                // updates it and writes it back at the put below.
                Object countItem = transactionInfo.cacheMap.get("tf_" + item.get(typeKey).toString());
                Map<String, Object> count;
                if (countItem == null) {
                    count = null;
                } else {
                    count = JsonUtil.json2Map(countItem.toString());
                }

                if (count == null) {
                    count = new HashMap<>();
                    // The first record of a type is copied as given, without parsing.
                    count.put(typeKey, item.get(typeKey));
                    count.put(upKey, item.get(upKey));
                    count.put(downKey, item.get(downKey));
                    count.put(timeKey, item.get(timeKey));

                    // When both up and down are "0" only dc is set, because up is tested first;
                    // when neither is "0", neither counter is set.
                    if (item.get(upKey).toString().equals("0")) {
                        count.put(dcKey, 1);
                        count.put(ucKey, 0);
                    } else if (item.get(downKey).toString().equals("0")) {
                        count.put(dcKey, 0);
                        count.put(ucKey, 1);
                    }
                } else {
                    count.put(typeKey, item.get(typeKey));
                    // Example: stored up 100, down 0, time 5, uc 1; item up 0, down 40, time 3
                    // gives up 100, down 40, time 8, dc 1, uc 1.
                    count.put(upKey, Long.parseLong(count.get(upKey).toString()) + Long.parseLong((item.get(upKey).toString())));
                    count.put(downKey, Long.parseLong(count.get(downKey).toString()) + Long.parseLong((item.get(downKey).toString())));
                    count.put(timeKey, Long.parseLong(count.get(timeKey).toString()) + Long.parseLong((item.get(timeKey).toString())));

                    if (item.get(upKey).toString().equals("0")) {
                        // If the first record of this type set neither counter, the value here is
                        // null and counts as zero.
                        Object dc = count.get(dcKey);
                        count.put(dcKey, (dc == null ? 0 : Integer.valueOf(dc.toString())) + 1);
                    } else if (item.get(downKey).toString().equals("0")) {
                        Object uc = count.get(ucKey);
                        count.put(ucKey, (uc == null ? 0 : Integer.valueOf(uc.toString())) + 1);
                    }
                }
                transactionInfo.cacheMap.put("tf_" + item.get(typeKey).toString(), JsonUtil.map2Json(count));
                // seqIds is a list and keeps duplicates; verValues and tlsValues are sets and keep
                // only distinct values.
                transactionInfo.seqIds.add(seqId);
                transactionInfo.verValues.add(ver);
                transactionInfo.tlsValues.add(tls);
            } catch (ClassCastException e) {
                // Errors are printed and not rethrown, so a bad record never stops later calls.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless immediateUpload is on and all four collections hold data.
     */
    public void uploadEventImmediately() {
        synchronized (transactionInfo) {
            // The check runs under the lock, and the task reads and clears transactionInfo on
            // another thread under the same lock.
            if (!SocketConfig.immediateUpload || transactionInfo.isIncomplete()) {
                return;
            }
            try {
                new ThreadTaskObject() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName(getClass().getName());
                        synchronized (transactionInfo) {
                            Map<String, Object> beatMap = new HashMap<String, Object>();
                            // The "tf_<type>" totals sit at the top level of the event, beside the
                            // seqid, ver and tls lists.
                            beatMap.putAll(transactionInfo.cacheMap);
                            beatMap.put(seqidKey, JsonUtil.list2Json(transactionInfo.seqIds));
                            beatMap.put(verKey, JsonUtil.list2Json(transactionInfo.verValues));
                            beatMap.put(tlsKey, JsonUtil.list2Json(transactionInfo.tlsValues));
                            beatMap.put("nt", NetworkCollector.getNetworkType());
                            beatMap.put("car", NetworkCollector.getOperator());
                            // "for" is 1 when AnalysisActivityListener.isAppIn() is true, else 0.
                            beatMap.put("for", AnalysisActivityListener.isAppIn() ? 1 : 0);
                            Omega.trackEvent("omg_socket_traffic_stat", null, beatMap);
                            // The data is cleared under the same lock after trackEvent returns, so
                            // records arriving meanwhile wait and go into the next batch.
                            transactionInfo.clear();
                        }
                        // These calls run after the lock is released, so they do not block
                        // recordTraffic.
                        StatusConfig.a();
                        if (SocketConfig.diskUploadEnabled) {
                            SocketDiskCache.e().c();
                        }
                    }
                }.start();
            } catch (Exception e) {
                // Only a failure to start the task lands here; the batch is kept for a later call.
                OLog.d("uploadEventImmediatelyByMemoryCache error");
            }
        }
    }
}
