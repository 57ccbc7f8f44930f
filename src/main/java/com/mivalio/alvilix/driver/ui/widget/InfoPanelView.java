/*
 * Shows a panel with a title, a content line, up to two remark lines and an optional right-hand
 * option with a divider, all drawn from one PanelData held in panelData. Every setter, mergeData
 * and setPanelData change panelData and then call notifyDataChanged, which pushes the base fields
 * to the parent class, fills the text views and finally runs adjustTitleLayout. adjustTitleLayout
 * runs again when the window gains focus, because measured widths and line counts are only
 * reliable after layout. The static factories in PanelData build the data from an Order.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.driver.DriverOrderLogic;
import com.mivalio.alvilix.driver.ui.support.RightOption;
import com.mivalio.alvilix.driver.util.CollectionUtil;
import com.mivalio.alvilix.driver.util.CoordUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoPanelView extends AbstractPanelView {

    private final static String TAG = "InfoPanelView";

    private TextView mTextTitle;
    private TextView contentView;
    private TextView remarkView;
    private TextView remarkView2;
    private TextView optionView;
    private View dividerView;
    private ViewGroup titleLayout;

    /**
     * The single state that every setter edits in place. setPanelData swaps the reference, so
     * later setter calls also change the object the caller passed in.
     */
    PanelData panelData = new PanelData();

    public InfoPanelView(Context context) {
        super(context);
    }

    public InfoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup group) {
        // With a non-null group the layout is attached to group and group is returned, so the
        // lookups below search the whole group.
        View root = inflater.inflate(R.layout.layout_panel_info,group);
        // One listener instance is shared by the title, content and both remark views.
        InfoPanelClickListener listener = new InfoPanelClickListener(this);

        mTextTitle = (TextView) root.findViewById(R.id.text_title);
        contentView = (TextView) root.findViewById(R.id.text_content);
        remarkView = (TextView) root.findViewById(R.id.text_remark);
        remarkView2 = (TextView) root.findViewById(R.id.text_remark2);

        mTextTitle.setOnClickListener(listener);
        contentView.setOnClickListener(listener);
        remarkView.setOnClickListener(listener);
        remarkView2.setOnClickListener(listener);

        optionView = (TextView) root.findViewById(R.id.text_option);
        dividerView = root.findViewById(R.id.divider);
        titleLayout = (ViewGroup) root.findViewById(R.id.layout_title);
    }

    /**
     * Values already present in panelData win, and data only fills fields that are still empty. A
     * null data changes nothing but still redraws the panel.
     */
    public void mergeData(PanelData data){
        panelData.mergeFrom(data);
        notifyDataChanged();
    }

    public void setPanelData(PanelData data){
        // A null argument is ignored and leaves the current data and views untouched.
        if(data!=null){
            panelData = data;
            notifyDataChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            adjustTitleLayout();
        }
    }

    /**
     * The comparison is strict. For example, a 200 px title, an 80 px option and a 10 px divider
     * total 290, which fits a 300 px row but not a 290 px one. The measured width of the option
     * text counts even when the option is hidden.
     */
    private boolean canTitleFitInOneRow(){
        int width = measureTextWidth(mTextTitle) + measureTextWidth(optionView) + getDividerWidth();
        return width < titleLayout.getWidth();
    }

    /**
     * The divider's parent must be a LinearLayout, or this cast throws. Margins and horizontal
     * padding are added to the view width, so the full horizontal space the divider takes is
     * counted.
     */
    private int getDividerWidth(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        if(params != null) {
            return params.leftMargin + params.rightMargin
                    + dividerView.getWidth() + dividerView.getPaddingLeft() + dividerView.getPaddingRight();
        }
        return dividerView.getWidth();
    }

    private int measureTextWidth(TextView textView){
        // Measures on a copy of the view's paint, so the view's own paint is never changed. It
        // returns the single-line text width plus horizontal padding, or 0 for empty text.
        TextPaint paint = new TextPaint(textView.getPaint());
        CharSequence text = textView.getText();
        if(!TextUtils.isEmpty(text)) {
            int width = (int) paint.measureText(text, 0, text.length())
                    + textView.getPaddingLeft() + textView.getPaddingRight();
            return width;
        }
        return 0;
    }

    private void notifyDataChanged(){
        // Base fields go first and the title layout is adjusted last, because adjustTitleLayout
        // measures the text set here. Only the first two remarks are shown. A missing first or
        // second remark hides its view, and any further remarks are ignored.
        super.applyPanelData(panelData);
        mTextTitle.setText(panelData.title);
        contentView.setText(panelData.text);
        if(panelData.remarks.size()>0) {
            remarkView.setText(panelData.remarks.get(0));
            remarkView.setVisibility(View.VISIBLE);
        } else {
            remarkView.setVisibility(View.GONE);
        }
        if(panelData.remarks.size()>1) {
            remarkView2.setText(panelData.remarks.get(1));
            remarkView2.setVisibility(View.VISIBLE);
        } else {
            remarkView2.setVisibility(View.GONE);
        }
        setTextOption(panelData.option);

        adjustTitleLayout();
    }

    private void adjustTitleLayout(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextTitle.getLayoutParams();
        if(params == null) {
            PLog.e(TAG, "[adjustTitleLayout] no layout params");
            return;
        }
        // A single-line title that fits beside the option shrinks to its text. Otherwise width 0
        // with weight 1 makes the title take only the space left over, so it wraps and the option
        // keeps its width.
        if(!isTitleMultiLine() && canTitleFitInOneRow()){
            // title fits in one row: let it wrap its content
            params.weight = 0;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = 0;
            params.weight = 1;
        }
        mTextTitle.setLayoutParams(params);
    }

    private boolean isTitleMultiLine(){
        return mTextTitle.getLineCount() > 1;
    }

    /**
     * A null option hides both the option and the divider. If option.listener is null, the option
     * view keeps whatever click listener it had before.
     */
    private void setTextOption(RightOption option){
        CollectionUtil.setVisible(optionView,option != null);
        CollectionUtil.setVisible(dividerView,option!=null);
        if(option != null) {
            optionView.setText(option.text);
            if(option.listener!=null) {
                optionView.setOnClickListener(new OptionClickListener(this,option));
            }
        }
    }

    public void setTitle(CharSequence title){
        // Empty or null input is ignored, so none of these setters can clear a field. That needs
        // setPanelData or direct edits to panelData.
        if(!TextUtils.isEmpty(title)) {
            panelData.title = title;
            notifyDataChanged();
        }
    }

    public void setText(CharSequence text){
        if(!TextUtils.isEmpty(text)) {
            panelData.text = text;
            notifyDataChanged();
        }
    }

    public void addRemark(CharSequence remark){
        if(!TextUtils.isEmpty(remark)) {
            panelData.remarks.add(remark);
            notifyDataChanged();
        }
    }

    public void setOption(RightOption option){
        if(option!=null){
            panelData.option = option;
            notifyDataChanged();
        }
    }

    public void setOptionText(CharSequence text){
        if(!TextUtils.isEmpty(text)){
            // The text changes only when an option already exists. With no option, the call does
            // nothing and nothing is redrawn.
            if(panelData.option!=null) {
                panelData.option.text = text;
                notifyDataChanged();
            }
        }
    }

    public static class PanelData extends AbstractPanelView.BasePanelData{
        public CharSequence title;
        public CharSequence text;
        /**
         * Final, so remarks can only be emptied with clear(). The list order decides which remark
         * view shows each entry.
         */
        public final List<CharSequence> remarks = new ArrayList<CharSequence>();
        public RightOption option;
        public ClickListener listener;

        /**
         * Returns null for a null order. The title is the vehicle info plus a tag string, or a
         * no-record string when the info is empty. The served count picks the text: 0 or below
         * gives the first-time string, 5 gives the count string filled with 5, and 1000 gives the
         * more-than-999 string.
         */
        public static PanelData fromOrder(Order order){
            PanelData data = null;
            if(order != null){
                data = new PanelData();

                data.iconRes = getIconRes(order.bizType);
                data.iconLevel = getOrderLevel(order);

                if(TextUtils.isEmpty(order.vehicleInfo)){
                    data.title = App.getContext().getString(R.string.panel_no_vehicle_record);
                } else {
                    data.title = order.vehicleInfo + App.getContext().getString(R.string.panel_vehicle_tag);
                }

                if(order.passServedTimes <= 0) {
                    data.text = App.getContext().getString(R.string.panel_served_first_time);
                }else if (order.passServedTimes <= 999) {
                    data.text = App.getContext().getString(R.string.panel_served_times, order.passServedTimes);
                }else {
                    data.text = App.getContext().getString(R.string.tv_passenger_use_dajia_times_more_than_999);
                }

                // Bit test on 134217728, independent of the other bits. The phone remark is
                // shown only when this bit is clear.
                if ((order.getOrderTagTypeExt0() & 134217728) == 0){
                    // magicMob is used only when it is exactly four characters. Otherwise the last
                    // four characters of mob are used when mob is longer than four: "13800001234"
                    // gives "1234". A mob of exactly four characters gives no phone remark.
                    if (order.magicMob != null && order.magicMob.length() == 4){
                        data.remarks.add(App.getContext().getString(R.string.panel_phone_num, order.magicMob));
                    } else if (!TextUtils.isEmpty(order.mob) && order.mob.length() > 4) {
                        data.remarks.add(App.getContext().getString(R.string.panel_phone_num,order.mob.substring(order.mob.length()-4)));
                    }
                }

                // When both conditions hold, this remark is added after the phone remark, so it
                // appears in the second remark view.
                if((order.getOrderTagTypeExt0() & 0x20000) == 0x20000){
                    data.remarks.add(App.getContext().getString(R.string.panel_driver_specified));
                }

                data.panelStyle = 48;
            }
            return data;
        }

        /**
         * The end POI name and address are used only when the end coordinate is valid and the POI
         * name is non-empty. Otherwise both lines become fixed placeholder strings, and an empty
         * endAddress is shown as it is.
         */
        public static PanelData fromAgencyTarget(Order order){
            PanelData data = null;
            if(order != null){
                data = new PanelData();

                data.iconRes = getIconRes(order.bizType);
                data.iconLevel = getOrderLevel(order);

                if(CoordUtil.isValidCoordinate(order.endLat,order.endLng) && !TextUtils.isEmpty(order.endPOIName)){
                    data.title = order.endPOIName;
                    data.text = order.endAddress;
                } else {
                    data.title = App.getContext().getString(R.string.tv_order_agency_target);
                    data.text = App.getContext().getString(R.string.tv_order_agency_target_unknown);
                }
                data.panelStyle = 16;
            }
            return data;
        }

        /**
         * An order in service gets level 10 whatever its passLevel is. Both callers in this class
         * pass a non-null order.
         */
        private static int getOrderLevel(Order order){
            if(DriverOrderLogic.getInstance().isInService(order)){
                return 10;
            }
            return order == null ? 0 : order.passLevel;
        }

        /**
         * Each field is copied only when this side is empty and the other side is not. Remarks are
         * copied as a whole list and only when this list is empty, with no per-item merge.
         * mergeBaseData then handles the parent class fields.
         */
        public void mergeFrom(PanelData data){
            if(data == null) {
                return;
            }

            if(data.option != null && option==null) {
                option = data.option;
            }

            if(TextUtils.isEmpty(title) && !TextUtils.isEmpty(data.title)) {
                title = data.title;
            }

            if(TextUtils.isEmpty(text) && !TextUtils.isEmpty(data.text)) {
                text = data.text;
            }

            if(CollectionUtil.isEmpty(remarks) && !CollectionUtil.isEmpty(data.remarks)) {
                remarks.addAll(data.remarks);
            }

            super.mergeBaseData(data);
        }

    }

    /**
     * Every callback has an empty body, so a subclass overrides only the clicks it needs.
     */
    public static abstract class ClickListener{
        public void onTitleClick(){

        }

        public void onContentClick(){

        }

        public void onRemarkClick(){

        }
    }
}
