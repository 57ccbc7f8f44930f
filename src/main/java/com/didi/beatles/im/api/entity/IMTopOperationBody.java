package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/** The operation banner above a chat: its tip and highlight, a comment line, icon and link button. */
public class IMTopOperationBody implements Serializable {

    public String tipText;
    public String highlight;
    public String comment;
    public String icon;
    public String btnText;
    public String btnLink;
}
