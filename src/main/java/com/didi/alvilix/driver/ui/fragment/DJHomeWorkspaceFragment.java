/*
 * Hosts the home workspace Hummer page inside a DragLinearLayout and switches to the map in two
 * cases: when the page script calls switchToMap, or when the user finishes a pull on the drag
 * layout. The pull path also records a tracking event. Both paths go through the
 * IHomeFragmentCallback set by the host and do nothing while it is null. onCreateView builds the
 * view and wires the pull listener, and onViewCreated sends onSwitchToShow to the script.
 */
package com.didi.alvilix.driver.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.ui.widget.DragLinearLayout;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.render.style.HummerLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页：工作台
 */
public class DJHomeWorkspaceFragment extends DJBaseHummerFragment {

    public DragLinearLayout dragLayout;
    public IHomeFragmentCallback callback;

    @Override
    public void initData() {
        super.initData();
        navPage.url = "hummer://dj_driver/tenon_dj_home_workspace_page";
    }

    @Override
    public Map<String, Object> obtainParams() {
        return null;
    }

    @Override
    public Map<String, ICallback> obtainFunction4JS() {

        Map<String, ICallback> functionMap = new HashMap<>();
        functionMap.put("switchToMap", new ICallback() {
            @Override
            public Object call(Object... objects) {
                if (callback != null) {
                    // 通过回调切换到地图页面
                    callback.switchFragment("fragment_map");
                }
                return null;
            }
        });
        return functionMap;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, Bundle savedInstanceState) {

        // Uses the container's context, so the container must be non-null here; inflating with a
        // null root ignores the layout's root layout_ attributes. contentView and layout are
        // inherited fields.
        contentView = LayoutInflater.from(group.getContext()).inflate(R.layout.fragment_hummer_workspace, null);
        dragLayout = contentView.findViewById(R.id.layout_drag);
        layout = (HummerLayout) contentView.findViewById(R.id.layout_hummer);

        // 低版本系统上不使用离屏图层
        if (APPConstants.sdkVersion <= Build.VERSION_CODES.M) {
            dragLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            layout.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Needs dragLayout, so it runs only after the lookup above.
        setupPullListener();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //刷新一下状态
        notifySwitchToShow();
    }

    public DragLinearLayout getDragLayout() {
        return dragLayout;
    }

    public String getPageUrl() {
        return "hummer://dj_driver/tenon_dj_home_workspace_page";
    }

    public final void setupPullListener() {
        dragLayout.setOnPullListener(new DragLinearLayout.OnPullListener() {
            @Override
            public void onPulling() {
            }

            @Override
            public void onPullFinished() {
                // A finished pull without a callback neither records the event nor switches pages.
                if (callback != null) {
                    // 添加埋点事件
                    OmegaHelper.trackEventWithParams("alvilix_workspace_dropdown_map_ck", new HashMap<String, Object>());
                    // 通过回调切换到地图页面
                    callback.switchFragment("fragment_map");
                }
            }
        });
    }

    /**
     * Both notify methods call the named function on the page script.
     */
    public void notifySwitchToHide() {
        callJsFunction("onSwitchToHide");
    }

    public void notifySwitchToShow() {
        callJsFunction("onSwitchToShow");
    }

    // 提供一个方法用于设置回调监听器
    public void setCallback(IHomeFragmentCallback callback) {
        this.callback = callback;
    }

}
