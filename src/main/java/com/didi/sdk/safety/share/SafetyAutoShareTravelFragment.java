/*
 * Runs the emergency-contact auto-share settings screen: it loads the shared AutoShareTravelState
 * from the AutoShareTravelManager singleton, chooses between a blank intro page and the normal
 * settings page, and lets the user toggle sharing, tick contacts, pick a daily sharing window and
 * edit or delete contacts. Every user change is first written into that shared state object, then
 * syncToServer is called, and the failure callback puts the saved old values back. onCreateView
 * must load dataGenerator before initFragment, because the first-time check reads a per-user
 * preferences file keyed by its uid. initFragment ends by starting syncData, and onResume only
 * refreshes once a sync has succeeded.
 */
package com.didi.sdk.safety.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.SafetyJumper;
import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.contacter.ContacteFetcher;
import com.didi.sdk.safety.contacter.EmergencyContacterAddActivity;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didi.sdk.safety.util.Util;
import com.didi.sdk.safety.view.SafetyCheckButton;
import com.didi.sdk.safety.view.SafetyDContacterView;
import com.didi.sdk.safety.view.SafetyStateButton;
import com.didi.sdk.safety.view.SafetySwitcherButton;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.SwitchBar;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.picker.FreePicker;
import com.didi.sdk.view.picker.OnPickerListener;
import com.didi.sdk.view.picker.PickerString;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.didi.com.safety.R;

/**
 * The screen may receive a boolean argument "toShareTravel", which asks it to open the time picker
 * once when the first contact exists and sharing is still off.
 */
public class SafetyAutoShareTravelFragment extends Fragment implements View.OnClickListener {

    /**
     * Used when the long-press menu opens the contact editor; onActivityResult turns the returned
     * intent into a contact and adds it.
     */
    private static final int ADD_CONTACTER_REQUEST_CODE = 1;
    /**
     * onActivityResult handles this code by reading the "start_time" and "end_time" extras and
     * saving them through setDateFinis.
     */
    private static final int SETTING_TIME_REQUEST_CODE = 2;
    /**
     * Debug output here records the inputs that decide page choice and the add-contact entry
     * state.
     */
    private Logger logger = LoggerFactory.getLogger("SafetyFrame");
    //标题栏
    private CommonTitleBar mTitleBar = null;
    //空白页
    View mBlankPage = null;
    //添加联系人按钮
    private Button mAddContacterBtn = null;
    private Button mOpenAutoShareBtn = null;
    //分享页面
    View mNormalPage = null;
    //一键分享旅程开启按钮
    private SafetySwitcherButton mAutoShareTravelBtn = null;
    //联系人容器
    private SafetyDContacterView mContacterContainer = null;
    //管理联系人提示框
    private View mContaterManagerBtn = null;
    private TextView mContaterManagerText = null;
    private ImageView mContaterManagerIcon = null;
    //一键分享旅程设置时间按钮
    private SafetyStateButton mSettingShareTimeBtn = null;

    /**
     * Set in onCreateView through ServiceLoader; its uid names the preferences file that holds the
     * first-time flag.
     */
    SafetyDataGenerator dataGenerator;
    AlertDialogFragment mAlertDialogFragment;
    ProgressDialogFragment mProgressDialogFragment;
    private TextView timerTitleView;
    private TextView timerContentView;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;

    /**
     * Kept in a field so the dialog's own confirm button can dismiss it.
     */
    AlertDialogFragment mToastDialogFragment;
    /**
     * A new picker is built on each opening of the time setting, so its columns and listeners
     * always match the current data lists.
     */
    FreePicker<PickerString> freePicker;

