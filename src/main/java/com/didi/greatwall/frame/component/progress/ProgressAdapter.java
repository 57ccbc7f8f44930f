/*
 * Binds ProgressItem entries to numbered rows of a step list, each with a connector line above and
 * below its number. getView reuses a recycled row when one is passed in, hides the connectors at
 * the two ends of the list, and enables or disables the number and both lines from each item's
 * state.
 */
package com.didi.greatwall.frame.component.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.safety.god.frame.R;

import java.util.List;

public class ProgressAdapter extends ArrayAdapter<ProgressItem> {

    public Context context;
    public int layoutResource;

    public ProgressAdapter(@NonNull Context context, int layoutResource, @NonNull List<ProgressItem> objects) {
        super(context, layoutResource, objects);
        this.context = context;
        this.layoutResource = layoutResource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with a null parent, so the parent's layout parameters are not
            // applied to the row's root. A recycled view skips this inflation.
            convertView = LayoutInflater.from(context).inflate(layoutResource, null);
        }

        ProgressItem item = getItem(position);

        TextView tvId = convertView.findViewById(R.id.progress_id);
        TextView tvName = convertView.findViewById(R.id.progress_name);
        View itemLineUpper = convertView.findViewById(R.id.item_line_above);
        View itemLineBottom = convertView.findViewById(R.id.item_line_below);

        // Both branches set visibility because a recycled row keeps whatever state it had for the
        // row it last showed. INVISIBLE still reserves the line's space, and a single-item list
        // hides both lines.
        if (position == 0) {
            itemLineUpper.setVisibility(View.INVISIBLE);
        } else {
            itemLineUpper.setVisibility(View.VISIBLE);
        }

        if (position == getCount() - 1) {
            itemLineBottom.setVisibility(View.INVISIBLE);
        } else {
            itemLineBottom.setVisibility(View.VISIBLE);
        }

        // Only state 1 enables the number and both lines. Every other value disables them.
        if (item.state == 1) {
            itemLineUpper.setEnabled(true);
            itemLineBottom.setEnabled(true);
            tvId.setEnabled(true);
        } else {
            tvId.setEnabled(false);
            itemLineUpper.setEnabled(false);
            itemLineBottom.setEnabled(false);
        }

        // Numbers are one-based, so position 0 shows "1".
        tvId.setText(String.valueOf(position + 1));
        tvName.setText(item.text);

        return convertView;
    }
}
