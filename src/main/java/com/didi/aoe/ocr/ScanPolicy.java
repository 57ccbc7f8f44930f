package com.didi.aoe.ocr;

import androidx.annotation.NonNull;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.process.Processor;

import java.util.ArrayList;
import java.util.List;

/**
 * How a bank card scan judges its frames: the filters that drop a detected box or a read text,
 * the processors that turn a read number into the one handed back, and how long a scan waits
 * for a result before it reports a timeout.
 */
public final class ScanPolicy {

    /** Milliseconds a scan waits for a result when the policy names no timeout. */
    public static final long DEFAULT_TIMEOUT = 30000;

    private final List<Filter<DetectInfo>> detectFilters;
    private final List<Filter<RecongnitionInfo>> recognizeFilters;
    private final List<Processor<String, String>> processors;
    private final long timeout;

    private ScanPolicy(Builder builder) {
        detectFilters = new ArrayList<>(builder.detectFilters);
        recognizeFilters = new ArrayList<>(builder.recognizeFilters);
        processors = new ArrayList<>(builder.processors);
        timeout = builder.timeout;
    }

    public List<Filter<DetectInfo>> getDetectFilters() {
        return detectFilters;
    }

    public List<Filter<RecongnitionInfo>> getRecognizeFilters() {
        return recognizeFilters;
    }

    public List<Processor<String, String>> getProcessors() {
        return processors;
    }

    public long getTimeout() {
        return timeout;
    }

    public static final class Builder {
        private final List<Filter<DetectInfo>> detectFilters = new ArrayList<>();
        private final List<Filter<RecongnitionInfo>> recognizeFilters = new ArrayList<>();
        private final List<Processor<String, String>> processors = new ArrayList<>();
        private long timeout = DEFAULT_TIMEOUT;

        public Builder addDetectFilter(@NonNull Filter<DetectInfo> filter) {
            detectFilters.add(filter);
            return this;
        }

        public Builder addRecognizeFilter(@NonNull Filter<RecongnitionInfo> filter) {
            recognizeFilters.add(filter);
            return this;
        }

        public Builder addProcessor(@NonNull Processor<String, String> processor) {
            processors.add(processor);
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /** Takes over another policy's filters, processors and timeout. */
        public Builder copyFrom(@NonNull ScanPolicy policy) {
            detectFilters.addAll(policy.detectFilters);
            recognizeFilters.addAll(policy.recognizeFilters);
            processors.addAll(policy.processors);
            timeout = policy.timeout;
            return this;
        }

        public ScanPolicy build() {
            return new ScanPolicy(this);
        }
    }
}