    /**
     * Start column: 24 entries from "00:00" to "23:00", followed by the all-day entry at the last
     * index; data3 is the end column, "01:00" to "24:00".
     */
    private List<PickerString> data1 = new ArrayList<>();
    private List<PickerString> data3 = new ArrayList<>();
    /**
     * Working picker selection; endTime null means the all-day entry was chosen.
     */
    String startTime;
    String endTime;
    /**
     * Cleared after the first-time picker has been shown, so it fires at most once per fragment
     * instance.
     */
    private boolean toShareTravel;
    /**
     * Stops onResume from refreshing from state that has not yet come back from the server.
     */
    boolean hasSyncSuccess = false;
    /**
     * Mirrors the sharing switch via setClickState; while false, checkbox taps on contacts are
     * ignored.
     */
    boolean itemClickable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_auto_share_travel_fragment, container, false);
        // Must be set before initFragment, since the sync callback runs checkAddable, which reads
        // the uid through isFirstAdd.
        dataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
        initFragment(view);
        return view;
    }

    /**
     * Builds three columns: start hour, a fixed "to" label and end hour. Hours below ten are
     * zero-padded: 7 gives "7:00", which has length 4 and becomes "07:00"; 10 gives "10:00",
     * length 5, left as is.
     */
    private void initTimerPicker() {
        freePicker = new FreePicker<>();
        List<List<PickerString>> data = new ArrayList<>();
        data1.clear();
        for (int i = 0; i < 24; i++) {
            String content = i + ":00";
            if (content.length() == 4) {
                content = "0" + content;
            }
            data1.add(new PickerString(content));
        }
        // Appending the all-day entry after the 24 hours puts it at index data1.size() - 1, which
        // onSettingShareTimeBtnClicked uses to preselect it.
        data1.add(new PickerString(getString(R.string.safety_timer_open_all)));
        List<PickerString> data2 = new ArrayList<>();
        data2.add(new PickerString(getString(R.string.picker_to)));
        data3.clear();
        // End hours start at 1 so that index i holds hour i + 1; for example index 6 is "07:00".
        for (int i = 1; i < 25; i++) {
            String content = i + ":00";
            if (content.length() == 4) {
                content = "0" + content;
            }
            data3.add(new PickerString(content));
        }

        data.add(data1);
        data.add(data2);
        data.add(data3);
        freePicker.setPickerData(data);
        freePicker.setResultRealTime(true);
        // With real-time results on, this listener rewrites startTime and endTime on every wheel
        // change, not only on confirm.
        freePicker.setPickerListener(new OnPickerListener<PickerString>() {
            @Override
            public void onResult(List<PickerString> result, int[] selectedPositions) {
                // The all-day choice is found by comparing the shown text with the same string
                // resource; it nulls endTime and passes GONE for columns 1 and 2 (the label and
                // end hour), and any other start choice shows them again.
                if (result.get(0).getSimpleData().equals(getString(R.string.safety_timer_open_all))) {
                    startTime = result.get(0).getSimpleData();
                    endTime = null;
                    freePicker.setVisibility(View.GONE, 1, 2);
                } else {
                    freePicker.setVisibility(View.VISIBLE, 1, 2);
                    startTime = result.get(0).getSimpleData();
                    endTime = result.get(2).getSimpleData();
                }
            }
        });
        // Header and footer are inflated without a parent because the picker hosts them; their
        // text views are kept so the caller can relabel them for the first-time case.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.safety_timer_header, null);
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.safety_timer_bottom, null);
        timerTitleView = (TextView) header.findViewById(R.id.timer_title);
        timerContentView = (TextView) header.findViewById(R.id.timer_content);
        mCancelBtn = (TextView) bottomView.findViewById(R.id.cancel);
        mConfirmBtn = (TextView) bottomView.findViewById(R.id.ok);
        // Cancel drops the working selection and closes the picker without saving anything.
        bottomView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTime = null;
                endTime = null;
                freePicker.dismiss();
                OmegaSDK.trackEvent("emergency_contact_set_time_cancel_ck");
            }
        });
        // confirmSelectAndCallback must come before setDateFinis so the listener has written the
        // final selection into startTime and endTime.
        bottomView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                freePicker.confirmSelectAndCallback();
                setDateFinis(startTime, endTime);
                freePicker.dismiss();
                OmegaSDK.trackEvent("emergency_contact_set_time_open_ck");
            }
        });
        freePicker.setBottomView(bottomView);
        freePicker.setHeadView(header);
    }

    /**
     * Binds every widget and its listener before syncData is called, so the sync callbacks always
     * find the views in place.
     */
    private void initFragment(View view) {
        if (null == view) {
            return;
        }
        mTitleBar = (CommonTitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        mTitleBar.setPadding(0, Util.getStatusBarHeight(getContext()), 0, 0);
        mBlankPage = view.findViewById(R.id.blank_page);
        mAddContacterBtn = (Button) view.findViewById(R.id.add_contacter);
        mContaterManagerText = (TextView) view.findViewById(R.id.add_contact_tip);
        // Both intro buttons only record the used state and call refresh, which then re-evaluates
        // which page to show.
        mAddContacterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加联系人按钮被点击
                AutoShareTravelManager.getInstance(getContext()).setUsedState();
                refresh();
            }
        });

        mOpenAutoShareBtn = (Button) view.findViewById(R.id.open_auto_share_btn);
        mOpenAutoShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启一键分享按钮被点击
                AutoShareTravelManager.getInstance(getContext()).setUsedState();
                refresh();
            }
        });

        mNormalPage = view.findViewById(R.id.normal_page);
        mAutoShareTravelBtn = (SafetySwitcherButton) view.findViewById(R.id.safety_auto_share_travel_btn);
        mAutoShareTravelBtn.setTitle(R.string.safety_auto_share_travel);
        // The analytics status is 1 for on and 0 for off; the real state change happens in
        // onAutoShareBtnStateChanged.
        mAutoShareTravelBtn.setOnStateChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void OnChanged(SwitchBar switchBar, boolean on) {
                Map<String, Object> params = new HashMap<>();
                params.put("status", on ? 1 : 0);
                OmegaSDK.trackEvent("emergency_contact_switch", params);
                onAutoShareBtnStateChanged(on);
            }
        });
        mContacterContainer = (SafetyDContacterView) view.findViewById(R.id.contacter_container);
        mContacterContainer.setOnItemClickListener(new SafetyDContacterView.EmergencyContactChanged() {
            @Override
            public void contactChanged(SafetyCheckButton button, EmergencyContacter contacter, boolean isChecked) {
                // Taps are passed on only while itemClickable is true, which setClickState ties to
                // the sharing switch.
                if (itemClickable) {
                    OmegaSDK.trackEvent("emergency_contact_checkbox_ck");
                    onSelectDefaultContacter(button, contacter, isChecked);
                }
            }
        });
        mContacterContainer.setOnItemLongClickListener(new SafetyDContacterView.ContactLongClickListener() {
            @Override
            public void onLongClick(SafetyCheckButton imageView, EmergencyContacter contacter) {
                onItemLongClick(imageView, contacter);
            }
        });
        //联系人管理提示
        mContaterManagerBtn = view.findViewById(R.id.contacter_manager_btn);
        mContaterManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContacterManagerBtnClicked();
            }
        });
        mContaterManagerIcon = (ImageView) view.findViewById(R.id.add_contact_tip_icon);
        //设置自动分享时间
        mSettingShareTimeBtn = (SafetyStateButton) view.findViewById(R.id.time_setting_btn);
        mSettingShareTimeBtn.setTitle(R.string.safety_setting_share_time);
        mSettingShareTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingShareTimeBtnClicked(false);
            }
        });
        // Both pages stay hidden until the sync result decides which one to show; on a failed sync
        // they stay hidden.
        mBlankPage.setVisibility(View.GONE);
        mNormalPage.setVisibility(View.GONE);
        // Without arguments, toShareTravel keeps its default false and the first-time picker never
        // opens.
        Bundle bundle = getArguments();
        if (bundle != null) {
            toShareTravel = bundle.getBoolean("toShareTravel");
        }
        syncData();
    }

    final void onItemLongClick(SafetyCheckButton imageView, EmergencyContacter contacter) {
        showMenuDialog(contacter);
    }

    /**
     * Shows an edit/delete menu for one contact. Edit opens the contact editor for a result with
     * the contact as the "contact" extra; delete goes to a confirmation dialog.
     */
    private void showMenuDialog(EmergencyContacter contacter) {
        View menuView = LayoutInflater.from(getContext()).inflate(R.layout.safety_emergency_contacter_press, null);
        AlertDialogFragment menuDialog = new AlertDialogFragment.Builder(getContext())
                .setContentView(menuView)
                .setPositiveButtonDefault()
                .hideDiverContentLine()
                .create();
        menuDialog.show(getFragmentManager(), "test1");

        // The click listeners are attached after show; they capture menuDialog so each action can
        // close the menu.
        menuView.findViewById(R.id.text_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EmergencyContacterAddActivity.class);
                intent.putExtra("contact", contacter);
                SafetyAutoShareTravelFragment.this.startActivityForResult(intent, ADD_CONTACTER_REQUEST_CODE);
                menuDialog.dismiss();
            }
        });
        menuView.findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one or no contacts left, delete is refused with a toast and the menu stays
                // open.
                if (AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter.size() <= 1) {
                    ToastHelper.showShortInfo(getActivity(), R.string.emergency_contacter_delete_last);
                    return;
                }
                showAlertDialog(contacter);
                menuDialog.dismiss();
            }
        });

    }

    /**
     * Asks for confirmation before deleting a contact, choosing the message by case: a contact in
     * the default list gets the default-contact message; otherwise exactly one default contact
     * gives the "no contact" message; anything else gets the plain confirm text.
     */
    final void showAlertDialog(final EmergencyContacter contacter) {
        List<EmergencyContacter> emergencyContacterList = null;
        if (null != AutoShareTravelManager.getInstance(getContext()).getAutoShareState()) {
            emergencyContacterList = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter;
        }
        int msg;
        if (emergencyContacterList != null && emergencyContacterList.contains(contacter)) {
            msg = R.string.emergency_default_delete;
        } else if (AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter.size() == 1) {
            msg = R.string.emergency_no_contact;
        } else {
            msg = R.string.delete_contacter_confirm;
        }
        FragmentManager fragmentManager = getFragmentManager();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getContext());
        // On confirm, deleteOrEditContact is called with a null second argument, and the page
        // refreshes only when the call succeeds; the failure callback does nothing.
        builder.setMessage(ResourcesHelper.getString(getContext(), msg))
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (contacter != null) {
                            AutoShareTravelManager.getInstance(getContext()).deleteOrEditContact(contacter, null, new RpcService.Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    refresh();
                                }

                                @Override
                                public void onFailure(IOException e) {

                                }
                            });
                        }
                        // The dialog closes right away and does not wait for the server reply.
                        mAlertDialogFragment.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialogFragment.dismiss();
                    }
                });
        mAlertDialogFragment = builder.create();
        // Exceptions from show are printed and swallowed, so the dialog then just does not appear.
        try {
            mAlertDialogFragment.show(fragmentManager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkAddable runs on every resume, for example after returning from the add-contact screen;
     * refresh waits for the first successful sync.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkAddable();
        if (hasSyncSuccess) {
            refresh();
        }
    }

    /**
     * Sets the add-contact entry from the contact count. Five or more disables it with a notice;
     * exactly one contact while sharing is off, with toShareTravel set and the first-time flag
     * still true, opens the picker in first-time mode instead; any other non-empty list enables
     * it. With zero contacts the entry is left unchanged.
     */
    final void checkAddable() {
        AutoShareTravelState autoShareTravelState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        List<EmergencyContacter> list = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter;
        boolean first = isFirstAdd();
        logger.debug("autoShareState.mOpen = " + ((autoShareTravelState == null) ? "null" : autoShareTravelState.mOpen) +
                ",firstAdd = " + first +
                ",toShareTravel = " + toShareTravel +
                ",size = " + list.size());
        // Five is the same limit that onContacterManagerBtnClicked checks before opening the add
        // screen.
        if (list.size() >= 5) {
            mContaterManagerText.setText(R.string.safety_emergency_contacter_notification);
            mContaterManagerText.setTextColor(getContext().getResources().getColor(R.color.auto_travel_share_text_disable_color));
            mContaterManagerIcon.setVisibility(View.INVISIBLE);
            mContaterManagerBtn.setClickable(false);
        } else if (list.size() == 1 && autoShareTravelState != null
                && !autoShareTravelState.mOpen && toShareTravel && first) {
            // The flag is cleared before the picker opens, so both the stored first-time flag and
            // toShareTravel stop this branch on later resumes.
            clearFirstAdd();
            toShareTravel = false;
            onSettingShareTimeBtnClicked(true);
        } else if (list.size() > 0) {
            mContaterManagerText.setText(R.string.add_emergency_contacter);
            mContaterManagerIcon.setVisibility(View.VISIBLE);
            mContaterManagerBtn.setClickable(true);
            mContaterManagerText.setTextColor(getContext().getResources().getColor(R.color.safety_auto_share_text_color));
        }
    }

    /**
     * Reads a per-user preferences file named "safety_sp" plus the uid; a missing "isFirst" key
     * counts as true.
     */
    private boolean isFirstAdd() {
        SharedPreferences sp = getActivity().getSharedPreferences("safety_sp" + dataGenerator.getUid(), Context.MODE_PRIVATE);
        return sp.getBoolean("isFirst", true);
    }

    /**
     * apply writes in the background; the in-memory preferences already return false to the next
     * isFirstAdd call.
     */
    private void clearFirstAdd() {
        SharedPreferences sp = getActivity().getSharedPreferences("safety_sp" + dataGenerator.getUid(), Context.MODE_PRIVATE);
        sp.edit().putBoolean("isFirst", false).apply();
    }

    /**
     * Shows a progress dialog, then loads state from the server. On success it marks the sync
     * done, picks the page, closes the dialog and updates the add entry; on failure both pages
     * stay hidden.
     */
    private void syncData() {
        showProgress();
        AutoShareTravelState autoShareTravelState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        // Local state that already says sharing is open is recorded as used before the server
        // answers.
        if (autoShareTravelState != null && autoShareTravelState.mOpen) {
            AutoShareTravelManager.getInstance(getContext()).setUsedState();
        }
        AutoShareTravelManager.getInstance(getContext()).syncFromServer(new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                hasSyncSuccess = true;
                refresh();
                mProgressDialogFragment.dismiss();
                checkAddable();
            }

            @Override
            public void onFailure(IOException e) {
                mBlankPage.setVisibility(View.GONE);
                mNormalPage.setVisibility(View.GONE);
                mProgressDialogFragment.dismiss();
            }
        });
    }

    /**
     * A new dialog replaces the field on each call, so callbacks dismiss the most recently shown
     * one. It uses the activity's fragment manager.
     */
    private void showProgress() {
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(getString(R.string.pay_sign_paypal_loading), false);
        mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Chooses the page. The normal page is shown when auto-share was used before, sharing is open,
     * or any contact exists. Otherwise the blank page shows the open button when there are no
     * contacts and the add button when there are some.
     */
    final void refresh() {
        boolean hasUsedAutoShare = AutoShareTravelManager.getInstance(getContext()).hasUsedAutoShareBefore();
        AutoShareTravelState autoShareTravelState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        logger.debug("hasOpenAutoShareBefore  = " + hasUsedAutoShare + ",autoShareState open = " + (autoShareTravelState == null ? null : autoShareTravelState.mOpen));
        // Reaching the normal page also records the used state, so the first condition is
        // rechecked through hasUsedAutoShareBefore on later refreshes.
        if (hasUsedAutoShare || (autoShareTravelState != null && autoShareTravelState.mOpen) || (autoShareTravelState != null && autoShareTravelState.mDefaultContacter.size() > 0)) {
            AutoShareTravelManager.getInstance(getContext()).setUsedState();
            mBlankPage.setVisibility(View.GONE);
            mNormalPage.setVisibility(View.VISIBLE);
            refreshNormalPage();
            // When the manager reports that contacts were removed, a one-button notice dialog is
            // shown over the normal page.
            if (AutoShareTravelManager.getInstance(getContext()).needShowRemovedTag()) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
                builder.setMessage(ResourcesHelper.getString(getContext(), R.string.emergency_removed_toast))
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mToastDialogFragment.dismiss();
                            }
                        });
                mToastDialogFragment = builder.create();
                mToastDialogFragment.show(fragmentManager, null);
            }
        } else {
            // Blank page: exactly one of the two intro buttons is visible, chosen by whether the
            // contact list is empty.
            mBlankPage.setVisibility(View.VISIBLE);
            mNormalPage.setVisibility(View.GONE);
            if (AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter.isEmpty()) {
                mOpenAutoShareBtn.setVisibility(View.VISIBLE);
                mAddContacterBtn.setVisibility(View.GONE);
            } else {
                mOpenAutoShareBtn.setVisibility(View.GONE);
                mAddContacterBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws the settings page from the shared state: contact list, switch position, checkbox
     * visibility, time label and clickability. It does nothing when there is no state.
     */
    public void refreshNormalPage() {
        AutoShareTravelState data = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (data == null) {
            return;
        }

        List<EmergencyContacter> list = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter;
        mContacterContainer.setUpView(list, true);
        // Checkboxes appear only while sharing is open, matching itemClickable, which
        // setClickState sets below.
        if (data.mOpen) {
            mAutoShareTravelBtn.open();
            mContacterContainer.showCheckBox();
        } else {
            mAutoShareTravelBtn.close();
            mContacterContainer.hideCheckBox();
        }

        // The label joins the saved start and end with a dash, for example "21:00-07:00", or
        // "00:00-24:00" for all day.
        mSettingShareTimeBtn.setState(data.mShareTimeStart + "-" + data.mShareTimeEnd);
        setClickState(data.mOpen);
    }

    /**
     * Back closes the whole host activity, not just this fragment.
     */
    protected void back() {
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * A toggle from the switch has no time change to undo, so null is passed as oldTime.
     */
    final void onAutoShareBtnStateChanged(final boolean isOpen) {
        onAutoShareBtnStateChanged(isOpen, null);
    }

    /**
     * @param oldTime time range to put back if the sync fails, or null when the sync was not
     *                started by saving a time
     */
    private void onAutoShareBtnStateChanged(final boolean isOpen, final String[] oldTime) {
        //先恢复开关原状态，同步成功后由refresh()更新
        if (isOpen) {
            mAutoShareTravelBtn.close();
        } else {
            mAutoShareTravelBtn.open();
        }
        // Without state nothing is sent, and the switch stays in its reverted position.
        final AutoShareTravelState autoShareData = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoShareData == null) {
            return;
        }
        // Optimistic change: mOpen and every contact's isAuto flag are set to the new value, and
        // the old flags are saved in list order so a failure can restore them.
        autoShareData.mOpen = isOpen;
        List<EmergencyContacter> list = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mDefaultContacter;
        final List<Boolean> oldAutoList = new ArrayList<>();
        for (EmergencyContacter item : list) {
            oldAutoList.add(item.isAuto);
            item.isAuto = isOpen;
        }
        // The switch itself moves only when refresh runs after a successful sync.
        showProgress();
        AutoShareTravelManager.getInstance(getContext()).syncToServer(new RpcService.Callback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse autoShareTravelReponse) {
                // setClickState runs before refresh so itemClickable and the time button match the
                // confirmed state.
                mProgressDialogFragment.dismiss();
                setClickState(isOpen);
                refresh();
            }

            @Override
            public void onFailure(IOException ioException) {
                // On failure, mOpen, the contact flags and, when given, the time window are put
                // back; no refresh runs, so the switch keeps its reverted position.
                mProgressDialogFragment.dismiss();
                autoShareData.mOpen = !isOpen;
                // Bounded by both sizes in case the list changed during the request; for example
                // three saved flags and two current contacts restores only the first two.
                for (int i = 0; i < oldAutoList.size() && i < list.size(); i++) {
                    list.get(i).isAuto = oldAutoList.get(i);
                }
                // oldTime is set only when the change came from setDateFinis, so a failed
                // first-time save also restores the previous window.
                if (oldTime != null) {
                    autoShareData.mShareTimeStart = oldTime[0];
                    autoShareData.mShareTimeEnd = oldTime[1];
                }
            }
        });
    }

    /**
     * Opens add-contact unless five contacts already exist. If SafetyJumper.jumpToH5AddContact
     * returns true the web page handles it; otherwise the native editor starts without a request
     * code, so this screen sees a new contact only through onResume.
     */
    final void onContacterManagerBtnClicked() {
        OmegaSDK.trackEvent("emergency_contact_add_contact_ck");
        AutoShareTravelState autoShareTravelState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoShareTravelState != null && autoShareTravelState.mDefaultContacter != null && autoShareTravelState.mDefaultContacter.size() >= 5) {
            return;
        } else if (SafetyJumper.jumpToH5AddContact(getContext())) {
            return;
        }
        // Setting the package keeps the intent inside this app.
        Intent intent = new Intent(getContext(), EmergencyContacterAddActivity.class);
        intent.setPackage(getContext().getPackageName());
        startActivity(intent);
    }

    /**
     * 打开一键分享功能，开启一键分享位置
     */
    private void onOpenAutoShareBtn() {
        // Changes only local state; it runs after a contact is added successfully through
        // onActivityResult.
        AutoShareTravelState autoShareTravelState = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoShareTravelState != null) {
            autoShareTravelState.mOpen = true;
            AutoShareTravelManager.getInstance(getContext()).setUsedState();
        }
    }

    /**
     * Sets one contact's auto flag. When an uncheck leaves no contact auto, all of sharing is
     * turned off instead; otherwise only this contact is synced.
     */
    final void onSelectDefaultContacter(final SafetyCheckButton button, final EmergencyContacter contacter, final boolean isChecked) {
        AutoShareTravelState autoShareData = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        contacter.isAuto = isChecked;
        // Example: contacts A and B both auto, uncheck B, A is still auto, so isEmpty stays false
        // and syncContacter runs. Uncheck A when B is already off, isEmpty is true, and sharing
        // turns off.
        boolean isEmpty = true;
        for (EmergencyContacter item : autoShareData.mDefaultContacter) {
            if (true == item.isAuto) {
                isEmpty = false;
                break;
            }
        }
        // Turning sharing off clears every contact's flag and syncs, with rollback on failure.
        if (isChecked == false && isEmpty == true) {
            onAutoShareBtnStateChanged(false);
            return;
        }
        syncContacter(button, isChecked, contacter);
    }

    /**
     * Syncs one contact's flag. The checkbox is set only after the server confirms; on failure the
     * flag is flipped back and the button is left as it was.
     */
    private void syncContacter(final SafetyCheckButton button, final boolean isChecked, final EmergencyContacter contacter) {
        if (null == AutoShareTravelManager.getInstance(getContext()).getAutoShareState()) {
            return;
        }
        showProgress();
        // The flag is set again here because the method stands alone and needs the state to hold
        // isChecked during the request.
        contacter.isAuto = isChecked;
        AutoShareTravelManager.getInstance(getContext()).syncToServer(new RpcService.Callback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse autoShareTravelReponse) {
                // checkAddable after success refreshes the add-contact entry for the current list.
                mProgressDialogFragment.dismiss();
                if (button != null) {
                    button.setChecked(isChecked);
                }
                checkAddable();
            }

            @Override
            public void onFailure(IOException ioException) {
                // Only this contact's flag is rolled back; mOpen was never changed on this path.
                mProgressDialogFragment.dismiss();
                contacter.isAuto = !isChecked;
            }
        });
    }

    /**
     * Rebuilds the picker, relabels it for first-time or normal use, preselects the saved window
     * and shows it. isFirst comes from checkAddable's first-contact case and swaps in the "don't
     * open" and "open" wording.
     */
    final void onSettingShareTimeBtnClicked(boolean isFirst) {
        initTimerPicker();
        if (isFirst) {
            mCancelBtn.setText(R.string.safety_time_picker_not_open);
            mConfirmBtn.setText(R.string.safety_time_picker_open);
            timerTitleView.setText(R.string.safety_time_picker_title);
        } else {
            mCancelBtn.setText(R.string.cancel);
            mConfirmBtn.setText(R.string.confirm);
            timerTitleView.setText(R.string.safety_set_time_title);
        }
        // endDay starts at 0, which is View.VISIBLE, so the end columns show unless the all-day
        // case sets it to GONE.
        int start = 0;
        int end = 0;
        int endDay = 0;
        startTime = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mShareTimeStart;
        endTime = AutoShareTravelManager.getInstance(getContext()).getAutoShareState().mShareTimeEnd;
        // No saved window preselects start index 21 ("21:00") and end index 6 ("07:00").
        if (startTime == null && endTime == null) {
            start = 21;
            end = 6;
        } else {
            // A saved 00:00 to 24:00 window is shown as the all-day entry, with the end columns
            // hidden.
            if (TextUtils.equals("00:00", startTime) && TextUtils.equals("24:00", endTime)) {
                start = data1.size() - 1;
                end = 0;
                endDay = View.GONE;
            } else {
                // Times are matched by their exact text; a saved value found in neither column
                // leaves index 0, which is "00:00" for the start and "01:00" for the end.
                for (int i = 0; i < data1.size(); i++) {
                    if (TextUtils.equals(data1.get(i).getSimpleData(), startTime)) {
                        start = i;
                        break;
                    }
                }
                for (int i = 0; i < data3.size(); i++) {
                    if (TextUtils.equals(data3.get(i).getSimpleData(), endTime)) {
                        end = i;
                        break;
                    }
                }
            }
        }
        // The middle index is always 0 because the separator column has a single entry.
        freePicker.setInitialSelect(new int[]{start, 0, end});
        OmegaSDK.trackEvent("emergency_contact_set_time_ck");
        OmegaSDK.trackEvent("emergency_contact_set_time_sw");
        // Column visibility is applied after show.
        freePicker.show(getFragmentManager(), "");
        freePicker.setVisibility(endDay, 1, 2);
    }

    /**
     * Returns the hour before the colon, for example "07:00" gives 7. null gives 0, and a string
     * without a colon makes substring throw, which is caught, so 0 is returned.
     */
    private int timeStringToInt(String time) {
        if (time == null) {
            return 0;
        }
        int result = 0;
        try {
            int index = time.indexOf(":");
            String temp = time.substring(0, index);
            result = Integer.parseInt(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Results without an intent are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case ADD_CONTACTER_REQUEST_CODE:
                // add returns 0 on success; a nonzero code is shown through noticeState. On
                // success the local state is switched on without a sync.
                EmergencyContacter contacter = ContacteFetcher.getContacter(getContext(), data);
                int state = 0;
                if (contacter != null) {
                    state = AutoShareTravelManager.getInstance(getContext()).add(contacter);
                }
                if (state != 0) {
                    noticeState(state);
                } else if (contacter != null) {
                    onOpenAutoShareBtn();
                }
                break;
            // The local startTime and endTime here hide the fields of the same name.
            case SETTING_TIME_REQUEST_CODE:
                String startTime = data.getStringExtra("start_time");
                String endTime = data.getStringExtra("end_time");
                setDateFinis(startTime, endTime);
                break;
        }
    }

    /**
     * Saves a new sharing window. Equal values are rejected, including two nulls since
     * TextUtils.equals treats them as equal; for example "08:00" to "08:00" only shows a toast.
     */
    final void setDateFinis(String startTime, String endTime) {
        if (TextUtils.equals(startTime, endTime)) {
            ToastHelper.showShortInfo(getContext(), R.string.time_duplicate);
            return;
        }
        AutoShareTravelState autoShareData = AutoShareTravelManager.getInstance(getContext()).getAutoShareState();
        if (autoShareData == null) {
            return;
        }
        // The old values are kept for rollback in both the switch path and the direct sync path.
        final String oldTimeStart = autoShareData.mShareTimeStart;
        final String oldTimeEnd = autoShareData.mShareTimeEnd;
        // A null end means all day, stored as "00:00" to "24:00", the pair
        // onSettingShareTimeBtnClicked maps back to the all-day entry.
        if (endTime == null) {//全天分享
            autoShareData.mShareTimeStart = "00:00";
            autoShareData.mShareTimeEnd = "24:00";
        } else {//更新自动分享时间
            // Empty strings leave the stored value unchanged rather than clearing it.
            if (startTime.length() > 0) {
                autoShareData.mShareTimeStart = startTime;
            }

            if (endTime != null && endTime.length() > 0) {
                autoShareData.mShareTimeEnd = endTime;
            }
        }

        // With one contact and sharing off, saving a time also enables sharing through
        // onAutoShareBtnStateChanged, which restores the old window if the sync fails.
        if (autoShareData.mDefaultContacter.size() == 1 && !autoShareData.mOpen) {
            mAutoShareTravelBtn.open();
            onAutoShareBtnStateChanged(true, new String[]{oldTimeStart, oldTimeEnd});
        } else {//同步到服务器
            // Otherwise only the window is synced, with a toast on each outcome.
            showProgress();
            AutoShareTravelManager.getInstance(getContext()).syncToServer(new RpcService.Callback() {
                @Override
                public void onSuccess(Object o) {
                    mProgressDialogFragment.dismiss();
                    // Example: "21:00" and "07:00" give "21:00-07:00"; for all day the text is
                    // just startTime, the all-day label.
                    String times = endTime == null ? startTime : startTime + "-" + endTime;
                    ToastHelper.showShortCompleted(getContext(), getString(R.string.set_timer_success_toast, times));
                    refresh();
                }

                @Override
                public void onFailure(IOException ioException) {
                    // The old window is restored and the page redrawn, so the label shows the
                    // value that was kept.
                    ToastHelper.showShortInfo(getContext(), getString(R.string.set_timer_fail_toast));
                    mProgressDialogFragment.dismiss();
                    autoShareData.mShareTimeStart = oldTimeStart;
                    autoShareData.mShareTimeEnd = oldTimeEnd;
                    refresh();
                }
            });
        }
    }

    /**
     * Maps the add result code to a toast: 1 for an existing contact, 2 for an invalid one, any
     * other nonzero code for a general failure.
     */
    private void noticeState(int state) {
        switch (state) {
            case 1:
                Toast.makeText(getContext(), R.string.contacter_exist, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getContext(), R.string.contacter_invaild, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getContext(), R.string.contacter_add_faild, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Stores whether contact checkboxes react and enables or disables the time button to match;
     * the null check covers calls made before initFragment binds it.
     */
    final void setClickState(boolean clickable) {
        itemClickable = clickable;
        if (mSettingShareTimeBtn != null) {
            mSettingShareTimeBtn.setClickState(clickable);
        }
    }

}
