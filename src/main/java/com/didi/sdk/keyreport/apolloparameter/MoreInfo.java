package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;

/**
 * The texts of the page where a report gets its details (description, photo, voice).
 */
public class MoreInfo implements Serializable {
    public Detail detail = new Detail();

    public class Detail implements Serializable {
        public String title;
        public String tips;
        public String description;
        public String button_desc;
    }
}
