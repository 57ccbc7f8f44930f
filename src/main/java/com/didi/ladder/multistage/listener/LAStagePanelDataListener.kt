package com.didi.ladder.multistage.listener

import com.didi.ladder.multistage.config.LAStageFollowConfig
import com.didi.ladder.multistage.view.LASuspendViewConfig

/**
 * What the panel asks its owner for: the stage heights, the content height, the release
 * threshold, the follow ranges and the floating views beside the panel.
 */
interface LAStagePanelDataListener {

    /** The visible heights the panel rests at, lowest first; null for none. */
    fun stagePanelHeights(): IntArray?

    /** The content's own height, 0 or less to leave it as laid out. */
    fun customHeightInStagePanel(): Int

    /** How far a release must move before the panel goes to another stage; 0 or less: 30dp. */
    fun adsorbThresholdInStagePanel(): Int

    /** The visible-height ranges the mask, navi, handle and card follow; null for none. */
    fun followConfigInStagePanel(): LAStageFollowConfig?

    fun leftSuspendViewsInStagePanel(): List<LASuspendViewConfig>?

    fun rightSuspendViewsInStagePanel(): List<LASuspendViewConfig>?
}
