/*
 * Callbacks for when a map flow card dialog is shown, with its view, or dismissed.
 */
package com.didi.map.element.card.entity;

import android.view.View;

public interface IMapFlowCardDialogListener {

    void onCardDialogShow(View view);

    void onCardDialogDissmiss();
}
