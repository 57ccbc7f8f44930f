package com.didi.security.diface.protocol;

import androidx.annotation.Keep;

import com.didichuxing.dfbasesdk.data.NewBaseResult;

import java.io.Serializable;

/**
 * The agreement check's reply: status 0 with a document id means the user has still to sign that
 * document; the title, text and link describe the agreement page.
 */
@Keep
public class AuthResult extends NewBaseResult<AuthResult.Result> {

    @Keep
    public static class Result implements Serializable {
        public int status;
        public String docId;
        public String title;
        public String content;
        public String linkText;
        public String linkUrl;
    }
}
