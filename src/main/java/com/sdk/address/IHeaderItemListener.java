/*
 * Callback for header events: item selection with a type and word, an action with a POI parameter
 * and data, edit focus, back and clear.
 */
package com.sdk.address;

import android.widget.EditText;

import com.sdk.poibase.PoiSelectParam;

public interface IHeaderItemListener {
    void onItemSelected(int type, String word);

    void onItemAction(int act, PoiSelectParam param, String data);

    void onEditFocusChanged(boolean hasFocus, EditText v);

    void onHeaderBack();
    void onHeaderClear();

}
