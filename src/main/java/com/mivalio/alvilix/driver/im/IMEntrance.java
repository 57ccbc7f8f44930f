package com.mivalio.alvilix.driver.im;

/**
 * The IM entrance of a page: an icon with the unread count, shown or hidden, that tells its
 * listener when it is clicked.
 */
public interface IMEntrance {

    void setUnreadCount(int count);

    void setIMEntranceIcon(int drawable);

    void show();

    void hide();

    void setOnIMEntranceClickedListener(OnClickedListener listener);

    interface OnClickedListener {
        void onIMEntranceClicked();
    }
}
