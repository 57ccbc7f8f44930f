/*
 * Shows a bottom sheet that lists saved addresses and lets the user pick one or add a new one.
 * onCreate reads the list and the select parameters from the arguments that newInstance stored.
 * onCreateView then inflates the layout, and init wires the views, the adapter and the click
 * handlers. Picking a row reports that address to the listener. Tapping the add row opens the
 * address picker with an adjusted copy of the parameters. onActivityResult sends the chosen
 * address to the POI API and reports the outcome by toast; on success it also notifies the
 * listener and dismisses the sheet.
 */
package com.sdk.address.commmomaddress.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didi.sdk.util.ToastHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressResult;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.collection.AddCollection;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 常用地址弹窗
 */
public class CommonAddressFragment extends BottomSheetDialogFragment {

    public static final String KEY_COMMON_ADDRESS_LIST = "common_address_list";
    public static final String KEY_PARAM_COMMON_ADDRESS = "param_common_address";
    public static final String CALLER_ID = "manta";

    /**
     * Error numbers checked in the add callback below. 14 leads to the add-limit message and 15 to
     * the already-added message.
     */
    public static final int ERRNO_LIMIT_REACHED = 14;
    public static final int ERRNO_ALREADY_ADDED = 15;
    /**
     * This request code links the picker started from the add row to the matching branch in
     * onActivityResult.
     */
    public static final int REQUEST_ADD_ADDRESS = 2001;

    public interface OnCommonAddressListener {

        /**
         * 选中地址
         */
        void onAddressSelected(RpcPoi poi);

        /**
         * 添加常用地址成功
         */
        void onCommonAddressAdded();

    }

    public TextView tipsView = null;
    public TextView hintView = null;
    public LinearLayout addLayout = null;
    public RecyclerView listView = null;

    public ArrayList<RpcPoi> poiList = null;

    public PoiSelectParam selectParam = null;

    public CommonAddressAdapter adapter = null;

    public IPoiBaseApi api = null;

    public OnCommonAddressListener listener = null;

    /**
     * Both values are stored in the arguments bundle as Serializable, so they survive fragment
     * re-creation and are read back in onCreate.
     */
    public static CommonAddressFragment newInstance(ArrayList<RpcPoi> poiList, PoiSelectParam selectParam) {
        CommonAddressFragment fragment = new CommonAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_COMMON_ADDRESS_LIST, poiList);
        args.putSerializable(KEY_PARAM_COMMON_ADDRESS, selectParam);
        fragment.setArguments(args);

