package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * The scene of a network locate request, sent as its ordinal: SCENE_NORMAL (0) or SCENE_NAVI (1).
 */
public enum NLPSceneEnum {
    normal,
    navi
}
