/*
 * Panel that shows a title, a plate number and a tappable password line for orders of certain biz
 * types, on top of the shared panel layout from AbstractPanelView. All state sits in one PanelData
 * and each change goes through notifyDataChanged, which first applies the base fields and then
 * this panel's own texts. PanelData.fromOrder builds the initial data from an order,
 * mergePanelData fills only fields still empty, setPanelData replaces the object, and setPwdOption
 * and setPasswordStr edit the password option in place.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.ui.support.RightOption;
import com.mivalio.alvilix.driver.util.CollectionUtil;

/**
 * 物流等订单密码显示面板
 */
public class PasswordPanelView extends AbstractPanelView {
    private TextView mTextTitle;
    private TextView passwordText;
    private PanelData panelData = new PanelData();
    private TextView plateNumText;

    public PasswordPanelView(Context context) {
        super(context);
    }

    public PasswordPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.layout_panel_password, container);
        mTextTitle = (TextView) rootView.findViewById(R.id.text_title);
        passwordText = (TextView) rootView.findViewById(R.id.text_password);
        plateNumText = (TextView) rootView.findViewById(R.id.text_plate_num);
    }

    public void mergePanelData(PanelData data) {
        panelData.mergeFrom(data);
        notifyDataChanged();
    }

    public void setPanelData(PanelData data) {
        if (data != null) {
            // The caller's object is held directly, so later edits to it show up on the next
            // refresh; a null argument is ignored.
            panelData = data;
            notifyDataChanged();
        }
    }

    private void notifyDataChanged() {
        // Base fields go first so the shared parts of the panel follow the same data as this
        // view's texts.
        super.applyPanelData(panelData);
        mTextTitle.setText(panelData.title);
        plateNumText.setText(panelData.plateNum);
        // With no option the old text and listener stay on passwordText, but its visibility is set
        // false just below.
        if (panelData.passwordOption != null) {
            passwordText.setText(panelData.passwordOption.text);
            passwordText.setOnClickListener(panelData.passwordOption.listener);
        }
        CollectionUtil.setVisible(passwordText, panelData.passwordOption != null);
    }

    public void setPwdOption(RightOption option) {
        if (option != null){
            panelData.passwordOption = option;
            notifyDataChanged();
        }
    }

    public void setPasswordStr(CharSequence passwordStr) {
        if (!TextUtils.isEmpty(passwordStr)) {
            // A new option is created when none exists, so the password text can be shown before
            // any option was set.
            if (panelData.passwordOption == null) panelData.passwordOption = new RightOption();
            panelData.passwordOption.text = passwordStr;
            notifyDataChanged();
        }
    }

    public static class PanelData extends AbstractPanelView.BasePanelData {
        private static final SparseIntArray TITLE_RES = new SparseIntArray();
        static {
            // Only biz types 8 and 7 have a title string.
            TITLE_RES.put(8, R.string.panel_maintenance);
            TITLE_RES.put(7, R.string.panel_logistics);
        }


        public CharSequence title;
        public RightOption passwordOption;
        public CharSequence plateNum;

        public static PanelData fromOrder(Order order) {
            if (order != null) {
                PanelData panelData = new PanelData();
                // indexOfKey guards the lookup, so other biz types keep a null title instead of
                // reading 0 as a resource id.
                if (TITLE_RES.indexOfKey(order.bizType) >= 0)
                    panelData.title = App.getContext().getString(TITLE_RES.get(order.bizType));
                panelData.iconRes = getIconRes(order.bizType);
                panelData.plateNum = order.vehicleNum;
                return panelData;
            } else {
                return null;
            }
        }

        /**
         * Fields on this object that are empty or null take the new value, then the base class
         * merges its own fields; a null newData does nothing.
         */
        public void mergeFrom(PanelData newData) {
            if (newData != null) {
                if (TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(newData.title))
                    this.title = newData.title;
                if (this.passwordOption ==null && newData.passwordOption !=null) this.passwordOption = newData.passwordOption;
                if(TextUtils.isEmpty(this.plateNum) && !TextUtils.isEmpty(newData.plateNum)) this.plateNum = newData.plateNum;
                super.mergeBaseData(newData);
            }
        }
    }
}
