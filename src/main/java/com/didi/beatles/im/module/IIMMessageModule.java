package com.didi.beatles.im.module;

import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack;
import com.didi.beatles.im.plugin.IMPluginDbCallBack;

/**
 * The messages of the signed-in user's IM database, as the SDK's pages and plugins read and write them.
 */
public interface IIMMessageModule {

    /**
     * The plugin messages of session {@code sid} beside message {@code mid} in the direction of
     * {@code mode}, at most {@code count} of them (all for a count below 1), nearest first.
     */
    void loadHistoryMessageByMid(long sid, long mid, int count, IMPluginDBSearchCallBack.SEARCHMODE mode,
                                 IMPluginDBSearchCallBack callBack);

    /** Sets the plugin content of message {@code mid} of session {@code sid}, making the message if it isn't stored. */
    void insertOrReplacePlugin(long sid, long mid, String plugin, IMPluginDbCallBack callBack);
}