        return fragment;
    }

    public final void init(View view) {

        tipsView = (TextView) view.findViewById(R.id.add_common_address_tips);
        addLayout = (LinearLayout) view.findViewById(R.id.add_common_address_layout);
        tipsView = (TextView) view.findViewById(R.id.add_common_address_tips);
        listView = (RecyclerView) view.findViewById(R.id.common_address_list_view);

        // The tip and the list are shown one at a time: when CollectionUtil reports the list
        // empty, the tip shows and the list is hidden; otherwise the reverse.
        boolean isEmpty = CollectionUtil.isEmpty(poiList);
        tipsView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);

        // Posting defers the check until after layout, when getHeight returns the real height. The
        // list is capped at 198 dp; for example, a list measuring 300 dp is cut to 198 dp and
        // scrolls within that height. The cast assumes the list's parent is a LinearLayout.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int maxHeight = DisplayUtils.dpToPx(getContext(), 198);
                if (listView.getHeight() > DisplayUtils.dpToPx(getContext(), 198)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
                    layoutParams.height = maxHeight;
                    listView.setLayoutParams(layoutParams);
                }
            }
        });

        view.findViewById(R.id.cancel_add_common_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap is ignored when the fragment is detached or its activity is finishing,
                // because starting the picker needs a live context and host.
                if (getContext() == null
                        || getActivity() == null
                        || getActivity().isFinishing()) {
                    return;
                }

                try {
                    // Cloning leaves selectParam itself unchanged while the copy is adjusted for
                    // adding a saved address. selectParam must be non-null at this point.
                    PoiSelectParam param = selectParam.clone();

                    // 隐藏家和公司tag
                    param.hideHomeCompany = true;

                    // 设置地址分类，标识为通用地址
                    param.addressType = 1;

                    // 设置来源
                    param.callerId = CALLER_ID;

                    // 设置提示文案
                    param.searchHint = getContext().getResources().getString(R.string.poi_one_address_set_common_address);

                    // The picker's result comes back to this fragment under REQUEST_ADD_ADDRESS.
                    // If an AddressException is thrown, it is only printed.
                    DidiAddressApiFactory.createApi(getContext()).startPoiSelectFragmentFlagged(CommonAddressFragment.this, param, REQUEST_ADD_ADDRESS, false);
                } catch (AddressException e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter receives the same poiList instance as this fragment, so the index check in
        // the click handler below matches the rows.
        adapter = new CommonAddressAdapter(CommonAddressFragment.this, getContext(), poiList);
        adapter.setItemClickListener(new CommonAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The index is checked again against poiList before reading, so a position outside
                // the list does nothing.
                if (CollectionUtil.isEmpty(poiList) || position < 0 || position >= poiList.size()) {
                    return;
                }

                if (getListener() != null) {
                    getListener().onAddressSelected(poiList.get(position));
                }
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
    }


    /**
     * 请求添加常用地址
     */
    public final void addCommonAddress(PoiSelectParam param, RpcPoi poi, IHttpListener<AddCollection> listener) {
        // api is created in onCreate, so this method must only be called after onCreate has run.
        api.addCollectionFromPoi(param, poi, listener);
    }

    public OnCommonAddressListener getListener() {
        return this.listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the add-address request is handled here. A result other than RESULT_OK, missing
        // data, or a missing ExtraAddressResult extra each returns before any request is sent.
        if (requestCode == REQUEST_ADD_ADDRESS) {
            // 添加常用地址

            if (Activity.RESULT_OK != resultCode) {
                return;
            }

            if (data == null) {
                return;
            }

            AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (result == null) {
                return;
            }

            // The picked address is saved with the original selectParam, not the adjusted copy
            // that was used to open the picker.
            addCommonAddress(selectParam, result.address, new IHttpListener<AddCollection>() {
                @Override
                public void onSuccess(AddCollection collection) {

                    // A null response body is reported with the generic failure message.
                    if (collection == null) {
                        if (getContext() != null) {
                            ToastHelper.showShortCompleted(getContext(), R.string.poi_one_address_add_common_address_failure);
                        }
                        return;
                    }

                    // Any non-zero errno means failure: 15 and 14 each have their own message, and
                    // any other value gets the generic failure message. Each toast is skipped once
                    // the fragment has no context.
                    if (0 != collection.errno) {
                        // 有errno表示添加失败

                        if (ERRNO_ALREADY_ADDED == collection.errno) {
                            // 已经添加过了
                            if (getContext() != null) {
                                ToastHelper.showShortCompleted(getContext(), R.string.poi_one_address_already_add);
                            }
                        } else if (ERRNO_LIMIT_REACHED == collection.errno) {
                            // 添加数量已达上限
                            if (getContext() != null) {
                                ToastHelper.showShortCompleted(getContext(), R.string.poi_one_address_add_limit);
                            }
                        } else {
                            // 添加失败
                            if (getContext() != null) {
                                ToastHelper.showShortCompleted(getContext(), R.string.poi_one_address_add_common_address_failure);
                            }
                        }
                        return;
                    }

                    // 添加成功
                    if (getListener() != null) {
                        getListener().onCommonAddressAdded();
                    }


                    if (getContext() != null) {
                        ToastHelper.showShortCompleted(getContext(), R.string.poi_one_address_add_common_address_success);
                    }


                    dismiss();
                }

                @Override
                public void onFail(IOException e) {
                    // 添加失败
                    if (getContext() != null) {
                        ToastHelper.showShortError(getContext(), R.string.poi_one_address_add_common_address_failure);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is created, for the bottom-sheet theme
        // to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        if (getArguments() != null) {
            this.poiList = (ArrayList<RpcPoi>) getArguments().getSerializable(KEY_COMMON_ADDRESS_LIST);
            this.selectParam = (PoiSelectParam) getArguments().getSerializable(KEY_PARAM_COMMON_ADDRESS);
        }

        // The add flow clones selectParam, so the sheet is closed when selectParam is missing. The
        // rest of onCreate still runs.
        if (selectParam == null) {
            dismiss();
        }

        api = PoiBaseApiFactory.createPoiBaseApi(getContext());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_address, container, false);
        // init relies on poiList and selectParam, which onCreate sets before onCreateView runs.
        init(view);
        return view;
    }

    /**
     * While the listener is null, row selections and successful adds are not reported to anyone.
     */
    public void setListener(OnCommonAddressListener listener) {
        this.listener = listener;
    }
}
