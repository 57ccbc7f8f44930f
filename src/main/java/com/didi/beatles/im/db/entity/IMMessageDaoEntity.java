package com.didi.beatles.im.db.entity;

/**
 * A message as the IM database keeps it: its session, its id, its id on the cloud, type, status,
 * text, time of creation, the extend info it came down with (JSON), its sender and its local file.
 */
public class IMMessageDaoEntity {

    public Long session_id;
    public long msg_id;
    public Long cloud_unique_msg_id;
    public String extend_info;
    public int type;
    public int status;
    public String text_content;
    public long create_time;
    public long sender_uid;
    public String file_name;
}
