/*
 * Shows a full-screen dialog whose grid lists the strings of the arrays_abbreviation resource in
 * ten columns. Tapping a cell passes that string to the OnValueClickListener, if one is set.
 * Tapping the close icon or the dialog_empty view dismisses the dialog. The grid is built in
 * onCreateView through initViews and then setupGrid, so gridView is found before setupGrid uses
 * it.
 */
package com.didi.alvilix.driver.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.ui.BaseDialogFragment;

public class AbbreviationGridMenuDialog extends BaseDialogFragment implements View.OnClickListener {

    public GridView gridView;
    /**
     * This is read when a cell is clicked, not when the adapter is built, so a listener set after
     * the dialog is shown still receives values.
     */
    public OnValueClickListener valueClickListener;

    private void initViews(View view) {
        // The dialog_empty area closes the dialog the same way the close icon does.
        view.findViewById(R.id.dialog_empty).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        gridView = (GridView) view.findViewById(R.id.dialog_grid_view);
        setupGrid();
    }

    public final void setupGrid() {
        // The strings are read from the application's resources, while the adapter inflates cells
        // with the activity as its Context.
        String[] abbreviationMenus
                = BaseApplication.getApplication().getResources().getStringArray(R.array.arrays_abbreviation);
        GridViewAdapter adapter = new GridViewAdapter(abbreviationMenus, getActivity());
        gridView.setAdapter(adapter);
        // The column count is fixed at ten whatever the screen width, so a 25-item array fills
        // three rows, the last holding five.
        gridView.setNumColumns(10);
    }

    public void setOnValueClickListener(OnValueClickListener valueClickListener) {
        this.valueClickListener = valueClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_abbreviation_menus_layout, container);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Dismissing with state loss allowed avoids an exception if the click arrives after
            // the host has saved its state.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.dialog_empty) {
            dismissAllowingStateLoss();
        }
    }

    public interface OnValueClickListener {
        void onValueClick(String value);
    }

    public class GridViewAdapter extends BaseAdapter {
        public String[] values;
        public Context context;

        public GridViewAdapter(String[] values, Context context) {
            this.values = values;
            this.context = context;
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String item = values[position];
            View view;
            GridMenuViewHolder viewHolder;

            // Rows are recycled: a new cell is inflated and tagged with its holder only when no
            // view is offered for reuse.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.abbreviation_menus_item_layout, null);
                viewHolder = new GridMenuViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (GridMenuViewHolder) view.getTag();
            }

            // The listener is replaced on every bind, so a recycled cell reports its current item
            // rather than the one it first showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (valueClickListener != null) {
                        valueClickListener.onValueClick(item);
                    }
                }
            });

            viewHolder.textView.setText(item);
            return view;
        }
    }

    public static class GridMenuViewHolder {
        public TextView textView;

        public GridMenuViewHolder(View view) {
            this.textView = (TextView) view.findViewById(R.id.abbreviation_item_text);
        }
    }
}
