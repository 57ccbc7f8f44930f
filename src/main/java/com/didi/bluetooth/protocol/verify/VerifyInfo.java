package com.didi.bluetooth.protocol.verify;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/**
 * A verify message: type 1 carries the verify content for a target, type 4 the target's result.
 */
public class VerifyInfo extends BaseBLEData {
    private int target;
    private String content;
    private int verifyResult;

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(int verifyResult) {
        this.verifyResult = verifyResult;
    }
}
