package com.didi.ladder.multistage.listener

import com.didi.ladder.multistage.config.LAStageMoveStyle
import com.didi.ladder.multistage.config.StageBean

/**
 * The panel's moves, heard by its owner; each event does nothing unless overridden.
 */
interface LAStagePanelSlideListener {

    /** The panel reached another stage. */
    fun onStageChanged(bean: StageBean) {}

    /** The visible height changed by a move that follow configs track. */
    fun onStagePanelScrollWithFollowConfig(visibleHeight: Int) {}

    /** A release chose the stage it moves to. */
    fun onStagePanelSlideBefore(targetStage: Int) {}

    fun onStagePanelSlideStart(visibleHeight: Int, style: LAStageMoveStyle) {}

    fun onStagePanelSlideChanging(visibleHeight: Int, style: LAStageMoveStyle, scrollY: Int) {}

    fun onStagePanelSlideEnd(visibleHeight: Int) {}
}
