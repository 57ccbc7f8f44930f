/*
 * Measures how long each map start-up stage takes and passes each stage to a registered listener
 * at most once. A caller sets the load start time and then reports stages as they happen. The init
 * stage stores the init moment, and each later stage is timed from that stored moment. A BitSet
 * kept across calls records which stages are already used up, and reset clears it so a new
 * start-up can be measured.
 */
package com.sdk.poibase;

import android.text.TextUtils;

import java.util.BitSet;

/**
 * 用于统计初始化时先试反馈
 *
 */
public class MapInitStageReporter {

    public static MapInitStageReporter instance;

    // 开始加载地图
    public static final int STAGE_MAP_INIT = 1;
    public static final String KEY_MAP_INIT = "key_map_init";

    // 第一块地图渲染
    public static final int STAGE_FIRST_TILE_RENDERING = 2;
    public static final String KEY_MAP_FIRST_TILE_RENDERING = "key_map_first_tile_rending";

    // 默认定位点显示
    public static final int STAGE_MYLOCATION_SHOW = 3;
    public static final String KEY_MAP_MYLOCATION_SHOW = "key_map_mylocation_show";

    public static final int STAGE_START_FILL = 4;
    public static final String KEY_MAP_START_FILL = "key_map_start_fill";

    public static final int STAGE_PIN_SHOW = 5;
    public static final String KEY_MAP_PIN_SHOW = "key_map_pin_show";

    public MapInitStageChangeListener listener;
    public long startTime = -1;//开始加载地图时间,小于0时表示startTime未赋值
    public long initTime = -1;//地图初始化成功时间,小于0时表示地图未初始化
    /**
     * Indexed directly by stage number. The BitSet grows past 8 bits if needed, but a negative
     * stage makes get throw IndexOutOfBoundsException.
     */
    public BitSet reportedStages = new BitSet(8);//标记已统计过的（阶段）

    public static MapInitStageReporter getInstance() {
        if (instance == null) {
            instance = new MapInitStageReporter();
        }
        return instance;
    }

    /**
     * Only the reported marks are cleared. startTime and initTime keep their values, so later
     * stages are timed from the previous init moment until init is reported again.
     */
    public void reset() {
        reportedStages.clear();
    }

    public void reportStage(int stage) {
        // With no listener nothing is marked, so the stage can still be reported once a listener
        // is set. The bit is set before the checks below, so a stage that returns early, or an
        // unknown stage number with no key, is used up without a callback.
        if (!reportedStages.get(stage) && listener != null) {
            reportedStages.set(stage);
            long timeOffset = 0L;//每阶段时间与地图初始化时间差值
            String stageKey = "";
            switch (stage) {
                // For the init stage the offset is the time since setStartTime; with startTime
                // still -1 initTime is recorded but the init stage is not passed on.
                case STAGE_MAP_INIT:
                    initTime = System.currentTimeMillis();
                    if (startTime < 0) {
                        return;
                    }
                    timeOffset = startTime;
                    stageKey = KEY_MAP_INIT;
                    break;
                case STAGE_FIRST_TILE_RENDERING:
                    if (initTime == -1) {
                        return;
                    }
                    // Example: with initTime 1000 and a report at 1350, the listener gets an
                    // offset of 350 ms.
                    timeOffset = initTime;
                    stageKey = KEY_MAP_FIRST_TILE_RENDERING;
                    break;
                case STAGE_MYLOCATION_SHOW:
                    if (initTime == -1) {
                        return;
                    }
                    timeOffset = initTime;
                    stageKey = KEY_MAP_MYLOCATION_SHOW;
                    break;
                case STAGE_START_FILL:
                    if (initTime == -1) {
                        return;
                    }
                    timeOffset = initTime;
                    stageKey = KEY_MAP_START_FILL;
                    break;
                case STAGE_PIN_SHOW:
                    if (initTime == -1) {
                        return;
                    }
                    timeOffset = initTime;
                    stageKey = KEY_MAP_PIN_SHOW;
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(stageKey)) {
                listener.onStageChanged(stage, stageKey, System.currentTimeMillis() - timeOffset);
            }
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setListener(MapInitStageChangeListener listener) {
        this.listener = listener;
    }

    public interface MapInitStageChangeListener {
        void onStageChanged(int stage, String stageKey, long timeOffset);
    }
}
