package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Content;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;

import java.util.List;

/**
 * A notice of the home page's notice card: a stored push message of one category (1 announcement,
 * 2 activity, 3 course), with the text of its entry to the category's list.
 */
public class NoticeInfo2 {

    public String id;
    public String title;
    public String summary;
    public int msgCategory;
    public String entryDesc;

    /**
     * The first message of the category in the list (the list comes newest first) that has not
     * passed its deadline (0: none), or null.
     */
    public static NoticeInfo2 getNoticeData(List<Info> infos, int category) {
        long now = System.currentTimeMillis();
        for (Info info : infos) {
            if (info.categories != category || (info.deadline > 0 && info.deadline < now)) {
                continue;
            }
            NoticeInfo2 notice = new NoticeInfo2();
            notice.id = info.id;
            notice.msgCategory = category;
            Content content = info.getContent();
            if (content != null) {
                notice.title = content.title;
                notice.summary = content.summary;
            }
            notice.entryDesc = App.getContext().getString(R.string.notice_entry_more);
            return notice;
        }
        return null;
    }
}
