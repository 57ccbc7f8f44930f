/*
 * Parses a speech recognition result from JSON with Gson and exposes its top hypothesis and
 * register flag. It returns null or 0 when the payload is incomplete.
 */
package com.didichuxing.voicecollect;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AsrContent implements Serializable {
    @SerializedName(value = "asr_content")
    public Content content;

    public static class Content implements Serializable {
        public String[] nbest;
        public String[] uncertain;
        public int register;
    }

    public String getBestText() {
        if(content == null || content.nbest == null || content.nbest.length <= 0) {
            return null;
        }

        // Strips one trailing full-width comma, so "你好，" becomes "你好". Any other trailing
        // character is kept.
        if(content.nbest[0].endsWith("，")) {
            return content.nbest[0].substring(0, content.nbest[0].length() - 1);
        }

        return content.nbest[0];
    }

    public int getRegister() {
        return content == null ? 0 : content.register;
    }
}
