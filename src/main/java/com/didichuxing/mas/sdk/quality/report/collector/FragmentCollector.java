/*
 * Records fragment lifetimes in a shared static queue of weak-reference keepers. trackFragment
 * appends a keeper stamped with its creation time, and markStopped stamps a stop time on one
 * unstopped keeper. describeFragments and getLastFragmentName read the queue back. Fragments are
 * held weakly, so a tracked fragment can still be garbage collected while its name and times
 * remain readable.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.annotation.TargetApi;

import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.mas.sdk.quality.report.utils.BoundedLinkedQueue;
import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;

/**
 * Fragment 采集
 */
public class FragmentCollector {

    public static BoundedLinkedQueue<FragmentKeeper> keepers = new BoundedLinkedQueue<>(MASConfig.fragmentQueueCapacity);

    /**
     * 获取最后追踪的Fragment名称
     */
    public static String getLastFragmentName() {
        // Returns empty when the queue yields no last keeper or when that keeper's fragment has
        // already been collected.
        FragmentKeeper keeper = keepers.getLast();
        if (keeper == null || keeper.get() == null) {
            return "";
        }
        return keeper.fragmentName;
    }

    public static String describeFragments() {
        StringBuilder sb = new StringBuilder();

        Iterator<FragmentCollector.FragmentKeeper> iterator = keepers.iterator();

        while (iterator.hasNext()) {
            FragmentCollector.FragmentKeeper keeper = iterator.next();
            if (keeper != null) {
                sb.append(keeper.fragmentName)
                        .append(" ● ")
                        .append(CommonUtil.formatDate(keeper.createdAt))
                        .append(" ➜ ");

                // A keeper without a stop time is shown with "... ✘", and a stopped one with its
                // stop time and "✔".
                if (keeper.stoppedAt == null) {
                    sb.append("... ✘\n");
                } else {
                    sb.append(CommonUtil.formatDate(keeper.stoppedAt))
                            .append(" ✔\n");
                }
            }
        }

        return sb.toString();
    }

    /**
     * 将最早的一个未停止的Fragment标记为已停止
     */
    @TargetApi(9)
    public static void markStopped(Object fragment) {
        // Walks from newest to oldest and halts at the first keeper that is already stopped, so it
        // picks the oldest entry in the newest run of unstopped keepers. With [A stopped, B, C],
        // it marks B. Nothing is marked if that keeper's fragment was collected.
        FragmentKeeper lowestKeeper = null;
        Iterator<FragmentKeeper> iterator = keepers.descendingIterator();
        while (iterator.hasNext()) {
            FragmentKeeper keeper = iterator.next();
            if (keeper.stoppedAt != null) {
                break;
            }
            lowestKeeper = keeper;
        }

        if (lowestKeeper != null && lowestKeeper.get() != null) {
            lowestKeeper.stoppedAt = new Date();
        }
    }

    public static void trackFragment(Object fragment) {
        FragmentKeeper fragmentKeeper = new FragmentKeeper(fragment);
        fragmentKeeper.createdAt = new Date();
        keepers.add(fragmentKeeper);
    }

    public static class FragmentKeeper extends WeakReference<Object> {

        public String fragmentName;
        public Date createdAt;
        public Date stoppedAt;

        /**
         * The fragment must be non-null, because its class name is read here and kept as a plain
         * string.
         */
        public FragmentKeeper(Object fragment) {
            super(fragment);
            Class<?> fragmentClazz = fragment.getClass();
            this.fragmentName = CommonUtil.shortenClassName(fragmentClazz.getName());
        }

    }
}
