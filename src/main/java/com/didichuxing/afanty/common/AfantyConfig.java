package com.didichuxing.afanty.common;

/**
 * What the app hands the feedback (afanty) records: the language the user reads.
 */
public class AfantyConfig {

    /** The language of the app's texts, e.g. "zh-CN". */
    public interface IGetLanguage {
        String getLanguage();
    }
}
