package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The business status of the account a number belongs to, which the secondary-number dialog
 * shows; type 0 is a number with no business on it.
 */
public class AllBizStatusData implements Serializable {
    public int type;
    /** The dialog's title and text, and its two buttons: own account, another account. */
    public String title;
    public String content;
    public String btnContentAgree;
    public String btnContentDisagree;
    /** The account shown: its avatar, nickname and real name (masked by the dialog). */
    public String avatarUrl;
    public String nickName;
    public String realName;
    /** What a number with business on it shows instead: a title and its lines. */
    public String subTitle;
    public List<String> subContent;
}
