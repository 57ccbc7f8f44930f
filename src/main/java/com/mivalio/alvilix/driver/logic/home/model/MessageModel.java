package com.mivalio.alvilix.driver.logic.home.model;

/** One message of the home page's top bar (a notice, the region price, the way home). */
public class MessageModel {

    public String title;
}
