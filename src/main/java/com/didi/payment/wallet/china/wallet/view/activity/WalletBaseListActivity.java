package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.payment.wallet.china.wallet.view.IWalletBaseListView;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletBaseListAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletSubListAdapter;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A wallet second page (vouchers, insurance): the groups the server sends, each with its rows.
 * A tapped group or row opens its link; on return the list loads again without the dialog.
 */
public abstract class WalletBaseListActivity extends FragmentActivity implements IWalletBaseListView {

    public static final String EXTRA_PAY_PARAM = "payParam";

    public CommonTitleBar titleBar;
    public ListView listView;
    public View emptyView;
    public View tipView;
    public ProgressDialogFragment progressDialog;
    public WalletPresenter presenter;
    public HashMap<String, Object> payParams;
    public final ArrayList<WalletListItem> items = new ArrayList<>();
    public WalletBaseListAdapter adapter;
    public boolean pendingRefresh;

    static void start(Activity activity, Class<? extends WalletBaseListActivity> page, HashMap<String, Object> payParams) {
        Intent intent = new Intent(activity, page);
        intent.putExtra(EXTRA_PAY_PARAM, payParams);
        activity.startActivity(intent);
    }

    /** Loads the page's list through the presenter. */
    public abstract void fetchData(boolean showLoading);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_wallet_main_list);
        payParams = (HashMap<String, Object>) getIntent().getSerializableExtra(EXTRA_PAY_PARAM);
        presenter = new WalletPresenter(this, this);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.wallet_ad).setVisibility(View.GONE);
        listView = findViewById(R.id.lv_wallet_main);
        adapter = new WalletSubListAdapter(this, items, new WalletBaseListAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(int pos) {
                WalletListItem item = items.get(pos);
                WalletOmegaUtils.trackEvent(item.moduleEventId, item.moduleEventParams);
                open(item.moduleUrl);
            }
        }, new WalletBaseListAdapter.OnItemContentClickListener() {
            @Override
            public void onContentClick(int pos, int subPos) {
                WalletListSubItem subItem = items.get(pos).moduleItems.get(subPos);
                WalletOmegaUtils.trackEvent(subItem.eventId, subItem.eventParams);
                open(subItem.url);
            }
        });
        listView.setAdapter(adapter);
        fetchData(true);
    }

    private void open(String url) {
        WalletSchemeHelper.openUrl(this, url);
        pendingRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            fetchData(false);
        }
    }

    @Override
    public void showProgressDialog(String msg, boolean cancel) {
        dismissProgressDialog();
        progressDialog = new ProgressDialogFragment();
        progressDialog.setIndeterminateDrawable(R.drawable.wallet_loading_progress_bar);
        progressDialog.setContent(msg, cancel);
        progressDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** The server's refusal in place of the list. */
    @Override
    public void showMessage(String msg) {
        showOnly(tipView = inflateStub(R.id.viewstub_tip, R.id.one_payment_wallet_tip_container, tipView));
        ((TextView) tipView.findViewById(R.id.one_payment_wallet_empty_tip_text)).setText(msg);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        showOnly(listView);
        if (walletInfo == null) {
            return;
        }
        titleBar.setTitle(walletInfo.title);
        if (walletInfo.list != null) {
            items.clear();
            items.addAll(walletInfo.list);
            adapter.notifyDataSetChanged();
        }
    }

    /** Nothing loaded: a tap on the empty page loads again. */
    @Override
    public void showEmptyView() {
        showOnly(emptyView = inflateStub(R.id.viewstub_empty, R.id.layout_empty, emptyView));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData(true);
            }
        });
    }

    private View inflateStub(int stubId, int viewId, View inflated) {
        if (inflated == null) {
            ((ViewStub) findViewById(stubId)).inflate();
            inflated = findViewById(viewId);
        }
        return inflated;
    }

    private void showOnly(View shown) {
        for (View v : new View[]{listView, emptyView, tipView}) {
            if (v != null) {
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
