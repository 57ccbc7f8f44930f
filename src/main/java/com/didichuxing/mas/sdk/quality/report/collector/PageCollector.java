package com.didichuxing.mas.sdk.quality.report.collector;

import android.annotation.TargetApi;

import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.mas.sdk.quality.report.utils.BoundedLinkedQueue;
import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;

public class PageCollector {

    /**
     * Weakly references the page object so the queue does not keep finished pages alive; the name
     * and times remain after the referent is collected.
     */
    public static class PageKeeper extends WeakReference<Object> {
        public String pageName;
        public Date startTime;
        public Date endTime;

        public PageKeeper(Object referent) {
            super(referent);
            // String scenes are used as their own name; any other object is named by its class, so
            // a null scene throws here.
            String pageName = referent instanceof String ? (String) referent : referent.getClass().getName();
            this.pageName = CommonUtil.shortenClassName(pageName);
        }
    }

    /**
     * 收集页面路径用
     */
    public static BoundedLinkedQueue<PageKeeper> pageQueue = new BoundedLinkedQueue<>(MASConfig.pageQueueSize);

    /**
     * 描述当前的页面信息
     *
     * @return 例如: 我们的显示结果如下 ：对 -A,B,C-  页面产生的用户行为
     * A • 19:57:52 ➜ 19:57:53 ✔
     * B • 19:57:54 ➜ 19:57:54 ✔
     * C • 19:57:55 ➜ 19:57:56 ✔
     * C • 19:57:56 ➜ ... ✘
     * 示例中的状态描述：   路径有 ABC 共3个页面
     * --------------------- A B -----都已完成
     * --------------------- C --正在操作中....
     */
    public static String describePages() {
        StringBuilder pathMsg = new StringBuilder();
        for (PageKeeper keeper : pageQueue) {
            if (keeper == null) {
                continue;
            }
            pathMsg.append(keeper.pageName).append(" ● ").append(CommonUtil.formatTime(keeper.startTime)).append(" ➜ ");
            // A page with no end time is shown as still open, marked with a cross.
            if (keeper.endTime == null) {
                pathMsg.append("... ✘\n");
            } else {
                pathMsg.append(CommonUtil.formatTime(keeper.endTime)).append(" ✔\n");
            }
        }
        return pathMsg.toString();
    }

    /**
     * 获取当前页面信息
     */
    public static String getCurrentPage() {
        PageKeeper lastPage = pageQueue.getLast();
        // An entry whose page object has been collected is treated as no current page.
        if (lastPage != null && lastPage.get() != null) {
            return lastPage.pageName;
        }
        return "";
    }

    /**
     * 记录页面退出事件<br>
     * 如果页面退出事件 已经存在， 则不再记录<br>
     *
     * @param scene 退出页面
     */
    @TargetApi(9)
    public static void markPageExit(Object scene) {
        PageKeeper exceptionScene = null;
        // Walks newest to oldest and stops at the first open entry whose page is the scene; if none
        // matches, exceptionScene ends as the oldest of the open pages after the newest closed one.
        boolean trailing = true;
        for (Iterator<PageKeeper> iterator = pageQueue.descendingIterator(); iterator.hasNext(); ) {
            PageKeeper next = iterator.next();
            if (next.endTime != null) {
                trailing = false;
            } else if (scene != null && scene.equals(next.get())) {
                exceptionScene = next;
                break;
            } else if (trailing) {
                exceptionScene = next;
            }
        }
        // No end time is set if that page object has already been collected, or if every recent
        // entry is already closed.
        if (exceptionScene != null && exceptionScene.get() != null) {
            exceptionScene.endTime = new Date();
        }
    }

    /**
     * 记录页面进入事件<br>
     *
     * @param scene 进入页面
     */
    public static void recordPageEnter(Object scene) {

        PageKeeper pageKeeper = new PageKeeper(scene);
        pageKeeper.startTime = new Date();
        pageQueue.add(pageKeeper);
    }

}
