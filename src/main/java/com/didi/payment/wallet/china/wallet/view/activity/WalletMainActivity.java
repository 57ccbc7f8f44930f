package com.didi.payment.wallet.china.wallet.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.impl.WalletApiImpl;
import com.didi.payment.wallet.china.wallet.view.fragment.WalletMainFragment;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The new wallet's page, opened by WalletApiImpl.initWallet's "newwallet" action: it hosts the
 * wallet home fragment, handing it the request's "payParam" map as its arguments, and closes when
 * the fragment's back pops it.
 */
public class WalletMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
        });
        if (savedInstanceState != null) {
            return;
        }
        Serializable extra = getIntent().getSerializableExtra(WalletApiImpl.PAY_PARAM_KEY);
        HashMap<String, Object> payParam = extra instanceof HashMap
                ? (HashMap<String, Object>) extra : new HashMap<>();
        Bundle args = new Bundle();
        args.putSerializable(WalletApiImpl.PAY_PARAM_KEY, payParam);
        WalletMainFragment fragment = new WalletMainFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(container.getId(), fragment)
                .addToBackStack(null)
                .commit();
    }
}
