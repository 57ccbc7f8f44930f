package com.didi.beatles.im.db.entity;

/** A message as the IM database keeps it: its session, type, status, text and time of creation. */
public class IMMessageDaoEntity {

    public Long session_id;
    public int type;
    public int status;
    public String text_content;
    public long create_time;
}
