/*
 * Agreement-page outcome carried on the bus: one of three result codes plus a document id, with
 * predicates SignAgreementWatcher branches on.
 */
package com.didi.security.diface.protocol;

public class SignFaceAgreementEvent {

    public static final int RESULT_DENY = 0;

    public static final int RESULT_AGREE = 1;

    public static final int RESULT_CANCEL = 2;

    public final int result;

    public final String docId;

    public SignFaceAgreementEvent() {
        // The no-argument form means cancel with an empty docId.
        this(RESULT_CANCEL, "");
    }

    public boolean isAgreed() {
        return result == RESULT_AGREE;
    }

    public boolean isDenied() {
        return result == RESULT_DENY;
    }

    /** The page was left with back, neither agreeing nor refusing. */
    public boolean isGoBack() {
        return result == RESULT_CANCEL;
    }

    public SignFaceAgreementEvent(int result, String docId) {
        this.result = result;
        this.docId = docId;
    }
}
