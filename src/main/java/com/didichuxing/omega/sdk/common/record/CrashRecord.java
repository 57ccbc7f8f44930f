package com.didichuxing.omega.sdk.common.record;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The record of one crash: its id, and its sequence number among the crash records of this run
 * (the files a crash leaves, such as a heap dump, are named by both).
 */
public class CrashRecord {
    private static final AtomicLong SEQ = new AtomicLong();

    private final String recordId;
    private final long seq;

    public CrashRecord() {
        recordId = UUID.randomUUID().toString().replace("-", "");
        seq = SEQ.incrementAndGet();
    }

    public String getRecordId() {
        return recordId;
    }

    public long getSeq() {
        return seq;
    }
}
