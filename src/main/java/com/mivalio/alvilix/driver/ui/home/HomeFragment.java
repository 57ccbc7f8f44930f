package com.mivalio.alvilix.driver.ui.home;

import android.view.View;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.ui.base.BaseFragment2;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.info.PageTagProvider;

/**
 * The home page over the map while no order is served: it shows whether the driver is listening
 * for orders (work state 1) or not.
 */
public class HomeFragment extends BaseFragment2 implements PageTagProvider {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_legacy_home;
    }

    @Override
    protected void onViewInflated(View inflateView) {
        TextView state = (TextView) inflateView.findViewById(R.id.home_state);
        state.setText(isListening() ? R.string.legacy_home_online : R.string.legacy_home_offline);
    }

    private static boolean isListening() {
        return AppState.getState() == 1;
    }

    @Override
    public PageTag getPageTag() {
        return isListening() ? PageTag.A2_HOMEPAGE_ONLINE : PageTag.A1_HOMEPAGE_OFFLINE;
    }
}
