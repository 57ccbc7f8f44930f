/*
 * Shows a full-width dialog anchored to the bottom, listing four gender choices. Each choice is a
 * Model with a name, an optional icon and a byte code from 0 to 3. Tapping a row makes it the only
 * selected Model, records its code in selectedGender, refreshes the list and enables the submit
 * button. Submit hands selectedGender to the Callback without dismissing, while the close icon
 * dismisses. onCreateView builds the models before the list and its adapter.
 */
package com.didi.alvilix.driver.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.BaseDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseGenderDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    public Callback callback;
    public ListView listView;
    public CommonAdapter adapter;
    public List<Model> models = new ArrayList<>();
    public Button submitButton;
    /**
     * Stays -1 until a row is tapped; after that it holds the gender code of the last tapped row.
     */
    public byte selectedGender = -1;

    public OnValidClickListener clickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            // Submit passes the current selectedGender to the callback but leaves the dialog open,
            // so closing it after a choice is up to the callback.
            if (v.getId() == R.id.btn_submit) {
                if (callback != null) {
                    callback.onGenderSelected(selectedGender);
                }
            } else if (v.getId() == R.id.iv_close) {
                dismissAllowingStateLoss();
            }
        }
    };

    public final void initModels() {
        // Arrays.asList gives a fixed-size list, so rows can be marked but not added or removed.
        // Each gender code equals the row's position, and an icon of -1 means the row shows no
        // icon.
        models = Arrays.asList(new Model(getString(R.string.dialog_choose_gender_man), R.drawable.icon_only_man, (byte) 0, false),
                new Model(getString(R.string.dialog_choose_gender_women), R.drawable.icon_only_women, (byte) 1, false),
                new Model(getString(R.string.dialog_choose_gender_man_and_women), R.drawable.icon_man_and_women, (byte) 2, false),
                new Model(getString(R.string.dialog_choose_gender_no_passenger), -1, (byte) 3, false)
        );
    }

    public final void initViews(View parent) {
        listView = (ListView) parent.findViewById(R.id.listview);
        submitButton = (Button) parent.findViewById(R.id.btn_submit);
        ImageView cancelBtn = (ImageView) parent.findViewById(R.id.iv_close);
        // The adapter reads the models field on each call, so it reflects whatever list initModels
        // assigned.
        adapter = new CommonAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        submitButton.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Without a window, none of the bottom-sheet styling is applied and the dialog keeps its
        // default placement.
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.white);
            // Clearing the decor padding, together with the MATCH_PARENT width, lets the white
            // background span the full screen width at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_gender, container);
        initModels();
        initViews(view);
        return view;
    }

    public static interface Callback {
        public void onGenderSelected(byte gender);
    }

    public class CommonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, although initModels assigns a list before the adapter
            // is created.
            return models != null ? models.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return models != null ? models.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView selectView;
            TextView nameView;
            ImageView genderView;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.dialog_choose_gender_item, null);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                genderView = (ImageView) convertView.findViewById(R.id.iv_gender);
                selectView = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(new ViewHolder(nameView, genderView, selectView));
            } else {
                // A recycled row reuses the views cached in its ViewHolder tag instead of looking
                // them up again.
                nameView = ((ViewHolder) convertView.getTag()).nameView;
                genderView = ((ViewHolder) convertView.getTag()).genderView;
                selectView = ((ViewHolder) convertView.getTag()).selectView;
            }

            Model model = (Model) getItem(position);
            // A row with no icon clears the icon slot, so a reused view shows no icon from an
            // earlier row.
            if (model.iconRes != -1) {
                genderView.setBackgroundResource(model.iconRes);
            } else {
                genderView.setBackgroundResource(0);
            }

            // An empty name skips setText, leaving whatever text the row view already holds.
            if (!TextUtils.isEmpty(model.name)) {
                nameView.setText(model.name);
            }

            // Every bind sets the marker either way, so a recycled row never keeps a stale
            // selection image.
            if (model.selected) {
                selectView.setBackgroundResource(R.drawable.icon_item_single_select);
            } else {
                selectView.setBackgroundResource(R.drawable.icon_item_unselect);
            }
            return convertView;
        }
    }


    public static class ViewHolder {
        public TextView nameView;
        public ImageView genderView;
        public ImageView selectView;

        public ViewHolder(TextView nameView, ImageView genderView, ImageView selectView) {
            this.nameView = nameView;
            this.genderView = genderView;
            this.selectView = selectView;
        }
    }

    public static class Model {
        public String name;
        public int iconRes;
        public byte gender;
        public boolean selected;

        public Model(String name, int iconRes, byte gender, boolean selected) {
            this.name = name;
            this.iconRes = iconRes;
            this.selected = selected;
            this.gender = gender;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (models != null) {
            // Works as single choice: the tapped row becomes selected and every other row is
            // cleared. For example, tapping position 2 after position 0 selects row 2, deselects
            // row 0 and sets selectedGender to 2.
            for (int i = 0; i < models.size(); i++) {
                if (i == position) {
                    Model model = models.get(position);
                    model.selected = true;
                    selectedGender = model.gender;
                } else {
                    models.get(i).selected = false;
                }
            }
            // Redrawing the list updates the markers from the models' selected flags.
            adapter.notifyDataSetChanged();
            // Each tap enables the submit button and sets its label, so it is ready to report the
            // code just stored.
            submitButton.setEnabled(true);
            submitButton.setText(R.string.dialog_choose_gender_btn_submit);
        }
    }
}
