package com.didi.navi.core.model;

import java.util.List;

/**
 * The prompts guidance meant to speak on a route but lost, as the engine reports them for the
 * trace upload. The engine fills each voiceInfo through setIndex, setTargetKind, setTtsContent and
 * setCheckPos; the trace writer reads the same values as the event index, event kind, text and
 * missed-voice check positions.
 */
public class NavLostVoicesInfo {
    private long routeId;
    private List<voiceInfo> voicesList;

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public List<voiceInfo> getVoicesList() {
        return voicesList;
    }

    public void setVoicesList(List<voiceInfo> voicesList) {
        this.voicesList = voicesList;
    }

    public static class voiceInfo {
        private int distanceKind;
        private int eventIndex;
        private int eventKind;
        private String ttsText;
        private String missedTtsInfo;

        public int getDistanceKind() {
            return distanceKind;
        }

        public void setDistanceKind(int distanceKind) {
            this.distanceKind = distanceKind;
        }

        public int getEventIndex() {
            return eventIndex;
        }

        public void setIndex(int index) {
            this.eventIndex = index;
        }

        public int getEventKind() {
            return eventKind;
        }

        public void setTargetKind(int targetKind) {
            this.eventKind = targetKind;
        }

        public String getTtsText() {
            return ttsText;
        }

        public void setTtsContent(String ttsContent) {
            this.ttsText = ttsContent;
        }

        /** The check positions of the lost voice, a JSON array. */
        public String getMissedTtsInfo() {
            return missedTtsInfo;
        }

        public void setCheckPos(String checkPos) {
            this.missedTtsInfo = checkPos;
        }
    }
}
