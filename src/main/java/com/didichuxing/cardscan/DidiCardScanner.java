package com.didichuxing.cardscan;

/**
 * The card scan's settings and caller, which its page reads: the bottom button's text, the
 * tips under the card, the guide text on it, the request code and the callback.
 */
public class DidiCardScanner {

    private static final DidiCardScanner INSTANCE = new DidiCardScanner();

    private CardScanCallback callback;
    private int requestCode;
    private String buttonText;
    private String tips;
    private String guideText;

    public static DidiCardScanner getInstance() {
        return INSTANCE;
    }

    public CardScanCallback getCallback() {
        return callback;
    }

    public void setCallback(CardScanCallback callback) {
        this.callback = callback;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTips() {
        return tips;
    }

    public String getGuideText() {
        return guideText;
    }
}
