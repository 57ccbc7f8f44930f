/*
 * Builds a vertical bill list from a PayBillDetail. It shows an optional orange top note, one item
 * row per fee and a closing divider line. At most four fees are shown directly; a longer list
 * shows the first three plus an expand row that appends the rest when tapped. setBillDetail,
 * showBillView and hideBillView each clear every child first, so whichever runs last decides the
 * content: a bill, a tappable refresh placeholder or a loading animation. The listener set through
 * setListener receives the expand and placeholder taps.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.view.listener.IUniversalBillView;
import com.didi.universal.pay.onecar.view.listener.UniversalBillListener;
import com.didi.universal.pay.sdk.method.model.FeeDetail;
import com.didi.universal.pay.sdk.method.model.PayBillDetail;

import java.util.List;

/**
 * 支付详情||更多||刷新占位||疑问
 */
public class UniversalPayBillView extends LinearLayout implements IUniversalBillView {
    /**
     * Holds the last non-empty fee list passed to setFeeDetail. The expand row reads it when
     * tapped to add entries from index 3 on. A null or empty list leaves the previous value in
     * place.
     */
    private List<FeeDetail> feeDetails;
    /**
     * May be null; each callback site checks it before use.
     */
    private UniversalBillListener listener;

    public UniversalPayBillView(Context context) {
        this(context, null);
    }

    public UniversalPayBillView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    private void addDividerLine() {
        UniverSalPayDividerLine line = new UniverSalPayDividerLine(getContext());
        addView(line);
    }

    /**
     * 添加账单 item
     * @param feeDetail 账单费用明细
     */
    private void addFeeItem(FeeDetail feeDetail) {
        UniversalPayBillItem item = new UniversalPayBillItem(getContext());
        item.setBill(feeDetail);
        // Each row fills the width and takes its own height, and is appended after any existing
        // children.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(item, layoutParams);
    }

    /**
     * 添加展开数据
     */
    private void addExpandView() {
        final UniversalPayExpandView expandView = new UniversalPayExpandView(getContext());
        expandView.setContentAndColor(getResources().getString(R.string.universal_pay_expand_more), getResources().getColor(R.color.color_666666));
        expandView.setImage(R.mipmap.pay_icon_arrow_expand);
        expandView.setClickMoreListener(new UniversalPayExpandView.OnClickMoreListener() {
            @Override
            public void onMoreClick() {
                // The tap is reported through onBillDoubtClick before the hidden rows are added.
                if (listener != null) {
                    listener.onBillDoubtClick();
                }

                // The expand view already sets itself GONE in its own click handler before calling
                // onMoreClick, so this repeats that state.
                expandView.setVisibility(GONE);

                // setFeeDetail already added rows 0 to 2, so this starts at index 3; with six fees
                // it adds indices 3, 4 and 5. addView appends at the end, so these rows land below
                // the divider line that was already added.
                for (int i = 3; i < feeDetails.size(); i++) {
                    addFeeItem(feeDetails.get(i));
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(expandView, layoutParams);
    }

    /**
     * 添加账单顶部提示
     * @param topExplain  顶部提示
     */
    private void addTopExplainView(String topExplain) {
        TextView explainView = new TextView(getContext());
        explainView.setTextColor(getResources().getColor(R.color.color_FF7F41));
        explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        explainView.setText(topExplain);

        LayoutParams explainParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        explainParams.topMargin = (int) getResources().getDimension(R.dimen.dp_8);
        explainParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_8);
        addView(explainView, explainParams);
    }

    @Override
    public void setBillDetail(PayBillDetail bill) {
        // Clears any placeholder, loading image or earlier bill first. A null bill leaves the view
        // empty without changing its visibility.
        removeAllViews();
        if (bill != null) {
            //顶部提示
            if (!TextUtils.isEmpty(bill.topExplain)) {
                addTopExplainView(bill.topExplain);
            }
            // If the fee list is null or empty, setFeeDetail hides this whole view, so a top note
            // added above is hidden with it.
            setFeeDetail(bill.feeDetailList);
        }
    }

    /**
     * 显示账单刷新占位符
     */
    @Override
    public void showBillView() {
        removeAllViews();
        UniversalPayBillRefresh refresh = new UniversalPayBillRefresh(getContext());
        // Tapping the placeholder reports onBillVisibilityChanged(true). The placeholder itself
        // stays until another call replaces it.
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBillVisibilityChanged(true);
                }
            }
        });
        addView(refresh, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void hideBillView() {
        removeAllViews();
        //加载中帧动画
        ImageView loading = new ImageView(getContext());
        loading.setImageResource(R.drawable.universal_pay_btn_loading_animation);
        // The drawable is cast to AnimationDrawable, so the resource must be a frame animation or
        // this throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_50));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_15);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_15);
        addView(loading, layoutParams);
    }

    public void setListener(UniversalBillListener listener) {
        this.listener = listener;
    }

    /**
     * Does not clear existing children, so calling it directly adds to what is already shown;
     * setBillDetail clears first.
     */
    public void setFeeDetail(List<FeeDetail> feeDetails) {
        if (feeDetails != null && feeDetails.size() > 0) {
            this.feeDetails = feeDetails;
            // Example: four fees give four rows and no expand row. Five fees give rows 0 to 2 plus
            // the expand row, which later adds rows 3 and 4.
            if (feeDetails.size() <= 4) {
                for (FeeDetail bill: this.feeDetails) {
                    addFeeItem(bill);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    addFeeItem(this.feeDetails.get(i));
                }
                addExpandView();
            }
            addDividerLine();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }

}
