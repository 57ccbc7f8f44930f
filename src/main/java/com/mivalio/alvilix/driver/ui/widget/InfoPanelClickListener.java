package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

/**
 * The texts of an {@link InfoPanelView}: a tap on the title, the content or a remark goes to the
 * panel data's listener.
 */
class InfoPanelClickListener implements View.OnClickListener {

    private final InfoPanelView panel;

    InfoPanelClickListener(InfoPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        InfoPanelView.ClickListener listener = panel.panelData.listener;
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == com.mivalio.alvilix.driver.R.id.text_title) {
            listener.onTitleClick();
        } else if (id == com.mivalio.alvilix.driver.R.id.text_content) {
            listener.onContentClick();
        } else {
            listener.onRemarkClick();
        }
    }
}
