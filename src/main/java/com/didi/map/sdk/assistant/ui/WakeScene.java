package com.didi.map.sdk.assistant.ui;

/**
 * A moment in navigation when the assistant wakes by itself and asks the driver: a faster route
 * or a way round a jam was found (the driver may change route), or a fast charge is due (the
 * driver may change the destination to a charging station). Each scene gives the question added
 * to the announcement, the hint shown while listening, and the page property that tells the
 * server the scene ("key":value, for the caller to put into its JSON object).
 */
public enum WakeScene {
    FAST_ROUTE("fast_route", true, "，要换到更快的路线吗？", "你可以说：切换，或者不用了"),
    AVOID_JAM("avoid_jam", true, "，要换一条路线吗？", "你可以说：切换，或者不用了"),
    RAPID_CHARGE("rapid_charge", false, "，要去附近的充电站吗？", "你可以说：去充电站，或者不用了");

    private final String sceneName;
    private final boolean changeRoute;
    private final String wakeSceneContents;
    private final String customListeningContents;

    WakeScene(String sceneName, boolean changeRoute, String wakeSceneContents, String customListeningContents) {
        this.sceneName = sceneName;
        this.changeRoute = changeRoute;
        this.wakeSceneContents = wakeSceneContents;
        this.customListeningContents = customListeningContents;
    }

    public boolean isChangeRouteWakeScene() {
        return changeRoute;
    }

    public boolean isModifyDestWakeScene() {
        return !changeRoute;
    }

    /** The question spoken after the scene's announcement. */
    public String getWakeSceneContents() {
        return wakeSceneContents;
    }

    /** The hint shown while the assistant listens in this scene. */
    public String getCustomListeningContents() {
        return customListeningContents;
    }

    public String getPageProperties() {
        return "\"wake_scene\":\"" + sceneName + "\"";
    }
}
