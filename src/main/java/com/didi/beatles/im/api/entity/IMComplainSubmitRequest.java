/*
 * Request for submitting a complaint about a session. Both constructors fill a nested Body with
 * the session id as a decimal string, the complained-about name, type codes, message contents and
 * remarks, and set city_id and bundleidentifier on the request itself. The second constructor also
 * hands a sub-command to IMBaseRequest; the command code 340 is the same in both.
 */
package com.didi.beatles.im.api.entity;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IMComplainSubmitRequest extends IMBaseRequest {

    public Body body;

    public String city_id;

    public String bundleidentifier;

    public IMComplainSubmitRequest(long sessionId, String city_id, String complainted_name,
                                   List<Integer> type, String remarks, List<IMComplainMsgInfo> contents) {
        super(340);
        body = new Body();
        // Appending an empty string turns a long such as 12345 into "12345" for the String
        // session_id field.
        body.session_id = sessionId + "";
        body.complainted_name = complainted_name;
        body.type = type;
        body.contents = contents;
        body.remarks = remarks;
        this.city_id = city_id;
        // The package name is read from IMContextInfoHelper's context each time a request is
        // built.
        this.bundleidentifier = WsgSecInfo.getPackageName(IMContextInfoHelper.getContext());
    }
    public IMComplainSubmitRequest(int subCmd,long sessionId, String city_id, String complainted_name,
                                   List<Integer> type, String remarks, List<IMComplainMsgInfo> contents) {
        super(340,subCmd);
        body = new Body();
        body.session_id = sessionId + "";
        body.complainted_name = complainted_name;
        body.type = type;
        body.contents = contents;
        body.remarks = remarks;
        this.city_id = city_id;
        this.bundleidentifier = WsgSecInfo.getPackageName(IMContextInfoHelper.getContext());
    }

    public static class Body implements Serializable {

        /**
         * 会话id
         */
        @SerializedName("session_id")
        public String session_id;

        /**
         * 被投诉人name
         */
        @SerializedName("complainted_name")
        public String complainted_name;

        /**
         * 投诉类型
         */
        @SerializedName("type")
        public List<Integer> type;

        /**
         * 投诉内容
         */
        @SerializedName("contents")
        public List<IMComplainMsgInfo> contents;

        /**
         * 自定义备注
         */
        @SerializedName("remarks")
        public String remarks;

    }
}
