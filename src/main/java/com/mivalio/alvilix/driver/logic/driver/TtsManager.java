package com.mivalio.alvilix.driver.logic.driver;

import android.text.TextUtils;

import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Content;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSManager;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSPriority;

/**
 * The driver's spoken messages: a push message is read out (its title, then its summary) in the
 * messages' own queue category, and what is still waiting of it goes once its page closes.
 */
public class TtsManager {

    /** Queue category of spoken push messages (chosen here). */
    static final int CATEGORY_INFO = 3;

    private static final TtsManager INSTANCE = new TtsManager();

    private TtsManager() {
    }

    public static TtsManager getInstance() {
        return INSTANCE;
    }

    public void playInfo(Info info) {
        String text = spokenText(info);
        if (!TextUtils.isEmpty(text)) {
            TTSManager.getInstance().speakWithCategory(text, TTSPriority.P3, CATEGORY_INFO);
        }
    }

    /** The message's page has closed: its speech that has not started is dropped. */
    public void onInfoClosed(Info info) {
        TTSManager.getInstance().remove(spokenText(info));
    }

    static String spokenText(Info info) {
        Content content = info.getContent();
        if (content == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.title)) {
            text.append(content.title);
        }
        if (!TextUtils.isEmpty(content.summary)) {
            if (text.length() > 0) {
                text.append("，");
            }
            text.append(content.summary);
        }
        return text.toString();
    }

    /** Stops what is spoken now and what waits. */
    public void stopPlaying() {
        TTSManager.getInstance().stopPlaying();
    }

    /** Reads out a text about an order at once, ahead of what waits. */
    public void playText(Order order, String text) {
        PLog.i("TtsManager", "Play for order " + (order == null ? 0 : order.oid));
        TTSManager.getInstance().speakNow(text);
    }
}
