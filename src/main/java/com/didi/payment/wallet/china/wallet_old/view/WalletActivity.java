/*
 * Shows the wallet entry screen and implements IWalletView for WalletPresenter. onCreate wires up
 * the title bar, the list and the ad image and reads the "payParam" extra. loadContentView then
 * either queries with a progress dialog or redraws the cached walletInfo after recreation.
 * Presenter results arrive as showWalletInfo, showTipText or showEmptyView, which switch
 * visibility among the list, the ad image and two lazily inflated stubs. Tapping an entry sends
 * its url to a web page, the payment-method list or an ACTION_VIEW intent, and sets needReload so
 * that onResumeFragments later refetches without a dialog.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.utils.UIUtils;
import com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet_old.omega.OmegaUtil;
import com.didi.payment.wallet.china.wallet_old.presenter.IWalletPresenter;
import com.didi.payment.wallet.china.wallet_old.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.payment.wallet.china.wallet.widget.RoundTransform;
import com.didi.sdk.fastframe.view.SavedInstance;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.omega.sdk.Omega;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 钱包入口
 */
public class WalletActivity extends FragmentActivity implements IWalletView {
    public ListView walletList;
    public ViewGroup emptyView;
    /**
     * Stays null until showEmptyView first inflates it. A non-null value marks the empty layout as
     * already inflated, which matters because a ViewStub can be inflated only once.
     */
    public ViewStub emptyViewStub = null;
    public ViewStub tipViewStub = null;
    public View tipContainer = null;
    public ImageView adImageView;
    /**
     * Created on the first showWalletInfo call and reused afterwards through setItems.
     */
    public WalletAdapter adapter;
    public IWalletPresenter presenter;
    /**
     * The last toast shown by showToastError(String). It is cancelled before a new one appears, so
     * messages replace each other rather than queue.
     */
    public Toast toast;

    /**
     * Filled from the launching intent's "payParam" extra. It is passed to every query and must be
     * non-null for the reload in onResumeFragments.
     */
    @SavedInstance
    public HashMap<String, Object> payParams;
    public ProgressDialogFragment progressDialog;
    /**
     * Set just before the dialog is shown and cleared on dismiss, so repeated showProgressDialog
     * calls only update the dialog text.
     */
    public boolean progressShowing;
    public CommonTitleBar titleBar;
    /**
     * The last data drawn by showWalletInfo; loadContentView redraws from it when the activity is
     * recreated.
     */
    @SavedInstance
    public WalletInfo walletInfo;
    /**
     * Set by any list tap and consumed once by onResumeFragments to refetch without a dialog.
     */
    @SavedInstance
    public boolean needReload;

    /**
     * Compared case-insensitively against entry urls to open SignListActivity instead of a web
     * page.
     */
    public static final String PAYMENT_METHOD_URL = "OneTravel://one/payment_method";

