/*
 * Time-ordered cache of TimeInterface items backed by a concurrent queue. addData checks each item
 * against the last accepted one, for minimum spacing and optionally for an equal timestamp. It
 * then appends the item and trims old entries with Utils.removeExpiryData. Readers can copy
 * everything, the newest N items or a half-open time range, or drain the queue. mLastData is
 * tracked apart from the queue, so clear and pollAllData leave it set and later checks still
 * compare against it.
 */
package com.didichuxing.tracklib.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.tracklib.model.TimeInterface;
import com.didichuxing.tracklib.util.L;
import com.didichuxing.tracklib.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 缓存数据集合
 */
public class CacheCollection<T extends TimeInterface> {

    private static final String TAG = "CacheCollection";

    // 存放的数据
    private Queue<T> mDataSource;
    // 最新一次数据
    private T mLastData;
    // 是否允许时间相同的数据
    private boolean isDuplicateAllowed;
    // 过期时间，若大于该时间的缓存数据，则自动删除
    private long mMillisExpiry;
    // 时间间隔，若相邻两数据的时间戳差值小于该值，将不会添加到集合
    private long mMillisInterval;

    public CacheCollection(long millisExpiry) {
        this(millisExpiry, true);
    }

    public CacheCollection(long millisExpiry, boolean isDuplicateAllowed) {
        mDataSource = new ConcurrentLinkedQueue<T>();
        // An interval of 0 turns the spacing filter off until setMillisInterval sets a positive
        // value.
        mMillisInterval = 0;
        mMillisExpiry = millisExpiry;
        this.isDuplicateAllowed = isDuplicateAllowed;
    }

    /**
     * 添加数据
     *
     * @param t 需要添加的数据
     */
    public void addData(T t) {
        if (t == null) {
            return;
        }

        // A rejected item leaves mLastData unchanged, so the next item is still compared with the
        // last accepted one.
        if (!isDataIntervalValid(t)) {
            return;
        }

        // 不允许数据重复
        if (!isDataDuplicateValid(t)) {
            return;
        }

        mDataSource.add(t);

        // 移除不满足要求的旧数据
        Utils.removeExpiryData(mDataSource, mMillisExpiry);

        mLastData = t;
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        mDataSource.clear();
    }

    /**
     * 获取过期时间，单位：毫秒
     */
    public long getExpiryMillis() {
        return mMillisExpiry;
    }

    public long getMillisInterval() {
        return mMillisInterval;
    }

    /**
     * 集合是否为空
     *
     * @return true:空；false:非空
     */
    public boolean isEmpty() {
        return mDataSource.isEmpty();
    }

    /**
     * With an oldest item at now minus 5000 ms and millis 3000, the result is true; an empty cache
     * gives false.
     */
    public boolean isOverflow(final long millis) {
        final T firstData = retrieveFirstData();
        return firstData != null && System.currentTimeMillis() - firstData.getTimeStamp() >= millis;
    }

    /**
     * 获取并清除所有数据
     *
     * @return 当前保存的所有数据
     */
    public List<T> pollAllData() {
        List<T> result = new LinkedList<>();
        T t;
        while ((t = mDataSource.poll()) != null) {
            result.add(t);
        }
        return result;
    }

    /**
     * 获取所有数据
     *
     * @return 当前保存的所有数据
     */
    public List<T> retrieveData() {
        return new ArrayList<>(mDataSource);
    }

    public List<T> retrieveData(int number) {
        List<T> result = new ArrayList<>(number);
        int index = 0;

        // Keeps the newest items: with 10 stored and number 3, skipNumber is 7, so the 8th to 10th
        // are returned. A negative number makes the ArrayList constructor throw.
        int skipNumber = mDataSource.size() - number;
        if (skipNumber < 0) {
            skipNumber = 0;
        }

        // 跳过前面的数据
        for (T t : mDataSource) {
            if (++index > skipNumber) {
                result.add(t);
            }
        }

        return result;
    }

    public List<T> retrieveData(long startMillis, long endMillis) {

        L.i("[CacheCollection] startMillis: " + startMillis + " endMillis: " + endMillis +" size: "+mDataSource.size());
        List<T> result = new LinkedList<>();
        // Range is [startMillis, endMillis): with 1000 to 2000, 1000 is included and 2000 is not.
        // Non-positive bounds, or an end not after the start, give an empty list.
        if (startMillis > 0 && endMillis > 0 && endMillis > startMillis) {
            for (T t : mDataSource) {
                if (t.getTimeStamp() >= startMillis && t.getTimeStamp() < endMillis) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    /**
     * 获取最早的一条数据
     */
    public T retrieveFirstData() {
        return mDataSource.peek();
    }

    /**
     * 获取最新的一条数据
     */
    @Nullable
    public T retrieveLastData() {
        return mLastData;
    }

    public void setDuplicateAllowed(boolean duplicateAllowed) {
        isDuplicateAllowed = duplicateAllowed;
    }

    /**
     * @param milliSeconds 过期时间  milliseconds
     */
    public void setExpiryMillis(long milliSeconds) {
        mMillisExpiry = milliSeconds;
    }

    public void setMillisInterval(long millisInterval) {
        mMillisInterval = millisInterval;
    }

    public int size() {
        return mDataSource.size();
    }

    // 是否允许数据重复，false：不允许重复，同一时间的数据将不会被保存
    private boolean isDataDuplicateValid(@NonNull T t) {
        // Only the latest accepted item is compared, so an equal timestamp further back in the
        // queue is not detected.
        return isDuplicateAllowed || mLastData == null || t.getTimeStamp() != mLastData.getTimeStamp();
    }

    // 判断数据间隔是否满足要求
    private boolean isDataIntervalValid(@NonNull T t) {
        boolean isValid = true;
        // 时间间隔有效，且之前有数据
        if (mMillisInterval > 0 && mLastData != null) {
            // 当前数据
            long currentTimeStamp = t.getTimeStamp();
            // 之前数据
            long lastTimeStamp = mLastData.getTimeStamp();
            // 新数据的时间比旧数据的时间大，且差值小于时间间隔，则过滤
            long diff = currentTimeStamp - lastTimeStamp;
            // Only forward gaps are filtered: with an interval of 100, an item 40 ms after the
            // last is dropped, one 100 ms after is kept, and an equal or earlier timestamp passes.
            if (diff > 0 && diff < mMillisInterval) {
                isValid = false;
            }
        }
        return isValid;
    }
}
