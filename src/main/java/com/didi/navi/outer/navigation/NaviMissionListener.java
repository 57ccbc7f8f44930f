package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;

/**
 * Hears of the missions guidance offers during a drive (a question to the driver shown as a
 * dialog, such as confirming a road event): show one, or hide the one shown.
 */
public interface NaviMissionListener {

    void needShowMission(NaviMissionInfo missionInfo);

    void needHideMission();

    /**
     * A mission as the listener gets it: its id, route and type, its title and title picture,
     * where it stands, and the buttons the dialog offers.
     */
    class NaviMissionInfo {
        public long missionId;
        public String routeId;
        public int missionType;
        public String missionTitle;
        public String missionTitlePicUrl;
        public LatLng missionPos;
        public ArrayList<Button> buttonList = new ArrayList<>();

        @Override
        public String toString() {
            return "NaviMissionInfo{missionId=" + missionId + ", routeId=" + routeId + ", missionType=" + missionType
                    + ", missionTitle=" + missionTitle + ", missionPos=" + missionPos + ", buttons=" + buttonList.size() + "}";
        }
    }

    /**
     * A mission as guidance delivers it to the navigation view: what the listener gets, plus the
     * event data the map draws for it.
     */
    class NavInternalMissionInfo extends NaviMissionInfo {
        public byte[] eventData;
    }

    /**
     * One of a mission dialog's buttons: its type, title, picture and the value it answers.
     */
    class Button {
        public long buttonType;
        public String buttonTitle;
        public String buttonPicUrl;
        public long buttonValue;
    }
}
