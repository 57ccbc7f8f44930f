/*
 * Builds voice messages as NavVoiceText_V2 objects through one static factory that copies each
 * argument into the field of the same name inherited from NavVoiceText.
 */
package com.didi.hawiinav.core.model;

import com.didi.navi.core.model.NavVoiceText;

/**
 * 新版语音message
 */
public class NavVoiceText_V2 extends NavVoiceText {
    /**
     * The declared return type is the base NavVoiceText, although the object is always a
     * NavVoiceText_V2. The voiceData array is stored by reference, so later changes the caller
     * makes to that array show up in the message.
     */
    public static NavVoiceText create(String voiceId, String voiceText, int voiceType, int time,
                                      int priority, int prioritySectionId, int vbdCrossId,
                                      int vbdWhole, byte[] voiceData, int filePathLen, long cycleBeginTime, long cycleEndTime) {
        NavVoiceText_V2 navVoiceText = new NavVoiceText_V2();

        navVoiceText.voiceId = voiceId;
        navVoiceText.voiceText = voiceText;
        navVoiceText.voiceType = voiceType;
        navVoiceText.time = time;
        navVoiceText.priority = priority;
        navVoiceText.prioritySectionId = prioritySectionId;
        navVoiceText.vbdCrossId = vbdCrossId;
        navVoiceText.vbdWhole = vbdWhole;
        navVoiceText.voiceData = voiceData;
        navVoiceText.filePathLen = filePathLen;
        navVoiceText.cycleBeginTime = cycleBeginTime;
        navVoiceText.cycleEndTime = cycleEndTime;

        return navVoiceText;
    }
}
