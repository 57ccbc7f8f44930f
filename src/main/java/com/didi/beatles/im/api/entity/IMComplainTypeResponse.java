package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The server's complaint kinds for a chat: each kind by id, and the link of the complaint rules. */
public class IMComplainTypeResponse extends IMBaseResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean implements Serializable {

        @SerializedName("complaint_info")
        public ComplaintInfoBean complaint_info;

        public static class ComplaintInfoBean implements Serializable {

            @SerializedName("type_list")
            public List<TypeListBean> type_list;

            @SerializedName("rules_cont")
            public RulesBean rules_cont;

            /** A kind of complaint: its id and the name shown on its tag. */
            public static class TypeListBean implements Serializable {

                @SerializedName("id")
                public int id;

                @SerializedName("type")
                public String type;
            }
        }

        /** The complaint rules' page. */
        public static class RulesBean implements Serializable {

            @SerializedName("link")
            public String link;
        }
    }
}
