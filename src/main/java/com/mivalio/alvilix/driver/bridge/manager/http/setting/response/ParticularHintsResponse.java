/*
 * Per-order hints: the order id, a list of scene-tagged ParticularHint entries (each with hint
 * text, TTS and titled HintDetail content lists), and an OrderCancelInfo with its own id and TTS.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.response;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

@KeepAnnotation
public class ParticularHintsResponse implements Serializable {

    public long oid;
    public List<ParticularHint> particularHints;
    public OrderCancelInfo orderCancelInfo;

    @KeepAnnotation
    public static class OrderCancelInfo implements Serializable {
        /**
         * Carries its own oid next to the outer response's oid.
         */
        public long oid;
        public String tts;
    }

    @KeepAnnotation
    public static class ParticularHint implements Serializable {
        public int scene;//场景
        public String hint;
        public String tts;
        public List<HintDetail> detailItems;
    }

    @KeepAnnotation
    public static class HintDetail implements Serializable {
        public String title; // 标题
        public List<String> contents;//内容列表
    }
}
