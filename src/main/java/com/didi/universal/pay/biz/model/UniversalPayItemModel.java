package com.didi.universal.pay.biz.model;

/**
 * One pay method as the cashier lists it: its channel id, name, icon, the balance or amount it
 * shows, two lines of description, a marketing note, whether it is hidden, and its state.
 */
public class UniversalPayItemModel {

    public int id;
    public String name;
    public String iconURL;
    public String value;
    public CharSequence descFirstLine;
    public CharSequence descSecondLine;
    public CharSequence marketDesc;
    public boolean isHidden;
    /** A chosen platform method may be switched off again. */
    public boolean canCancel;
    /** The page a method in state 3 opens (e.g. the enterprise account's). */
    public String url;

    /**
     * 0 can't be used now (faded, not tappable), 1 chosen, 2 not chosen, 3 needs the user to do
     * something first ("know more" shows), 4 shown without a choice mark, 5 being prepared
     * (a spinner shows).
     */
    private int state = 2;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
