/*
 * Holds one verification dialog button: its label, image URL, style, and the result value reported
 * when it is pressed.
 */
package com.didi.sdk.keyreport.verification;

public class VerifyButton {
    public String buttonTitle;//title
    public String buttonPicUrl;//图片url
    public int buttonType;//样式
    public int buttonValue;//按钮返回类型

    public VerifyButton(String buttonTitle, String buttonPicUrl, int buttonType, int buttonValue) {
        this.buttonTitle = buttonTitle;
        this.buttonPicUrl = buttonPicUrl;
        this.buttonType = buttonType;
        this.buttonValue = buttonValue;
    }

    public VerifyButton() {
    }
}
