package com.didichuxing.diface.biz.bioassay.fpp;

import com.didichuxing.diface.core.DiFaceResult;

/**
 * The result of a face check the face server refused.
 */
public class DFBioassayFailedAct {

    /** The check ends on the server's side, with the server's code as its face result code. */
    public static DiFaceResult buildFailedResult(int serverCode) {
        DiFaceResult result = new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR);
        result.faceResultCode = serverCode;
        return result;
    }
}
