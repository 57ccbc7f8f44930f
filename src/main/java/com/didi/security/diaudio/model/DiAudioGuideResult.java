package com.didi.security.diaudio.model;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;

/**
 * The voiceprint guide answer: the texts and images of the pages, the agreement, the recording
 * rules, the behaviour collection switches and the page colours.
 */
@Keep
public class DiAudioGuideResult extends BaseInnerResult {
    public CopyWriting guideCopyWriting;
    public Agreement guideAgreement;
    public Recording guideRecording;
    public Steady steady;
    public GuideResponseResult.ViewColor guideViewColor;

    /** Texts of the guide page and the images of the guide and detect pages. */
    @Keep
    public static class CopyWriting extends BaseInnerResult {
        public String title1;
        public String title2;
        public String title3;
        public String title4;
        public String image1;
        /** Shown while the face is not centred. */
        public String image2;
        /** Shown once the face is in place. */
        public String image3;
        /** The sound wave shown while recording. */
        public String image4;
    }

    @Keep
    public static class Agreement extends BaseInnerResult {
        public boolean defaultChecked;
        public String agreementTitle;
        public String agreementExplanation;
        public String agreementH5;
    }

    /** Durations and intervals in seconds unless named otherwise. */
    @Keep
    public static class Recording extends BaseInnerResult {
        /** "WEAK_INTERCEPTION" lets the user go on without reading the guide. */
        public String recordingGuideType;
        /** The text to read aloud. */
        public String recordingCopyWriting;
        public int recordingDuration;
        public int recordingTimeout;
        public int recordingFaceDetectionDuration;
        /** Milliseconds between two face checks while recording. */
        public int recordingFaceCheckInterval;
        /** Milliseconds between two volume samples. */
        public long recordingVolumeCheckInterval;
        public int recordingVolumeCheckDecibel;
        /** Percent of the samples that must be loud enough. */
        public float recordingVolumeCheckProportion;
    }

    /** Behaviour collection: switches are "1" for on, numbers come as strings. */
    @Keep
    public static class Steady extends BaseInnerResult {
        public String isUpload;
        public String isFaceBehaviorData;
        public String isFaceKeyPointsData;
        public String isFaceActionData;
        public String isFaceBufferData;
        public String isFaceKeyPointsInterval;
        public String isFaceKeyBufferInterval;
        public String faceBehaviorDataMaxLength;
    }
}
