/*
 * Shows a bottom-sheet cashier screen. It parses payment details from the launching intent's
 * "key_payment_data" extra, lists up to three wallets under a tip row, and hands the chosen wallet
 * and the payment code to a payment handler. onCreate validates the data and sets up the sheet,
 * then initView binds views and fills the PaymentSheetAdapter. The nested listener keeps at most
 * one option selected and records it in selectedItem, which onClick reads when Pay is pressed.
 * expand reveals the search box and registers this activity as its text watcher, so
 * afterTextChanged re-ranks wallets only after expansion, while reportEvent passes lifecycle
 * events to a host callback held in a static weak reference.
 */
package com.iap.cashier.core;

import sdk.internal.base.util.storage.LocalStorage;
import app.payment.model.PaymentDetails;
import app.payment.model.SortableItem;
import app.payment.parser.PaymentParser;
import cashier.sheet.AlipayHandler;
import cashier.sheet.IntentHandler;
import cashier.sheet.LocaleContextWrapper;
import cashier.sheet.LocaleUtils;
import cashier.sheet.PaymentMethodUtils;
import cashier.sheet.PaymentSheetAdapter;
import cashier.sheet.SheetListener;
import sdk.core.util.SdkUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.iap.alipayplusclient.R;
import com.iap.basic.alipay.config.ConfigurationManager;
import com.iap.basic.alipay.view.ZoomTextView;
import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentSheetActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * Static flag shared across instances; finish sets it back to false.
     */
    public static boolean sheetVisible;
    /**
     * Held weakly so the sheet does not keep the host's callback alive; reportEvent and the Pay
     * branch skip it once it has been collected.
     */
    public static WeakReference<IAPPaymentSheetEventCallback<IAPPaymentSheetEvent>> eventCallbackRef;
    /**
     * Caller context, used only for wallets that SdkUtils.isAlipayPayment accepts; if it has been
     * collected, pressing Pay reports EVENT_PAYMENT_EXCEPTION instead of paying.
     */
    public static WeakReference<Context> contextRef;

    public BottomSheetBehavior bottomSheetBehavior;
    public View returnButton;
    public RecyclerView recyclerView;

    public TextView payButton;
    public ZoomTextView amountView;
    public ImageView closeButton;

    public PaymentSheetAdapter adapter;
    public View enabledContainer;
    public View disabledContainer;
    /**
     * Last clicked option; a second click can deselect it again, so the Pay handler checks its
     * selected flag as well as null.
     */
    public PaymentSheetAdapter.PaymentOptionItem selectedItem;

    public EditText searchInput;
    public View clearButton;
    public View searchContainer;
    /**
     * Whether the search box is open; saved as KEY_EXPAND so the state survives recreation.
     */
    public boolean expanded = false;
    /**
     * Search text restored from KEY_CONTENT; it is null after a restore when nothing was saved.
     */
    public String content = "";
    /**
     * Parsed in onCreate; stays null when the extra is empty or parsing throws, and initView and
     * onRestoreInstanceState then do nothing.
     */
    public PaymentDetails paymentData;

    /**
     * Adapter listener giving single selection with toggle: clicking the selected option clears
     * it, and clicking another selects it and clears the rest.
     */
    public class SheetListenerImpl implements SheetListener<PaymentSheetAdapter.PaymentOptionItem> {
        public SheetListenerImpl() {
        }

        @Override
        public PaymentSheetActivity getActivity() {
            return PaymentSheetActivity.this;
        }

        @Override
        public void onItemClick(PaymentSheetAdapter.PaymentOptionItem paymentOptionItem, int position) {
            // Captured before the loop below clears every flag, so an item clicked while selected
            // ends up false and one clicked while unselected ends up true.
            boolean selected = !paymentOptionItem.selected;
            PaymentSheetActivity.this.selectedItem = paymentOptionItem;
            PaymentSheetAdapter paymentSheetAdapter = PaymentSheetActivity.this.adapter;
            List<PaymentSheetAdapter.SheetItem> list = paymentSheetAdapter.items;
            if (list != null) {
                for (PaymentSheetAdapter.SheetItem sheetItem : list) {
                    if (sheetItem != null && (sheetItem instanceof PaymentSheetAdapter.PaymentOptionItem)) {
                        PaymentSheetAdapter.PaymentOptionItem otherItem = (PaymentSheetAdapter.PaymentOptionItem) sheetItem;
                        if (otherItem.selected) {
                            otherItem.selected = false;
                        }
                        // Each option row is redrawn, whether or not it was selected.
                        paymentSheetAdapter.notifyItemChanged(paymentSheetAdapter.items.indexOf(sheetItem));
                    }
                }
            }
            // Applies the toggled state to the clicked item after the clear-out, then redraws its
            // row at the given adapter position.
            PaymentSheetActivity.this.selectedItem.selected = selected;
            PaymentSheetActivity.this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Opens search and grows the list; afterTextChanged only takes effect once the watcher is
     * added here. In portrait the height is the smaller of one 56dp row per non-empty wallet and
     * 80% of the screen minus 262dp, but at least 15dp more than now. If 262dp, 56dp and 15dp come
     * to 524, 112 and 30 px on a 2000px screen with 10 wallets and a 400px list, that gives
     * max(min(1120, 1076), 430) = 1076px. In landscape the current height is kept.
     */
    public final void expand() {
        this.expanded = true;
        this.searchContainer.setVisibility(View.VISIBLE);
        this.searchInput.addTextChangedListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.recyclerView.getLayoutParams();
        int height = this.recyclerView.getHeight();
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        if (getResources().getConfiguration().orientation == 1) {
            int maxHeight = (int) ((getResources().getDisplayMetrics().heightPixels * 0.8d) - SdkUtils.dpToPx(getResources(), 262.0f));
            height = Math.max(Math.min(PaymentMethodUtils.filterEmpty(this.paymentData == null ? new ArrayList<>() : this.paymentData.getWallets()).size() * SdkUtils.dpToPx(getResources(), 56.0f), maxHeight), height + SdkUtils.dpToPx(getResources(), 15.0f));
        }
        layoutParams.height = height;
        this.recyclerView.setLayoutParams(layoutParams);
        // Passes every wallet to the adapter, not just the three shown before expansion.
        this.adapter.updateItems(this, this.paymentData.getWallets());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = editable.toString();
        if (TextUtils.isEmpty(query)) {
            this.clearButton.setVisibility(View.GONE);
            this.adapter.updateItems(this, this.paymentData.getWallets());
            return;
        }
        this.clearButton.setVisibility(View.VISIBLE);
        List<PaymentDetails.Wallet> methods = PaymentMethodUtils.filterEmpty(this.paymentData.getWallets());
        ArrayList<PaymentDetails.Wallet> matches = new ArrayList<>();
        if (methods != null && methods.size() != 0) {
            ArrayList<SortableItem> prefixMatches = new ArrayList<>();
            ArrayList<SortableItem> containsMatches = new ArrayList<>();
            ArrayList<SortableItem> otherMatches = new ArrayList<>();
            for (PaymentDetails.Wallet method : methods) {
                if (method != null) {
                    // Highest similarity over all of this wallet's terms; a wallet whose best
                    // score stays 0 is dropped.
                    double bestScore = 0.0d;
                    boolean prefixMatch = false;
                    boolean containsMatch = false;
                    ArrayList<String> terms = new ArrayList<>();
                    if (!TextUtils.isEmpty(method.getWalletName())) {
                        terms.add(method.getWalletName());
                    }
                    if (method.getSearchKeywords() != null) {
                        terms.addAll(method.getSearchKeywords());
                    }
                    for (String term : terms) {
                        double score;
                        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(term)) {
                            score = 0.0d;
                        } else {
                            // Similarity in percent, derived from the Levenshtein distance
                            String lowerQuery = query.toLowerCase();
                            String lowerTerm = term.toLowerCase();
                            // Edit-distance table: cell [r][c] holds the cost of turning the first
                            // r query characters into the first c term characters, with row 0 and
                            // column 0 seeded as pure insert or delete counts.
                            int[][] distances = (int[][]) Array.newInstance(int.class, lowerQuery.length() + 1, lowerTerm.length() + 1);
                            distances[0][0] = 0;
                            for (int row = 1; row < lowerQuery.length() + 1; row++) {
                                distances[row][0] = row;
                            }
                            for (int col = 1; col < lowerTerm.length() + 1; col++) {
                                distances[0][col] = col;
                            }
                            for (int row = 1; row < lowerQuery.length() + 1; row++) {
                                for (int col = 1; col < lowerTerm.length() + 1; col++) {
                                    int prevRow = row - 1;
                                    int prevCol = col - 1;
                                    // Substitution is free when the lowercase characters match.
                                    int cost = lowerQuery.charAt(prevRow) != lowerTerm.charAt(prevCol) ? 1 : 0;
                                    int[] above = distances[prevRow];
                                    int aboveValue = above[col];
                                    int[] current = distances[row];
                                    // Keeps the minimum of insertion from the left cell, deletion
                                    // from the cell above, and substitution or match from the
                                    // diagonal.
                                    int best = current[prevCol] + 1;
                                    if (aboveValue < best) {
                                        best = aboveValue + 1;
                                    }
                                    int diagonal = above[prevCol] + cost;
                                    if (best > diagonal) {
                                        best = diagonal;
                                    }
                                    current[col] = best;
                                }
                            }
                            // Distance normalised by the longer original length: query "pay"
                            // against term "payment" gives distance 4 over 7, about 42.9; "abc"
                            // against "xyz" gives 3 over 3, so 0.
                            score = (1.0f - ((distances[lowerQuery.length()][lowerTerm.length()] * 1.0f) / Math.max(query.length(), term.length()))) * 100.0f;
                        }
                        bestScore = Math.max(bestScore, score);
                        if (TextUtils.isEmpty(term)) {
                            term = "";
                        }
                        if (TextUtils.isEmpty(query)) {
                            query = "";
                        }
                        // Bucketing uses plain substring tests, independent of the score; a prefix
                        // hit on any term wins over a contains hit on another.
                        if (term.toLowerCase().startsWith(query.toLowerCase())) {
                            prefixMatch = true;
                        } else if (term.toLowerCase().contains(query.toLowerCase())) {
                            containsMatch = true;
                        }
                    }
                    // Wallets with a positive score but no substring hit still appear, in the last
                    // bucket.
                    if (bestScore > 0.0d) {
                        SortableItem sortableItem = new SortableItem(bestScore, method);
                        if (prefixMatch) {
                            prefixMatches.add(sortableItem);
                        } else if (containsMatch) {
                            containsMatches.add(sortableItem);
                        } else {
                            otherMatches.add(sortableItem);
                        }
                    }
                }
            }
            // Each bucket is ordered by PaymentMethodUtils.sortByOrder, then the buckets are
            // joined so all prefix matches precede contains matches, which precede the rest.
            PaymentMethodUtils.sortByOrder(prefixMatches);
            PaymentMethodUtils.sortByOrder(containsMatches);
            PaymentMethodUtils.sortByOrder(otherMatches);
            ArrayList<SortableItem> ranked = new ArrayList<>();
            ranked.addAll(prefixMatches);
            ranked.addAll(containsMatches);
            ranked.addAll(otherMatches);
            matches = new ArrayList<>();
            for (SortableItem sortableItem : ranked) {
                if (sortableItem != null && sortableItem.wallet != null) {
                    // Caps the results at three wallets, the same count initView shows.
                    if (matches.size() >= 3) {
                        break;
                    }
                    matches.add(sortableItem.wallet);
                }
            }
        }
        PaymentSheetAdapter paymentSheetAdapter = this.adapter;
        if (paymentSheetAdapter.items == null) {
            paymentSheetAdapter.items = new ArrayList<>();
        }
        paymentSheetAdapter.items.clear();
        // The tip row is always item 0; its text depends on whether the adapter was built with a
        // valid method.
        paymentSheetAdapter.items.add(paymentSheetAdapter.new TopTipItem(paymentSheetAdapter.hasPaymentMethods ? R.string.cashier_select_payment_tip : R.string.cashier_no_payment_methods_available));
        List<PaymentDetails.Wallet> filteredMatches = PaymentMethodUtils.filterEmpty(matches);
        if (filteredMatches != null) {
            for (PaymentDetails.Wallet match : filteredMatches) {
                paymentSheetAdapter.items.add(paymentSheetAdapter.new PaymentOptionItem(match));
            }
        }
        paymentSheetAdapter.notifyDataSetChanged();
    }

    @Override
    public void attachBaseContext(Context context) {
        String language = ConfigurationManager.getInstance().getConfiguration().locale;
        if (!TextUtils.isEmpty(language)) {
            super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(context, language));
        } else {
            super.attachBaseContext(context);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, and colour 0
        // makes the status bar transparent.
        getWindow().getDecorView().setSystemUiVisibility(1280);
        getWindow().setStatusBarColor(0);
        sheetVisible = false;
        // Slides the sheet out downward while the screen behind fades in.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_bottom_out);
    }

    /**
     * Binds all views, the adapter and the listener, then builds the first list: the tip row, up
     * to three wallets with the last used one first and preselected, and a More row when more than
     * three exist.
     */
    public void initView(View view) {
        if (this.paymentData == null) {
            return;
        }
        this.searchInput = (EditText) view.findViewById(R.id.et_search);
        this.searchContainer = view.findViewById(R.id.ll_search);
        this.searchInput.setOnEditorActionListener(this);
        this.closeButton = (ImageView) view.findViewById(R.id.iv_close);
        this.payButton = (TextView) view.findViewById(R.id.tv_order);
        this.amountView = (ZoomTextView) view.findViewById(R.id.tv_amount);
        this.enabledContainer = view.findViewById(R.id.rl_enable);
        this.disabledContainer = view.findViewById(R.id.rl_disable);
        this.returnButton = view.findViewById(R.id.tv_return);
        this.clearButton = view.findViewById(R.id.iv_clear);
        this.returnButton.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        // The Pay label uses 14sp when LocaleUtils.isFilipinoLocale() is true, otherwise 17sp.
        this.payButton.setTextSize(LocaleUtils.isFilipinoLocale() ? 14.0f : 17.0f);
        boolean hasValidMethod = PaymentMethodUtils.hasValidMethod(this.paymentData.getWallets());
        // Exactly one of the two containers is shown.
        this.enabledContainer.setVisibility(hasValidMethod ? View.VISIBLE : View.GONE);
        this.disabledContainer.setVisibility(hasValidMethod ? View.GONE : View.VISIBLE);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.view_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must exist and hold its listener before rows are added below, because the
        // preselect call goes through adapter.listener.
        this.adapter = new PaymentSheetAdapter(hasValidMethod, this.paymentData.getReasonTemplate());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.listener = new SheetListenerImpl();
        this.amountView.setText(this.paymentData.getDisplayPaymentCurrency() + " " + this.paymentData.getDisplayPaymentAmount());
        PaymentSheetAdapter paymentSheetAdapter = this.adapter;
        List<PaymentDetails.Wallet> methods = this.paymentData.getWallets();
        if (paymentSheetAdapter.items == null) {
            paymentSheetAdapter.items = new ArrayList<>();
        }
        paymentSheetAdapter.items.add(paymentSheetAdapter.new TopTipItem(paymentSheetAdapter.hasPaymentMethods ? R.string.cashier_select_payment_tip : R.string.cashier_no_payment_methods_available));
        List<PaymentDetails.Wallet> validMethods = PaymentMethodUtils.filterEmpty(methods);
        // Name of the last used wallet, matched against getWalletName; if several wallets share
        // it, the last one in the loop wins.
        String recentWallet = LocalStorage.getInstance(this).getString("recently_wallet_used");
        if (validMethods != null && validMethods.size() > 0) {
            ArrayList<PaymentSheetAdapter.PaymentOptionItem> optionItems = new ArrayList<>();
            PaymentSheetAdapter.PaymentOptionItem recentItem = null;
            for (PaymentDetails.Wallet method : validMethods) {
                if (method != null) {
                    PaymentSheetAdapter.PaymentOptionItem optionItem = paymentSheetAdapter.new PaymentOptionItem(method);
                    if (TextUtils.equals(method.getWalletName(), recentWallet)) {
                        recentItem = optionItem;
                    }
                    optionItems.add(optionItem);
                }
            }
            // The most recently used wallet goes first and starts selected
            if (recentItem != null) {
                optionItems.remove(recentItem);
                optionItems.add(0, recentItem);
            }
            // At most three wallets show before search; because the recent one sits at index 0, it
            // is always among them.
            int min = Math.min(3, optionItems.size());
            if (min > 0) {
                paymentSheetAdapter.items.addAll(optionItems.subList(0, min));
            }
            // Position 1 fits because the tip row occupies 0 and the recent item was moved to the
            // front; the click marks it selected and sets selectedItem, so Pay works without a
            // tap.
            SheetListener sheetListener = paymentSheetAdapter.listener;
            if (sheetListener != null && recentItem != null) {
                ((SheetListenerImpl) sheetListener).onItemClick(recentItem, 1);
            }
        }
        // A More row is added only when there are more than three non-empty wallets.
        if (validMethods.size() > 3) {
            paymentSheetAdapter.items.add(paymentSheetAdapter.new MoreItem());
        }
        paymentSheetAdapter.notifyDataSetChanged();
        // Removes focus from the search box after the list is built.
        this.searchInput.clearFocus();
    }

    @Override
    public void onClick(View view) {
        IAPPaymentSheetEventCallback eventCallback;
        int id = view.getId();
        if (id == R.id.iv_close) {
            reportEvent("EVENT_USER_CANCEL", "The event where the user clicked Close to cancel the payment.");
            finish();
        } else if (id == R.id.tv_order) {
            PaymentSheetAdapter.PaymentOptionItem paymentOptionItem = this.selectedItem;
            // Pay needs an option that is still selected; otherwise a toast and a log entry take
            // the place of payment.
            if (paymentOptionItem == null || !paymentOptionItem.selected) {
                Toast.makeText(this, R.string.cashier_select_payment_toast, Toast.LENGTH_SHORT).show();
                trackAction("action", "click", "click without selected item");
                return;
            }
            trackAction("action", "click", "click with valid item");
            reportEvent("EVENT_SELECT_AND_PAY", "The event where the user selected an MPP and clicked Pay Now to get redirected to the MPP app or WAP page.");
            String paymentRequest = this.paymentData.getCodeValue();
            WeakReference<IAPPaymentSheetEventCallback<IAPPaymentSheetEvent>> weakReference = eventCallbackRef;
            Context context = null;
            if (weakReference == null) {
                eventCallback = null;
            } else {
                eventCallback = weakReference.get();
            }
            // Wallets accepted by SdkUtils.isAlipayPayment go to a handler that needs the host
            // context from contextRef; others are launched by IntentHandler from this activity.
            // Both receive the code value as the payment request and the callback, which may be
            // null.
            if (SdkUtils.isAlipayPayment(this.selectedItem.method)) {
                AlipayHandler hostPaymentHandler = new AlipayHandler();
                WeakReference<Context> contextReference = contextRef;
                if (contextReference != null) {
                    context = contextReference.get();
                }
                if (context != null) {
                    hostPaymentHandler.handlePayment(context, this.selectedItem.method, paymentRequest, eventCallback);
                } else {
                    reportEvent("EVENT_PAYMENT_EXCEPTION", "The event where an exception is thrown.");
                }
            } else {
                new IntentHandler().handlePayment(this, this.selectedItem.method, paymentRequest, eventCallback);
            }
            // The sheet closes whichever branch ran, including the case with no host context.
            finish();
        } else if (id == R.id.tv_return) {
            trackAction("action", "click", "click return");
            reportEvent("EVENT_USER_CANCEL", "The event where the user clicked Close to cancel the payment.");
            finish();
        } else if (id == R.id.iv_clear) {
            this.searchInput.setText("");
            trackAction("action", "click", "click clear");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        String paymentDataJson;
        super.onCreate(bundle);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_payment_sheet);
        Intent intent = getIntent();
        if (intent != null) {
            paymentDataJson = intent.getStringExtra("key_payment_data");
        } else {
            paymentDataJson = "";
        }
        try {
            if (TextUtils.isEmpty(paymentDataJson)) {
                reportEvent("EVENT_THROW_EXCEPTION", "The event where an exception is thrown.");
                trackAction("check", "check", "paymentData is null");
                finish();
            } else {
                this.paymentData = PaymentParser.parsePaymentDetails(paymentDataJson);
                PaymentDetails parsedData = this.paymentData;
                // All three fields are needed later: the code value is the payment request, and
                // amount and currency form the amount text.
                if (parsedData == null || TextUtils.isEmpty(parsedData.getCodeValue()) || TextUtils.isEmpty(this.paymentData.getDisplayPaymentAmount()) || TextUtils.isEmpty(this.paymentData.getDisplayPaymentCurrency())) {
                    reportEvent("EVENT_THROW_EXCEPTION", "The event where an exception is thrown.");
                    trackAction("check", "check", "paymentData is invalid");
                    finish();
                } else {
                    reportEvent("EVENT_SHOW_SUCCESS", "The event where the payment sheet was successfully rendered.");
                }
            }
        } catch (Exception e) {
            // A parse error leaves paymentData null, so initView returns without binding anything.
            reportEvent("EVENT_THROW_EXCEPTION", "The event where an exception is thrown.");
            trackAction("check", "check", "paymentData check exception");
            finish();
        }
        View bottomSheet = findViewById(R.id.bottom_sheet);
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        this.bottomSheetBehavior.setDraggable(false);
        // 3 is STATE_EXPANDED, so with dragging off the sheet opens fully and cannot be swiped
        // away. -1 is SAVE_ALL, which keeps every behavior property across recreation.
        this.bottomSheetBehavior.setState(3);
        this.bottomSheetBehavior.setHideable(true);
        this.bottomSheetBehavior.setSaveFlags(-1);
        int peekHeight = SdkUtils.dpToPx(getResources(), 430.0f);
        this.bottomSheetBehavior.setPeekHeight(peekHeight);
        initView(bottomSheet);
    }

    /**
     * Hides the soft keyboard for any editor action; returning false lets the default action
     * handling continue.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.expanded = bundle.getBoolean("KEY_EXPAND");
        this.content = bundle.getString("KEY_CONTENT");
        if (this.paymentData != null && this.expanded) {
            expand();
            if (!TextUtils.isEmpty(this.content)) {
                this.searchInput.setText(this.content);
                this.searchInput.setSelection(this.content.length());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        bundle.putBoolean("KEY_EXPAND", this.expanded);
        // Only non-empty search text is saved, so otherwise KEY_CONTENT is absent and the restore
        // reads null.
        if (!(this.searchInput == null || TextUtils.isEmpty(this.searchInput.getText().toString()))) {
            bundle.putString("KEY_CONTENT", this.searchInput.getText().toString());
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Delivers a named event to the host callback while it is still reachable; with no callback,
     * events are dropped without notice.
     */
    public final void reportEvent(String name, String message) {
        WeakReference<IAPPaymentSheetEventCallback<IAPPaymentSheetEvent>> weakReference = eventCallbackRef;
        if (weakReference != null && weakReference.get() != null) {
            IAPPaymentSheetEvent iAPPaymentSheetEvent = new IAPPaymentSheetEvent();
            iAPPaymentSheetEvent.name = name;
            iAPPaymentSheetEvent.message = message;
            eventCallbackRef.get().onEvent(iAPPaymentSheetEvent);
        }
    }

    /**
     * Logs a one-entry map {key: value} under the category through the cashier client's static
     * logService, and does nothing when that service is null.
     */
    public final void trackAction(String category, String key, String value) {
        if (AlipayCashierClient.logService != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(key, value);
            AlipayCashierClient.logService.log(category, hashMap);
        }
    }

    /**
     * Static entry point that opens search from outside the instance; it only calls expand.
     */
    public static void expandSheet(PaymentSheetActivity paymentSheetActivity) {
        paymentSheetActivity.expand();
    }
}
