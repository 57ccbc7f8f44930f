/*
 * Times repeated calls in wall-clock milliseconds: start() stores the current time, and stop()
 * adds the time since then to a running total, increments the count, recomputes the average and
 * logs all three at debug level under the tag.
 */
package com.didi.aoe.stat;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * 简单对指定调用的耗时分析
 */
public final class TimeStat {

    public String tag;
    public long startTime;
    public long totalTime;
    public long avgTime;
    public long count;
    public final Logger logger;
    public final boolean enabled = true;

    public TimeStat(String tag) {
        this.logger = LoggerFactory.getLogger("TimeStat");
        this.tag = tag;
    }

    public long getAvgTime() {
        return avgTime;
    }

    public long stop() {
        if (enabled) {
            long diff = System.currentTimeMillis() - startTime;
            totalTime += diff;
            count += 1;
            // Integer division truncates, so 25 ms over 2 calls averages 12.
            avgTime = totalTime / count;
            logger.debug(tag + ": total operation: " + count + ", process time: " + diff
                    + "ms, avg time: "
                    + avgTime + "");
            return diff;
        }
        return -1;
    }

    public void start() {
        if (enabled) {
            startTime = System.currentTimeMillis();
        }
    }
}
