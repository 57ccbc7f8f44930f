/*
 * Collects successive card-number reads into buckets by length, from 13 to 19. Once the total
 * count reaches threshold, it produces one fitted number by taking a per-character majority vote
 * within the fullest bucket. add starts a new round if the buffer is already full, and
 * fittedNumber clears the buffer after it produces a result.
 */
package com.didi.aoe.ocr;

import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class CardNumberBuffer {

    public static final int MIN_LENGTH = 13;
    public static final int MAX_LENGTH = 19;

    /**
     * One list per length. Every key from MIN_LENGTH to MAX_LENGTH exists from construction, so
     * get never returns null for those lengths, and all strings in a list have that list's length.
     */
    public final SparseArray<List<String>> buckets = new SparseArray<>();
    public int threshold;

    /**
     * 卡号提交门限，{@link #hasEnough()} 的临界值
     *
     * @param threshold 门限值
     */
    public CardNumberBuffer(@IntRange(from = 1) int threshold) {
        this.threshold = threshold;

        for (int i = MIN_LENGTH; i <= MAX_LENGTH; ++i) {
            buckets.append(i, new ArrayList<String>());
        }
    }

    /**
     * 将单次卡号检测结果填入buffer
     *
     * @param cardNumber 单次卡号检测结果
     */
    public void add(@NonNull String cardNumber) {
        // A full buffer is emptied before the new read goes in, so a round holds at most threshold
        // reads. Reads outside 13 to 19 characters are dropped.
        if (hasEnough()) {
            clear();
        }

        if (MIN_LENGTH <= cardNumber.length() && MAX_LENGTH >= cardNumber.length()) {
            buckets.get(cardNumber.length()).add(cardNumber);
        }
    }

    /**
     * 清空一轮buffer
     */
    public void clear() {
        for (int i = MIN_LENGTH; i <= MAX_LENGTH; ++i) {
            buckets.get(i).clear();
        }
    }

    /**
     * @return fitted card number, null if no fitted number
     */
    public String fittedNumber() {
        String fitCardNumber = null;
        if (hasEnough()) {
            List<String> maxCountBucket = null;
            for (int i = MIN_LENGTH; i <= MAX_LENGTH; ++i) {
                // Strict less-than keeps the earlier bucket on a tie, so the shorter length wins.
                if (maxCountBucket == null || maxCountBucket.size() < buckets.get(i).size()) {
                    maxCountBucket = buckets.get(i);
                }
            }

            if (maxCountBucket != null) {
                // With three or more reads, each position takes its most frequent character. With
                // one or two reads, the first read is returned unchanged.
                if (maxCountBucket.size() > 2) {
                    StringBuffer fittingCardBuffer = new StringBuffer(maxCountBucket.get(0).length());
                    for (int i = 0; i < maxCountBucket.get(0).length(); ++i) {
                        // The tally is indexed by character code, so characters must have codes
                        // below 127.
                        int[] a = new int[127];
                        int max = 0;
                        char fittingChar = '0';

                        for (int k = 0; k < maxCountBucket.size(); ++k) {
                            char c = maxCountBucket.get(k).charAt(i);
                            a[c]++;

                            // Using >= lets a later character that ties the leader take over:
                            // reads 1, 7, 1, 7 at one position give '7'.
                            if (a[c] >= max) {
                                max = a[c];
                                fittingChar = c;
                            }
                        }
                        fittingCardBuffer.append(fittingChar);
                    }

                    fitCardNumber = fittingCardBuffer.toString();
                } else if (maxCountBucket.size() > 0) {
                    fitCardNumber = maxCountBucket.get(0);
                }

                clear();
            }
        }

        return fitCardNumber;
    }

    public boolean hasEnough() {
        int count = 0;
        for (int i = MIN_LENGTH; i <= MAX_LENGTH; ++i) {
            count += buckets.get(i).size();
        }

        return count >= threshold;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        for (int i = MIN_LENGTH; i <= MAX_LENGTH; ++i) {
            buffer.append(i).append(' ');
            buffer.append(buckets.get(i).size()).append(", ");
        }

        return buffer.toString();
    }
}
