package com.didi.unifylogin.base.net;

/**
 * What a login flow is for; its number goes with the requests of that flow.
 */
public enum LoginScene {
    SCENE_UNDEFINED(0),
    SCENE_LOGIN(1),
    SCENE_CODE_LOGIN(2),
    SCENE_PWD_LOGIN(3),
    SCENE_FACE_LOGIN(4),
    SCENE_THIRD_LOGIN(5),
    SCENE_THIRD_ONE_BIND_LOGIN(6),
    SCENE_CERTIFICATION_LOGIN(7),
    SCENE_FORGETPWD(8),
    SCENE_RETRIEVE(9),
    SCENE_SET_PHONE(10),
    SCENE_MULTI_FACTOR(11),
    SCENE_CANCEL_ACCOUNT(12),
    SCENE_LOGINOUT(13),
    SCENE_VERIFY_CODE(14);

    private final int sceneNum;

    LoginScene(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneNum() {
        return sceneNum;
    }
}
