package com.didi.payment.base.web;

/** A plain web page to open: its title and address. */
public class WebViewModel {

    public String title;
    public String uri;

    public WebViewModel(String title, String uri) {
        this.title = title;
        this.uri = uri;
    }
}
