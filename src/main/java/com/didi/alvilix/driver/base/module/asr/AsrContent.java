/*
 * Holds a parsed speech result from the "asr_content" object and exposes its first nbest candidate
 * and its register value.
 */
package com.didi.alvilix.driver.base.module.asr;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.google.gson.annotations.SerializedName;

@KeepClassMember
public class AsrContent {
    @SerializedName("asr_content")
    public Content content;

    public String getBest() {
        if (content != null && content.nbest != null && content.nbest.length > 0) {
            // Strips one trailing full-width comma, so "好，" becomes "好".
            if (content.nbest[0].endsWith("，")) {
                return content.nbest[0].substring(0, content.nbest[0].length() - 1);
            } else {
                return content.nbest[0];
            }
        }
        return null;
    }

    /**
     * Returns 0 when no content object was parsed.
     */
    public int getRegister() {
        if (content != null)
            return content.register;
        return 0;
    }

    @KeepClassMember
    public static class Content {
        public String[] uncertain;
        public String[] nbest;
        public int register;


    }
}
