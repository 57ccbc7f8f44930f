package com.garbetia.android.widget.spinner;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a row of the drop-down list selects that item (the row's index among all items),
 * tells the spinner's click and selection listeners, and closes the list.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {
    private final Spinner spinner;

    ItemClickHandler(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
        int index = spinner.adapter.toItemIndex(row);
        spinner.setSelectedIndex(index);
        if (spinner.itemClickListener != null) {
            spinner.itemClickListener.onItemClick(parent, view, index, id);
        }
        if (spinner.itemSelectedListener != null) {
            spinner.itemSelectedListener.onItemSelected(parent, view, index, id);
        }
        spinner.dismissDropDown();
    }
}
