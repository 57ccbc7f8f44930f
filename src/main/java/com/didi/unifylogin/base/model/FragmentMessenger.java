package com.didi.unifylogin.base.model;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusData;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.utils.LoginState;

import java.util.List;
import java.util.Objects;

/**
 * What the pages of one login flow hand on to each other: the phone and code entered, the session
 * the service gave, and the scene of the flow.
 */
public class FragmentMessenger {
    /** The scene of the flow set last, whichever flow set it. */
    public static LoginScene nowScene = LoginScene.SCENE_LOGIN;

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
    /** A value one page leaves for the next (the channel tried, a QR code's sign ...). */
    private String tempData;
    private boolean secondaryNumberLogin;
    private String authChannel;
    private String faceDes;
    private String backUpEntry;
    private int preFaceOtherWayType;
    private String credential;
    private String signupText;
    private AllBizStatusData authInfo;
    private String idtoken;
    private String helpLink;
    private int codeType;
    private String recommendThirdType;
    private List<GetVerifyTypesResponse.Data> verifyTypes;
    /** The number as the service hands it back sealed, when it shows the user only a masked one. */
    private String encryptedCell;
    private int verifyType;
    private int newCodeType;
    private boolean voiceSupport;
    /** The code's prompt the service gave with a sent code. */
    private String prompt;
    /** The multi-factor check's scene id (the screen's {@code mfa_id}). */
    private int mfaScene;
    /** The owner's name, last name and ID number, as the user gave them to prove the account. */
    private String name;
    private String lastName;
    private String idNum;
    /** The key the service gave for a verified code, for the step that follows. */
    private String verifyCodeKey;
    /** The prompt page the service asked to show, and the answer's code that asked for it. */
    private PromptPageData promptPageData;
    /** The page the service named for the flow's next check (a real-name certification ...). */
    private String webUrl;
    /** Whether the signed-in third-party account still has to be bound to a number. */
    private boolean needBind;
    /** Whether the one-key number was fetched while the number page was open. */
    private boolean prefetchFromInputPhone;
    private int errorCode;
    /** The page a passed slider check goes on to; none (the page stays) unless a flow sets it. */
    private LoginState nextState;
    /** The password a sign-in held for the slider check was typed with, to sign in again once it passes; only for this number. */
    private String heldPassword;

    public LoginScene getScene() {
        return scene;
    }

    public FragmentMessenger setScene(LoginScene scene) {
        this.scene = scene;
        nowScene = scene;
        return this;
    }

    public int getSceneNum() {
        return scene == null ? LoginScene.SCENE_UNDEFINED.getSceneNum() : scene.getSceneNum();
    }

    public String getCell() {
        return cell;
    }

    public FragmentMessenger setCell(String cell) {
        if (!Objects.equals(cell, this.cell)) {
            heldPassword = null;
        }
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

    public String getTempData() {
        return tempData;
    }

    public FragmentMessenger setTempData(String tempData) {
        this.tempData = tempData;
        return this;
    }

    /** Whether the flow signs in on a number that was another user's. */
    /** Whether the flow signs in a number that was another user's (its code page appeals for it). */
    public boolean isSecondaryNumberLogin() {
        return secondaryNumberLogin;
    }

    public FragmentMessenger setSecondaryNumberLogin(boolean secondaryNumberLogin) {
        this.secondaryNumberLogin = secondaryNumberLogin;
        return this;
    }

    /** The third-party channel the flow signed in with. */
    public String getAuthChannel() {
        return authChannel;
    }

    public FragmentMessenger setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
        return this;
    }

    /** The face pages' text, as the gate gave it for the number. */
    public FragmentMessenger setFaceDes(String faceDes) {
        this.faceDes = faceDes;
        return this;
    }

    /** The way the face pages offer besides the face, as the gate gave it. */
    public FragmentMessenger setBackUpEntry(String backUpEntry) {
        this.backUpEntry = backUpEntry;
        return this;
    }

