package com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model;

import java.io.Serializable;

/**
 * The text of a drop-down notification: its title and summary, shown by DropDownInfoView. It is
 * held inside {@link Info}, which is Serializable, so it is too.
 */
public class Content implements Serializable {

    public String title;    //通知标题
    public String summary;  //通知摘要
}
