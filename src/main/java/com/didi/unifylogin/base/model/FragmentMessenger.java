package com.didi.unifylogin.base.model;

import com.didi.unifylogin.base.net.LoginScene;

/**
 * What the pages of one login flow hand on to each other: the phone and code entered, the session
 * the service gave, and the scene of the flow.
 */
public class FragmentMessenger {
    private LoginScene scene = LoginScene.SCENE_LOGIN;
    private String cell;
    private String newCell;
    private String code;
    private String newCode;
    private String sessionId;
    private String email;
    private String newEmail;
    private String hideEmail;
    private String channel;
    private int userType;

    public LoginScene getScene() {
        return scene;
    }

    public FragmentMessenger setScene(LoginScene scene) {
        this.scene = scene;
        return this;
    }

    public int getSceneNum() {
        return scene == null ? LoginScene.SCENE_UNDEFINED.getSceneNum() : scene.getSceneNum();
    }

    public String getCell() {
        return cell;
    }

    public FragmentMessenger setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getNewCell() {
        return newCell;
    }

    public FragmentMessenger setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public String getCode() {
        return code;
    }

    public FragmentMessenger setCode(String code) {
        this.code = code;
        return this;
    }

    public String getNewCode() {
        return newCode;
    }

    public FragmentMessenger setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public FragmentMessenger setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public FragmentMessenger setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public FragmentMessenger setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public String getHideEmail() {
        return hideEmail;
    }

    public FragmentMessenger setHideEmail(String hideEmail) {
        this.hideEmail = hideEmail;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public FragmentMessenger setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public FragmentMessenger setUserType(int userType) {
        this.userType = userType;
        return this;
    }
}