    /** Which other way the face page offers, by the way the number signs in (see LoginPhonePresenter#goLogin). */
    public int getPreFaceOtherWayType() {
        return preFaceOtherWayType;
    }

    public FragmentMessenger setPreFaceOtherWayType(int preFaceOtherWayType) {
        this.preFaceOtherWayType = preFaceOtherWayType;
        return this;
    }

    public FragmentMessenger setCredential(String credential) {
        this.credential = credential;
        return this;
    }

    /** The service's text for a user who signs up. */
    public FragmentMessenger setSignupText(String signupText) {
        this.signupText = signupText;
        return this;
    }

    /** The business status of the third-party account that still has a number to bind. */
    public FragmentMessenger setAuthInfo(AllBizStatusData authInfo) {
        this.authInfo = authInfo;
        return this;
    }

    /** The third-party id token, kept so that binding a number can finish the sign-in. */
    public FragmentMessenger setIdtoken(String idtoken) {
        this.idtoken = idtoken;
        return this;
    }

    /** The service's help page for the verification. */
    public String getHelpLink() {
        return helpLink;
    }

    public FragmentMessenger setHelpLink(String helpLink) {
        this.helpLink = helpLink;
        return this;
    }

    /** The ways the user can verify, as the service offered them. */
    public List<GetVerifyTypesResponse.Data> getVerifyTypes() {
        return verifyTypes;
    }

    public FragmentMessenger setVerifyTypes(List<GetVerifyTypesResponse.Data> verifyTypes) {
        this.verifyTypes = verifyTypes;
        return this;
    }

    /** How the code was sent (by SMS, by voice ...), as the service numbers it. */
    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    /** The third-party channel the flow recommends (the one the user signed in with last). */
    public String getRecommendThirdType() {
        return recommendThirdType;
    }

    public FragmentMessenger setRecommendThirdType(String recommendThirdType) {
        this.recommendThirdType = recommendThirdType;
        return this;
    }

    /** The sealed number, or null when the flow knows the number in the clear. */
    public String getEncryptedCell() {
        return encryptedCell;
    }

    /** The way the user chose to verify (1 face, 4 code ...), as the service numbers it. */
    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    /** How the code to the new number was sent. */
    public int getNewCodeType() {
        return newCodeType;
    }

    public void setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
    }

    /** Whether the service can also give the code by a voice call. */
    public boolean isVoiceSupport() {
        return voiceSupport;
    }

    public void setVoiceSupport(boolean voiceSupport) {
        this.voiceSupport = voiceSupport;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getMfaScene() {
        return mfaScene;
    }

    public void setMfaScene(int mfaScene) {
        this.mfaScene = mfaScene;
    }

    public FragmentMessenger setVerifyCOdeKey(String verifyCodeKey) {
        this.verifyCodeKey = verifyCodeKey;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getIdNum() {
        return idNum;
    }

    public PromptPageData getPromptPageData() {
        return promptPageData;
    }

    public FragmentMessenger setPromptPageData(PromptPageData promptPageData) {
        this.promptPageData = promptPageData;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public FragmentMessenger setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public FragmentMessenger setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public FragmentMessenger setNeedBind(boolean needBind) {
        this.needBind = needBind;
        return this;
    }

    public boolean isPrefetchFromInputPhone() {
        return prefetchFromInputPhone;
    }

    public FragmentMessenger setPrefetchFromInputPhone(boolean prefetchFromInputPhone) {
        this.prefetchFromInputPhone = prefetchFromInputPhone;
        return this;
    }

    public LoginState getNextState() {
        return nextState;
    }

    public FragmentMessenger setNextState(LoginState nextState) {
        this.nextState = nextState;
        return this;
    }

    public String getHeldPassword() {
        return heldPassword;
    }

    public FragmentMessenger setHeldPassword(String heldPassword) {
        this.heldPassword = heldPassword;
        return this;
    }
}
