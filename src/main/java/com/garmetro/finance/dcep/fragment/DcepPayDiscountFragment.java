/*
 * Lets the user choose a discount for one wallet before paying. newInstance stores the wallet in
 * the arguments. onViewCreated reads it, finds its preselected discount and requests fresh wallet
 * data from DcepHttpManager with that discount's ids, then fills the list with a
 * DcepDiscountAdapter built from the response. The adapter's callback and the response keep
 * selectedDiscount current. The confirm button goes back and passes walletId and selectedDiscount
 * to the navigation listener, while the close button only goes back.
 */
package com.garmetro.finance.dcep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.adapter.DcepDiscountAdapter;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.net.response.DiscountInfo;
import com.garmetro.finance.dcep.util.DcepUtils;

public class DcepPayDiscountFragment extends DcepBaseFragment implements View.OnClickListener{


    public static final String ARG_PAY_WALLET_INFO = "payWalletInfo";
    /**
     * Null means no discount is chosen. It is set from the response's default and then by each tap
     * in the list, including back to null when the user deselects.
     */
    public DiscountInfo selectedDiscount;
    //选择的支付方式ID
    public String walletId;

    /**
     * The wallet bean goes into the arguments as a Serializable and is read back in onViewCreated.
     */
    public static DcepPayDiscountFragment newInstance(DcepOrderInfo.PayWalletInfoInfoBean payWalletInfo) {
        DcepPayDiscountFragment fragment = new DcepPayDiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PAY_WALLET_INFO, payWalletInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks are ignored once the page is detached or the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (viewId == R.id.right_imageView) {
            if (navigationListener == null) {
                return;
            }
            navigationListener.onNavigateBack();
        } else if (viewId == R.id.tv_add_and_pay) {
            if (navigationListener == null) {
                return;
            }
            // Navigation back happens before the change is reported; the report carries null when
            // no discount is chosen.
            navigationListener.onNavigateBack();
            navigationListener.onDiscountChanged(walletId, selectedDiscount);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dcep_fragment_discount_method, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.right_imageView).setOnClickListener(this);
        view.findViewById(R.id.tv_add_and_pay).setOnClickListener(this);

        ImageView rightView = view.findViewById(R.id.right_imageView);
        rightView.setImageResource(R.mipmap.dcep_right_close);
        view.findViewById(R.id.title_textView).setVisibility(View.VISIBLE);
        final TextView titleView = view.findViewById(R.id.title_textView);
        titleView.setText(getResources().getString(R.string.dcep_select_discount));

        final ListView discountListView = view.findViewById(R.id.banks_listView);
        // Only when DcepUtils.cachedStatusBarHeight is non-zero does the list get a fixed height
        // of that value minus 161dp converted to pixels; otherwise the layout's own height is
        // kept.
        if(DcepUtils.cachedStatusBarHeight != 0) {
            ViewGroup.LayoutParams layoutParams = discountListView.getLayoutParams();
            layoutParams.height = DcepUtils.cachedStatusBarHeight -DcepUtils.dpToPxRounded(getContext(),161);
            discountListView.setLayoutParams(layoutParams);
            discountListView.requestLayout();
        }
        Bundle bundle = getArguments();
        DcepOrderInfo.PayWalletInfoInfoBean payWalletInfo = (DcepOrderInfo.PayWalletInfoInfoBean)bundle.getSerializable(ARG_PAY_WALLET_INFO);
        // Without a wallet no request is sent, the list stays empty and walletId stays null.
        if (payWalletInfo == null) {
            return;
        }
        walletId = payWalletInfo.bindedWalletId;

        // The first discount with defaultSelected == 1 supplies the product and rights ids sent
        // with the request; if there is none, both ids are sent as null.
        DiscountInfo defaultDiscount = null;
        if (payWalletInfo.discountInfo != null
                && !payWalletInfo.discountInfo.isEmpty()) {
            for (DiscountInfo discountInfo : payWalletInfo.discountInfo) {
                if (discountInfo.defaultSelected == 1) {
                    defaultDiscount = discountInfo;
                    break;
                }
            }
        }
        DcepHttpManager.getInstance().getPayWalletInfos(payWalletInfo.bindedWalletId, defaultDiscount != null ? defaultDiscount.discountProductId : null, defaultDiscount != null ? defaultDiscount.discountRightsId : null, new IDcepResponseListener<DcepOrderInfo.PayWalletInfoInfoBean>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepOrderInfo.PayWalletInfoInfoBean> response) {
                // An answer that arrives after the page was closed is dropped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (response.data != null) {
                    DcepOrderInfo.PayWalletInfoInfoBean payWalletInfo =  response.data;
                    // The adapter is built from the wallet in the response, not from the one in
                    // the arguments, so rows show the refreshed discounts.
                    final DcepDiscountAdapter discountAdapter = createAdapter(payWalletInfo);
                    discountListView.setAdapter(discountAdapter);
                    // selectedDiscount is taken from the first refreshed discount flagged 1; if
                    // none is flagged, it keeps its earlier value.
                    for (DiscountInfo discountInfo : payWalletInfo.discountInfo) {
                        if (discountInfo.defaultSelected == 1) {
                            selectedDiscount = discountInfo;
                            break;
                        }
                    }
                }
            }

            // A failed or errored request leaves the list empty and selectedDiscount unchanged.
            @Override
            public void onFailure(DcepUnifyResponse<DcepOrderInfo.PayWalletInfoInfoBean> response) {
            }

            @Override
            public void onError(String s) {

            }

        });
    }

    @NonNull
    public final DcepDiscountAdapter createAdapter(DcepOrderInfo.PayWalletInfoInfoBean payWalletInfo) {
        final DcepDiscountAdapter discountAdapter = new DcepDiscountAdapter(payWalletInfo, getActivity());
        discountAdapter.setSelectListener(new DcepDiscountAdapter.ISelectDiscountListener() {
            @Override
            public void onDiscountSelected(DiscountInfo discountInfo) {
                selectedDiscount = discountInfo;
            }
        });
        return discountAdapter;
    }

}