    private void initStatusBar() {
        this.setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.white));
    }

    @Override
    @RequiresApi(api = 17)
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.fontScale != 1){
            UIUtils.resetDisplayConfig(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The display config and theme are applied before super.onCreate and setContentView, so
        // the layout inflated below already uses them.
        UIUtils.resetDisplayConfig(this);
        initStatusBar();
        super.onCreate(savedInstanceState);
        // Created once and reused by every showProgressDialog and dismissProgressDialog call.
        progressDialog = new ProgressDialogFragment();
        setContentView(R.layout.wallet_activity_wallet_main_list_old);
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wallet_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        walletList = (ListView) findViewById(R.id.wallet_list);
        // Checks run in order. A url that contains "fusion=true" or starts with "http" opens in
        // the web container with the city and token params added. The payment-method url opens the
        // sign list, and anything else is tried as an ACTION_VIEW intent.
        walletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WalletItemInfo walletItemInfo = adapter.getItem(position);
                if (walletItemInfo != null) {
                    if (!TextUtils.isEmpty(walletItemInfo.eventId)) {
                        Omega.trackEvent(walletItemInfo.eventId);
                    }
                    if (!TextUtils.isEmpty(walletItemInfo.url)) {
                        // This test comes first, so even a non-http url that carries "fusion=true"
                        // opens in the web container.
                        if (walletItemInfo.url.contains("fusion=true")) {
                            WebBrowserUtil.openWebPage(WalletActivity.this, buildUrlWithParams(walletItemInfo.url), "");
                        } else if (walletItemInfo.url.startsWith("http") || walletItemInfo.url.startsWith("https")) {
                            WebBrowserUtil.openWebPage(WalletActivity.this, buildUrlWithParams(walletItemInfo.url), "");

                        } else if (walletItemInfo.url.equalsIgnoreCase(PAYMENT_METHOD_URL)) {
                            SignListActivity.start(WalletActivity.this);
                        } else {//打开web容器和打开url逻辑
                            // Parsing the url or starting the intent can throw, for example when
                            // no activity handles the scheme. The exception is only printed, and
                            // the tap does nothing.
                            try {
                                Uri uri = Uri.parse(walletItemInfo.url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Set on every tap, even when the item is null or has no url, so the next
                // onResumeFragments refetches.
                needReload = true;
            }
        });
        adImageView = (ImageView) findViewById(R.id.wallet_ad);
        presenter = new WalletPresenter(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra may be absent and leave payParams null. The first query still runs with
            // null, but the resume reload is skipped.
            payParams = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
        }
        loadContentView(savedInstanceState);
    }


    /**
     * Appends fcityid unless the url already names it, and appends the token when
     * WalletSchemeHelper asks for it, starting the query with '?' if the url has none. For
     * example, "page" with trip_city_id 1 and no token gives "page?fcityid=1", and "page?a=b"
     * gives "page?a=b&fcityid=1". A url that already holds fcityid and needs no token is returned
     * unchanged.
     */
    private String buildUrlWithParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Map<String, Object> baseMap = PayBaseParamUtil.getBaseParams(this);
        String params = "";
        if (!url.contains("fcityid")) {//补充城市id参数
            params = "&fcityid=" + baseMap.get("trip_city_id");

        }
        if (WalletSchemeHelper.shouldAppendToken(url)) {
            params += "&token=" + baseMap.get("token");
        }
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        if (url.contains("?")) {//本身已经有问号了就不加了
            return url + params;
        } else {//替换成问号
            // params always begins with '&' here, so replacing its first '&' turns it into the
            // start of the query string.
            return url + params.replaceFirst("&", "?");
        }
    }

    /**
     * Called with null both from onCreate on a fresh start and from the empty view's click, so a
     * retry also shows the dialog and tracks the open event again. A non-null bundle means the
     * activity was recreated, so the cached walletInfo is drawn instead; nothing is drawn if that
     * is null.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {
        //这里判断一下是 如果是被系统杀了，就不要重新加载数据了
        if (savedInstanceState == null) {
            presenter.queryWallet(payParams, true);
            Omega.trackEvent(OmegaUtil.walletEventId); //钱包打开
        } else {
            showWalletInfo(walletInfo);
        }

    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before the query, so one tap causes one reload. Passing
        // toShowProgress false means a failed reload keeps the current screen.
        if (needReload) {
            needReload = false;
            if (presenter != null && payParams != null) {
                presenter.queryWallet(payParams, false);
            }
        }
    }

    /**
     * Returns early before the list exists or when the data is null. Otherwise it stores the data
     * for recreation, sets both the activity title and the title-bar title, and feeds the list
     * from flattenEntries to the adapter.
     */
    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        if (walletList == null || walletInfo == null) {
            return;
        }
        this.walletInfo = walletInfo;
        setTitle(walletInfo.title);
        titleBar.setTitle(walletInfo.title);
        final ArrayList<WalletItemInfo> items = walletInfo.flattenEntries();
        final WalletInfo info = walletInfo;
        if (adapter == null) {
            adapter = new WalletAdapter(this, items);
            walletList.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
        WalletAdInfo adInfo = walletInfo.adInfo;
        // The ad is hidden when there is no ad info or no image, so an ad from an earlier load
        // disappears.
        if (adInfo == null || TextUtils.isEmpty(adInfo.image)) {
            adImageView.setVisibility(View.GONE);
        } else {
            adImageView.setVisibility(View.VISIBLE);
            // Loads into adImageView with RoundTransform, using the application context so the
            // Glide request is not tied to this activity's lifecycle.
            Glide.with(getApplicationContext()).load(Uri.parse(walletInfo.adInfo.image))
                    .transform(new RoundTransform(getApplicationContext(), 4)).into(adImageView);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebBrowserUtil.openWebPage(WalletActivity.this,  info.adInfo.url, "");
                }
            });
        }
    }

    /**
     * Hides the empty and tip layouts only if they were inflated. The ad image keeps the
     * visibility that showWalletInfo gave it.
     */
    @Override
    public void showContentView() {
        if (walletList != null) {
            walletList.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is cleared before dismiss so that a later show is not blocked. Any exception from
     * dismiss is swallowed.
     */
    @Override
    public void dismissProgressDialog() {
        try {
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Hides the list and the ad image and inflates the empty layout on first use. A tap on the
     * empty layout reruns loadContentView(null), which is a full query with the progress dialog.
     */
    @Override
    public void showEmptyView() {
        if (walletList != null) {
            walletList.setVisibility(View.GONE);
        }
        if (adImageView != null) {
            adImageView.setVisibility(View.GONE);
        }
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) findViewById(R.id.viewstub_empty);
            emptyViewStub.inflate();
            emptyView = (ViewGroup) findViewById(R.id.layout_empty);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContentView(null);
                }
            });
        }
    }

    /**
     * Follows the same inflate-once pattern as showEmptyView, but the tip has no retry listener;
     * msg goes into the tip's text view.
     */
    @Override
    public void showTipText(String msg) {
        if (walletList != null) {
            walletList.setVisibility(View.GONE);
        }
        if (adImageView != null) {
            adImageView.setVisibility(View.GONE);
        }
        if (tipViewStub == null) {
            tipViewStub = (ViewStub) findViewById(R.id.viewstub_tip);
            tipViewStub.inflate();
            tipContainer = findViewById(R.id.one_payment_wallet_tip_container);
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.VISIBLE);
            TextView tvTip = (TextView) tipContainer.findViewById(R.id.one_payment_wallet_empty_tip_text);
            tvTip.setText(msg);
        }
    }

    @Override
    public void showToastComplete(String s, boolean b) {

    }

    /**
     * A null message is dropped, but an empty one still reaches ToastHelper.
     */
    @Override
    public void showToastError(String msg, boolean longTime) {
        if (msg == null) {
            return;
        }
        if (longTime) {
            ToastHelper.showLongError(this, msg);
        } else {
            ToastHelper.showShortError(this, msg);
        }
    }

    @Override
    public void showToastInfo(String s, boolean b) {
        //do nothing
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(getString(R.string.wallet_toast_loading), cancelable);

    }

    /**
     * The content is set first, so a call made while the dialog is already showing only changes
     * its text. If show throws, commonly an IllegalStateException after the activity state was
     * saved, the catch clears FragmentManagerImpl's internal mStateSaved flag by reflection and
     * shows the dialog again. If that also fails, progressShowing is reset so a later call can try
     * again.
     */
    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        try {
            progressDialog.setContent(msg, cancelable);
            if (progressShowing) {
                return;
            }
            FragmentManager manager = getSupportFragmentManager();
            // isAdded prevents adding the same fragment twice when the flag was cleared but the
            // dialog is still attached.
            if (!progressDialog.isAdded()) {
                progressShowing = true;
                progressDialog.show(manager, ProgressDialogFragment.class.getSimpleName());
                // Cancelling the dialog goes through dismissProgressDialog so that progressShowing
                // is cleared too.
                progressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            try {
                FragmentManager manager = getSupportFragmentManager();
                Field field = Class.forName("androidx.fragment.app.FragmentManagerImpl").
                        getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(manager, false);
                progressDialog.setContent(msg, cancelable);
                progressDialog.show(manager,progressDialog.getClass().getSimpleName());
            } catch (Exception e1) {
                progressShowing = false;
            }
        }
    }

    @Override
    public void showToastComplete(String msg) {

    }

    @Override
    public void showToastInfo(String msg) {

    }


    /**
     * Messages longer than 20 characters use LENGTH_LONG, so a 25-character message stays up
     * longer than a 15-character one. An empty or null message shows nothing.
     */
    @Override
    public void showToastError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            int time = (msg.length() > 20) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, msg, time);
            toast.show();
        }
    }

    @Override
    public boolean inContentView() {
        return false;
    }

    @Override
    public void showDialog(String titleText, String msg, String positiveText, String negativeText, CommonDialog.ButtonType buttonType, CommonDialog.CommonDialogListener listener) {

    }

    @Override
    public void showToast(String text) {

    }

}
