package com.didi.mait.sdk.http;

import java.util.List;

/**
 * The upload portal's answer to a request for download urls: one url per requested key, in the
 * order of the keys, under "msg".
 */
public class S3Result {

    public List<String> msg;
}
