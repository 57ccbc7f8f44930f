/*
 * Holds the string names of bridge methods as constants, plus two short keys; there is no logic
 * here, only values to compare or send.
 */
package com.didi.didipay.pay.util;

public class DidipayBridgeConstants {

    public static final String BIND_CARD_CALLBACK = "bindCardCallback";
    public static final String FORGET_PWD_CALLBACK = "forgetPwdCallback";
    /**
     * The value writes "interface" in lower case, unlike the constant name. Java string comparison
     * is case-sensitive, so the value must be used exactly as written.
     */
    public static final String SET_USER_INTERFACE_DISABLED = "setUserinterfaceDisabled";
    public static final String GET_NATIVE_DATA = "getNativeData";
    public static final String GET_SYSTEM_INFO = "getSystemInfo";
    public static final String GET_LOCATION_INFO = "getLocationInfo";
    public static final String GET_USER_INFO = "getUserInfo";
    public static final String GET_PASTE_INFO = "getPasteInfo";
    public static final String SET_WEB_TITLE = "setWebTitle";
    public static final String FACE_RECOGNIZE = "faceRecognize";
    public static final String OPEN_CONTAINER_WEB_VIEW = "openContainerWebView";
    public static final String REGISTER_BACK_LISTENER = "registerBackListener";
    public static final String OPEN_THIRDPART_H5_PAGE = "openThirdpartH5Page";
    public static final String VERIFY_PAY_PWD_CALLBACK = "verifyPayPwdCallback";
    public static final String CLOSE_WEB_VIEW = "closeWebView";
    public static final String VERIFY_PAY_PASSWORD = "verifyPayPassword";
    public static final String OPEN_NATIVE_WEB_PAGE = "openNativeWebPage";
    public static final String SET_RIGHT_BUTTONS = "setRightButtons";
    public static final String OCR_RECOGNIZE_BANK_CARD = "ocrRecognizeBankCard";
    /**
     * The value keeps "OCR" in capitals inside camel case, unlike the constant's spelling pattern,
     * so it too must match character for character.
     */
    public static final String IS_SUPPORT_OCR_RECOGNIZE_BANK_CARD = "isSupportOCRRecognizeBankCard";
    public static final String HAS_PERMISSIONS = "hasPermissions";
    public static final String HAS_OCR_PERMISSION = "hasOcrPermission";
    public static final String REQUEST_OCR_PERMISSION = "requestOcrPermission";
    public static final String IS_SUPPORT = "isSupport";
    public static final String GET_ALL_SUPPORT = "getAllSupport";
    public static final String HAS_INSTALLED_CMB_APP = "hasInstalledCMBApp";
    public static final String GET_CUR_PAGE_SCREENSHOT = "getCurPageScreenshot";
    public static final String CLOSE_CASHIER = "closeCashier";

    /**
     * These two, unlike the entries above, name no action, and nothing in this class ties them to
     * a particular method.
     */
    public static final String RESULT = "result";
    public static final String BRIDGE_NAME = "bridgeName";

}
