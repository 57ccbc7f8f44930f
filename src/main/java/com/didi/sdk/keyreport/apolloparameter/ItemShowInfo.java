package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One report type as its configuration shows it: icons, title, hint, its web page, the flags that
 * decide the report's extra steps (screen shot, update, description), and the parallel groups of
 * sub types the user picks from.
 */
public class ItemShowInfo implements Serializable {

    public int mDefaultIconResId;
    public String report_icon;
    public String report_list_icon;
    public String webUrl;
    public String screen_shot_type;
    public String update_type;
    public String need_description;
    public String report_type;
    public String report_title;
    public String hint_text;
    public String speechContent;
    public String reportMode;
    public ArrayList<ParallelItemInfo> parallel_list;

    /**
     * A group of sub types shown together, with its title and whether a pick is required.
     */
    public static class ParallelItemInfo implements Serializable {
        public String title;
        public String required;
        public ArrayList<EventItemInfo> report_list;

        public ParallelItemInfo(String title, String required, ArrayList<EventItemInfo> report_list) {
            this.title = title;
            this.required = required;
            this.report_list = report_list;
        }
    }

    /**
     * A sub type: sent as the sub type id, or under its own parameter name when it has one; it may
     * open further groups of its own.
     */
    public static class EventItemInfo implements Serializable {
        public String parameter_name;
        public String sub_report_type;
        public String sub_report_title;
        public ArrayList<ParallelItemInfo> parallel_list;
        public boolean is_selected;

        public EventItemInfo(String parameter_name, String sub_report_type, String sub_report_title,
                             ArrayList<ParallelItemInfo> parallel_list) {
            this.parameter_name = parameter_name;
            this.sub_report_type = sub_report_type;
            this.sub_report_title = sub_report_title;
            this.parallel_list = parallel_list;
        }
    }
}
