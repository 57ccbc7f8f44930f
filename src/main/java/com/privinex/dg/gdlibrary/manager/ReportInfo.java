/*
 * Mutable holder for a report's type, content, reason, detail and extra text, each read and
 * written through plain accessors.
 */
package com.privinex.dg.gdlibrary.manager;

public class ReportInfo {
    public String getDetail() {
        return detail;
    }

    public String getReason() {
        return reason;
    }

    public String getContent() {
        return content;
    }
    /**
     * Public, so it can be written directly as well as through setExtra; both paths change the
     * same field.
     */
    public String extra;

    public String getType() {
        return type;
    }

    private String type;
    private String detail;
    private String reason;

    public String getExtra() {
        return extra;
    }

    private String content;
    public void setType(String type){
        this.type=type;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setExtra(String extra){
        this.extra=extra;
    }


}
