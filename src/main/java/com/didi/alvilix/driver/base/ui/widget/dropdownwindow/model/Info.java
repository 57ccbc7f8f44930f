package com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model;

import java.io.Serializable;

/**
 * Plain Serializable data. Adding or changing fields affects any data already serialized, since no
 * serialVersionUID is declared.
 */
public class Info implements Serializable {

    public String id;			//消息通知 id 具备唯一性
    public String json;		//原始推送json
    public Content content = null;	//通知内容
    public String businessInfo;		//业务信息
    public int type;		//消息类型
    public int viewType;	//ui展示的样式类型
    public int sticky;		//是否是黏贴消息 0 否 1 是
    public long did;			//黏贴消息需要的去重id，一次黏贴后，不再进行黏贴
    public int priority;	//优先级
    public long stickyExpiTime;	//粘性消息过期时间
    public int notify;		//是否是前端通知 0 否 1是
    public int categories;	//消息类型归属，bitwise
    public int isRead = 0;//0未读 1已读
    public int isShow = 0;    //是否已经显示的消息
    /**
     * Only bit 0 is consulted by DropDownInfoView. When it is 1, speech is skipped when the item
     * is shown.
     */
    public int playListenTime = 0;       // 是否需要播放播放播报标志位，默认为0，即未播放，0b00为1秒后未播放 0b01为已播放，1秒内已经播放语音故无需在显示时播放语音
    public int toList;   //是否展示到消息列表中 0否1是
    public long receiveTime; //接收时间
    public Listen listen = null; //语音播放内容
    public long deadline;   //过期时间


}
