package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.List;

/**
 * No-op implementation of IMSessionCallback, so a listener overrides only the callbacks it needs.
 */
public class IMSessionCallbackAdapter implements IMSessionCallback {

    /**
     * Session的状态更新回调（全部Session）
     *
     * @param sessions
     */
    @Override
    public void onSessionStatusUpdate(List<IMSession> sessions) {

    }

    /**
     * 首次加载Session的回调（全部Session）
     *
     * @param sessions
     */
    @Override
    public void onSessionLoad(List<IMSession> sessions) {

    }

    /**
     * Session 操作结果的回调
     *
     * @param sessions
     * @param optRet 操作结果
     */
    @Override
    public void onSessionOptionResult(List<IMSession> sessions, int optRet) {

    }
}
