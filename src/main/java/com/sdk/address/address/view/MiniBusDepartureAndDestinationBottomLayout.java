/*
 * A vertical bottom panel that inflates its own layout and lets the user choose between a pickup
 * field and a drop-off field. A tap on either field updates selectedEndpoint, moves lineView to
 * that field and swaps the switch background. It then calls the matching click listener if one is
 * set. Separately, callers drive a three-way display through setLoading and setFail: the content
 * container, the skeleton loading container, or the failure container.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.address.widget.SkeletonLoadingView;

public class MiniBusDepartureAndDestinationBottomLayout extends LinearLayout {

    public interface FragmentListener {
        void onPageShow();

        void onPageHide();
    }

    public TextView pickupTextView;
    public TextView dropoffTextView;

    public TextView poiDesText;
    public TextView descText;
    public LineView lineView;
    public LinearLayout switchPickupDropoffBg;

    public LinearLayout startEndTrueContainer;
    public LinearLayout startEndLoadingContainer;
    public LinearLayout startEndFailContainer;
    public SkeletonLoadingView loadingView1;
    public SkeletonLoadingView loadingView2;
    public SkeletonLoadingView loadingView3;

    public View placeholderView;
    /**
     * Kept in step with lineView and the switch background. The pickup click sets it to 0 and the
     * drop-off click sets it to 1. It starts at 0 to match the first lineView attachment in
     * initViews.
     */
    public int selectedEndpoint = 0; //0-起点标识 1-终点标识
    public FragmentListener fragmentListener;

    public OnPickupClickListener pickupClickListener;
    public OnDropOffClickListener dropOffClickListener;

    public MiniBusDepartureAndDestinationBottomLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MiniBusDepartureAndDestinationBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MiniBusDepartureAndDestinationBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Every constructor calls this after super(), so all view fields are bound before any setter
     * can run. Inflating with attachToRoot true makes the layout's views children of this
     * LinearLayout, which is why findViewById on this view finds them.
     */
    public final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this.getContext()).inflate(R.layout.minibus_show_departure_and_destination_bottom_view, this, true);

        pickupTextView = findViewById(R.id.pickupTextView);
        dropoffTextView = findViewById(R.id.dropoffTextView);
        lineView = findViewById(R.id.lineView);
        // The starting position matches selectedEndpoint 0, the pickup side.
        lineView.attachToView(pickupTextView);
        poiDesText = findViewById(R.id.bottom_layout_poi_des);
        descText = findViewById(R.id.bottom_desc_tv);

        switchPickupDropoffBg = findViewById(R.id.minibus_switch_pickup_dropoff_bg);
        startEndTrueContainer = findViewById(R.id.minibus_show_start_end_true_container);
        startEndLoadingContainer = findViewById(R.id.minibus_show_start_end_loading_container);
        startEndFailContainer = findViewById(R.id.minibus_show_start_end_fail_container);
        loadingView1 = findViewById(R.id.minibus_show_start_end_loading_view1);
        loadingView2 = findViewById(R.id.minibus_show_start_end_loading_view2);
        loadingView3 = findViewById(R.id.minibus_show_start_end_loading_view3);

        pickupTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEndpoint = 0;
                lineView.attachToView(pickupTextView);
                // Each side has its own background drawable, so the selected side is marked both
                // by lineView and by this background.
                switchPickupDropoffBg.setBackgroundResource(R.drawable.minibus_pickup_dropoff_bg);
                // The listener is optional, and from this path the flag passed is always true.
                if (pickupClickListener != null) {
                    pickupClickListener.onPickupClick(true);
                }
            }
        });

        dropoffTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEndpoint = 1;
                lineView.attachToView(dropoffTextView);
                // Mirror of the pickup branch with the drop-off drawable; the order (state, line,
                // background, callback) is the same, so the listener sees the updated
                // selectedEndpoint.
                switchPickupDropoffBg.setBackgroundResource(R.drawable.minibus_droppoff_pickup_bg);
                if (dropOffClickListener != null) {
                    dropOffClickListener.onDropOffClick(true);
                }
            }
        });
    }

    /**
     * Shows either the failure container or the content container and always hides the loading
     * one. It only changes visibility, so shimmer started by setLoading(true) keeps running. A
     * null argument throws NullPointerException when unboxed.
     */
    public void setFail(Boolean isFail) {
        if (isFail) {
            startEndTrueContainer.setVisibility(GONE);
            startEndLoadingContainer.setVisibility(GONE);
            startEndFailContainer.setVisibility(VISIBLE);
        } else {
            startEndTrueContainer.setVisibility(VISIBLE);
            startEndLoadingContainer.setVisibility(GONE);
            startEndFailContainer.setVisibility(GONE);

        }

    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * Passing true hides content and failure and starts all three skeleton shimmers. Passing false
     * stops them and shows the content container. A caller that wants the failure view after
     * loading calls setFail(true) after setLoading(false), because false always ends on content.
     */
    public void setLoading(Boolean isLoading) {
        if (isLoading) {
            startEndTrueContainer.setVisibility(GONE);
            startEndLoadingContainer.setVisibility(VISIBLE);
            startEndFailContainer.setVisibility(GONE);
            loadingView1.startShimmer();
            loadingView2.startShimmer();
            loadingView3.startShimmer();
        } else {
            loadingView1.stopShimmer();
            loadingView2.stopShimmer();
            loadingView3.stopShimmer();
            startEndLoadingContainer.setVisibility(GONE);
            startEndTrueContainer.setVisibility(VISIBLE);
            startEndFailContainer.setVisibility(GONE);
        }
    }

    public void setOnDropOffClickListener(OnDropOffClickListener listener) {
        dropOffClickListener = listener;
    }

    public void setOnPickupClickListener(OnPickupClickListener listener) {
        pickupClickListener = listener;
    }

    public interface OnDropOffClickListener {
        void onDropOffClick(boolean flag);
    }

    public interface OnPickupClickListener {
        void onPickupClick(boolean flag);
    }
}
