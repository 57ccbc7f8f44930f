package com.didi.safety.onesdk.business.model;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.util.List;

/**
 * The guide answer that every OneSDK business turns its own server answer into: one card per
 * page to collect, with its layout, switches, thresholds and texts.
 */
public class GuideResponseResult extends BaseInnerResult {
    public List<Card> cards;
    public boolean lowQualityFileCollectSwitch;
    public boolean userGuide;
    public String guideNote1;
    public String guideNote2;
    public int waterMarking;

    /**
     * One page of a collection. Scores left negative mean the server sent none, and the business
     * then puts its own default in.
     */
    public static class Card {
        public String cardName;
        public int algoType;
        /** 2 lays the page out upright, 1 sideways. */
        public int typesetting;
        public boolean algoModelSwitch;
        public boolean screenModelSwitch;
        public boolean voicebroadcastSwitch;
        public boolean flashlightSwitch;
        public boolean guidePageSwitch;
        public boolean confirmUploadPageSwitch;
        public boolean albumUploadSwitch;
        public int albumUploadImgLength;
        public int albumUploadImgSize;
        /** Seconds of video to record. */
        public int videoLength;
        public float videoCompressRatio;
        public float screenImgCompressRatio;
        public float detectBadFrameRatio;
        /** Milliseconds before the detection gives up; 0 means never. */
        public int timeOutSec;
        public int failRetryTimes;
        public int alivePlan;
        public int featureNumbers;
        public String oneStopModel;
        public String isRealTimeUpload;
        public String sceneType;
        public float offsetX;
        public float offsetY;
        public float screenLicenseScore = -1;
        public float blurThreshold = -1;
        public float reflectiveScore = -1;
        public float toFarScore = -1;
        public float toCloseScore = -1;
        /** The detection's confidence below which a card counts as not surely recognised. */
        public float dectConf;
        public String cardImgDesc;
        public String hintWriting;
        public String hintWritingTitle;
        public String confirmUploadPageHintWriting;
        public String guideRedirectWriting;
        public String linkWriting;
        public String linkAddress;
        public String previewUrl;
        public String outlineUrl;
        public String guidePageFrameUrl;
        public String collectPageFrameUrl;
        /** Names of the cards that may be collected instead of this one. */
        public List<String> backupCard;
        public ViewColor viewColor;

        public boolean isVertical() {
            return typesetting == 2;
        }
    }

    /** Colours of a page, as "#RRGGBB" strings. */
    public static class ViewColor {
        public String themeColor;
        public String gradientStartColor;
        public String gradientEndColor;
    }
}
