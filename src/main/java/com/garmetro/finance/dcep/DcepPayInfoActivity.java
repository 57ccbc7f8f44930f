/*
 * Hosts the payment sheet as a window docked to the bottom of the screen, swaps fragments in its
 * container and serves as their navigation listener. onCreate checks the DcepPayParams extra,
 * initializes DcepHttpManager with it and adds the pay-info fragment. Later callbacks from the
 * fragments and the verify-code dialog are routed to that fragment's presenter, which is found
 * again by PAY_INFO_TAG. The discount fragment is pushed onto the back stack, so a back press or
 * onNavigateBack pops it before the sheet itself closes.
 */
package com.garmetro.finance.dcep;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.garmetro.finance.dcep.fragment.DcepBaseFragment;
import com.garmetro.finance.dcep.fragment.DcepPayDiscountFragment;
import com.garmetro.finance.dcep.fragment.DcepPayInfoFragment;
import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DiscountInfo;
import com.garmetro.finance.dcep.util.DidipayRiskUtil;
import com.garmetro.finance.dcep.view.dialog.DcepVerifyCodeDialog;

import java.util.List;

public class DcepPayInfoActivity extends AppCompatActivity implements INavigationListener {

    /**
     * Tags identify the fragments in the container; the callbacks below use PAY_INFO_TAG to find
     * the pay-info fragment again.
     */
    public static final String PAY_INFO_TAG = "pay_info";
    public static final String PAY_METHOD_TAG = "pay_method";
    public static final String DISCOUNT_TAG = "discount";
    public static final String VERIFY_CODE_TAG = "verify_code";
    /**
     * Set from the launch params in onCreate and handed to fragments through getChannelId.
     */
    public String channelId;
    public DcepOrderInfo.PayMethodInfoBean payMethodInfo;
    public List<DcepOrderInfo.PayWalletInfoInfoBean> walletList;
    public String payMethod;
    public String orderNo;
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.dcep_anim_bottom_in, 0);
        // On API level 26 the orientation is left unspecified; on every other level it is locked
        // to portrait.
        int currentApiVersion = Build.VERSION.SDK_INT;
        StatusBarLightingCompat.setStatusBarLightMode(this, true);
        if (currentApiVersion == 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dcep_activity_pay_info);
        // Runs before the params check, so it happens even when the activity finishes right away.
        DidipayRiskUtil.setContext(getApplicationContext());
        DcepPayParams dcepPayParams = (DcepPayParams) getIntent().getSerializableExtra("dcep_pay_params");
        // A missing extra ends the activity before any window setup, network setup or fragment
        // creation.
        if (isParamsInvalid(dcepPayParams)) {
            finish();
            return;
        }
        channelId = dcepPayParams.getChannelId();
        // The window is a full-width bottom panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setFinishOnTouchOutside(false);
        // The HTTP manager is initialized before the first fragment is added, so it is already set
        // up when that fragment starts.
        DcepHttpManager.getInstance().init(this, dcepPayParams);

        fragmentManager = getSupportFragmentManager();
        DcepBaseFragment fragment = DcepPayInfoFragment.newInstance();
        fragment.setNavigationListener(this);
        // The first fragment is not added to the back stack, so a back press with nothing pushed
        // finishes the activity instead of leaving the container empty.
        fragmentManager.beginTransaction().add(R.id.container, fragment, PAY_INFO_TAG).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first pops a pushed discount fragment; only when the stack is empty does it
            // close the sheet with the slide-out animation.
            if (fragmentManager.getBackStackEntryCount() >= 1) {
                fragmentManager.popBackStack();
            } else {
                finish();
                overridePendingTransition(0, R.anim.dcep_anim_bottom_out);
            }
            return true;
        }
        // Returning true here as well consumes every other key, so none of them reach the default
        // key handling.
        return true;
    }

    @Override
    public void onWalletSelected(DcepOrderInfo.PayWalletInfoInfoBean selectedItem) {
        DcepPayInfoFragment payInfoFragment = (DcepPayInfoFragment) fragmentManager.findFragmentByTag(PAY_INFO_TAG);
        // The fragment can be missing or detached when a callback arrives late, and the call is
        // then dropped.
        if (payInfoFragment == null || !payInfoFragment.isAdded() || payInfoFragment.isDetached()) {
            return;
        }
        if (payInfoFragment.getPresenter() == null) {
            return;
        }
        // Paying with the chosen wallet is left to the pay-info presenter.
        payInfoFragment.getPresenter().payWithWallet(selectedItem);
    }

    @Override
    public void onWalletUpdated(DcepOrderInfo.PayWalletInfoInfoBean selectedItem) {
        // Pushed onto the back stack with slide animations, so going back returns to the pay-info
        // fragment underneath.
        DcepBaseFragment fragment = DcepPayDiscountFragment.newInstance(selectedItem);
        fragment.setNavigationListener(this);
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.dcep_slide_right_in, R.anim.dcep_slide_left_out,
                R.anim.dcep_slide_left_in, R.anim.dcep_slide_right_out)
                .add(R.id.container, fragment, DISCOUNT_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onNavigateBack() {
        fragmentManager.popBackStack();
    }

    @Override
    public void onPaySuccess() {
        DcepPayInfoFragment payInfoFragment = (DcepPayInfoFragment) fragmentManager.findFragmentByTag(PAY_INFO_TAG);
        if (payInfoFragment == null || !payInfoFragment.isAdded() || payInfoFragment.isDetached()) {
            return;
        }
        // A success reported to the activity starts status polling in the pay-info presenter.
        payInfoFragment.getPresenter().startPolling();
    }

    @Override
    public void openSecurityVerify(DcepPrepayResponse.SecurityInfo securityInfo, String payWalletId, String payWalletName) {
        // The dialog gets this activity as its listener, the same route the fragments use to reach
        // the presenter.
        final DcepVerifyCodeDialog dialog = new DcepVerifyCodeDialog(this);
        dialog.setNavigationListener(this);
        dialog.setPayParams(payWalletId, payWalletName, securityInfo, orderNo);
        dialog.show();
    }

    @Override
    public void onDiscountChanged(String payWalletId, DiscountInfo selectedItem) {
        DcepPayInfoFragment payInfoFragment = (DcepPayInfoFragment) fragmentManager.findFragmentByTag(PAY_INFO_TAG);
        if (payInfoFragment == null || !payInfoFragment.isAdded() || payInfoFragment.isDetached()) {
            return;
        }
        if (payInfoFragment.getPresenter() == null) {
            return;
        }
        // The discount choice goes to the presenter together with the ID of the wallet it belongs
        // to.
        payInfoFragment.getPresenter().payWithDiscountInfo(payWalletId, selectedItem);
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    /**
     * Only null counts as invalid; the fields inside the params are not checked here.
     */
    public final boolean isParamsInvalid(DcepPayParams dcepPayParams) {
        return dcepPayParams == null;
    }
}
