package com.mivalio.alvilix.driver.ui.order.process;

import com.mivalio.alvilix.driver.ui.support.RightOption;
import com.mivalio.alvilix.driver.ui.widget.ToolBar;

/**
 * The bar of an order step's page: the back button goes back; the right text runs the page's one
 * option, or opens the list of its options when there are more.
 */
class ToolBarClickListener extends ToolBar.ToolBarClickAdapter {

    private final AbstractOrderProcessFragment fragment;

    ToolBarClickListener(AbstractOrderProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    @Override
    public void onRightClick() {
        int count = fragment.getRightOptionCount();
        if (count == 1) {
            for (RightOption option : fragment.rightOptions) {
                if (option.listener != null) {
                    option.listener.onClick(fragment.toolBar.getRightView());
                }
            }
        } else if (count > 1 && fragment.sideOptionPanel != null) {
            fragment.sideOptionPanel.show(fragment.toolBar.getRightView());
        }
    }
}
