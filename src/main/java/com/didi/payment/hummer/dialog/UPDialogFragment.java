/*
 * A dialog fragment showing a title, subtitle, optional link and either one button or a pair of
 * buttons. setTwoButtonContent or showSingleButton store the texts and listeners in fields.
 * getRootView then inflates the layout, and initView reads those fields once to choose the visible
 * button row and fill each text view. Clicks pass through the static getters to whichever listener
 * is stored, and a null listener makes a click do nothing. So the two-button content must be set
 * before the view is created, as UPDialog does before show.
 */
package com.didi.payment.hummer.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.payment.hummer.R;
import com.didi.sdk.view.dialog.AlertDialogBase;

public class UPDialogFragment extends AlertDialogBase {

    /**
     * Set in getRootView; initView looks up every child view under it.
     */
    public View rootView;

    public TextView titleView, subtitleView, linkView;
    public TextView btn1View;
    public TextView btn2LeftView, btn2RightView;
    public LinearLayout btn1Layout, btn2Layout;

    /**
     * These are read only in initView, so changing them after the view exists does not update the
     * screen.
     */
    public String title, subtitle, link;
    public String btn1Text;
    public String leftText, rightText;

    public OnClickBtn btnListener;
    public OnClickLeft leftListener;
    public OnClickRight rightListener;
    public OnClickLink linkListener;

    public interface OnClickBtn {
        void onClick3();
    }

    public interface OnClickLeft {
        void onClick4();
    }

    public interface OnClickRight {
        void onClick6();
    }

    public interface OnClickLink {
        void onClick5();
    }

    /**
     * The click handlers call these getters at click time, so a listener stored after initView
     * still receives clicks.
     */
    public static OnClickLink getLinkListener(UPDialogFragment fragment) {
        return fragment.linkListener;
    }

    public static OnClickBtn getBtnListener(UPDialogFragment fragment) {
        return fragment.btnListener;
    }

    public static OnClickLeft getLeftListener(UPDialogFragment fragment) {
        return fragment.leftListener;
    }

    public static OnClickRight getRightListener(UPDialogFragment fragment) {
        return fragment.rightListener;
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The two-argument inflate attaches to container when container is non-null and then
        // returns container rather than the inflated view. findViewById still finds the children
        // under it.
        rootView = inflater.inflate(R.layout.up_dialog, container);
        // Must come after the inflate, because initView reads rootView.
        initView();
        return rootView;
    }

    private void initView() {
        titleView = (TextView) rootView.findViewById(R.id.up_dialog_title);
        subtitleView = (TextView) rootView.findViewById(R.id.up_dialog_subtitle);
        linkView = (TextView) rootView.findViewById(R.id.up_dialog_link);
        btn1View = (TextView) rootView.findViewById(R.id.up_dialog_btn1);
        btn2LeftView = (TextView) rootView.findViewById(R.id.up_dialog_btn2_left);
        btn2RightView = (TextView) rootView.findViewById(R.id.up_dialog_btn2_right);
        btn1Layout = (LinearLayout) rootView.findViewById(R.id.up_dialog_btn1_ll);
        btn2Layout = (LinearLayout) rootView.findViewById(R.id.up_dialog_btn2_ll);

        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getLinkListener(UPDialogFragment.this) != null) {
                    getLinkListener(UPDialogFragment.this).onClick5();
                }
            }
        });

        btn1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBtnListener(UPDialogFragment.this) != null) {
                    getBtnListener(UPDialogFragment.this).onClick3();
                }
            }
        });

        btn2LeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getLeftListener(UPDialogFragment.this) != null) {
                    getLeftListener(UPDialogFragment.this).onClick4();
                }
            }
        });

        btn2RightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRightListener(UPDialogFragment.this) != null) {
                    getRightListener(UPDialogFragment.this).onClick6();
                }
            }
        });

        // 根据按钮文案控制按钮个数
        if (btn1Text == null && leftText != null && rightText != null) {
            // Two-button row: only when btn1Text is null and both side texts are non-null, which
            // is what setTwoButtonContent leaves when given both texts.
            btn1Layout.setVisibility(View.GONE);
            btn2Layout.setVisibility(View.VISIBLE);
        } else if (btn1Text != null && (leftText == null || rightText == null)) {
            // Single row: btn1Text is set and at least one side text is null. For example,
            // btn1Text "OK" with leftText null.
            btn1Layout.setVisibility(View.VISIBLE);
            btn2Layout.setVisibility(View.GONE);
        } else {
            // Any other mix hides both rows. That includes all three null, all three set, or a
            // two-button call with one side text null.
            btn1Layout.setVisibility(View.GONE);
            btn2Layout.setVisibility(View.GONE);
        }

        // Visibility here tests for empty, not null. A "" left text still shows the two-button
        // row, but with the left view hidden.
        bindText(titleView, title);
        bindText(subtitleView, subtitle);
        // UPDialog.show passes "" as link, so the link view is hidden for that path.
        bindText(linkView, link);
        bindText(btn2LeftView, leftText);
        bindText(btn2RightView, rightText);
        bindText(btn1View, btn1Text);
    }


    public void showSingleButton(String title, String subtitle, String btnText, OnClickBtn listener) {
        this.title = title;
        this.subtitle = subtitle;
        // Nulling the side texts makes initView's second branch, the single row, match.
        this.leftText = null;
        this.rightText = null;
        this.btn1Text = btnText;

        // A null listener keeps any listener stored earlier instead of clearing it.
        if (listener != null) {
            this.btnListener = listener;
        }
        // These calls touch btn1Layout directly, so the view must already be bound by initView
        // when this method runs.
        btn1Layout.setVisibility(View.VISIBLE);
        btn2Layout.setVisibility(View.GONE);
    }

    public void setTwoButtonContent(String title, String subtitle, String link,
                                    String leftText, String rightText,
                                    OnClickLink linkListener, OnClickLeft leftListener, OnClickRight rightListener) {
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
        this.leftText = leftText;
        this.rightText = rightText;
        // Clearing btn1Text lets initView's first branch pick the two-button row.
        this.btn1Text = null;

        if (linkListener != null) {
            this.linkListener = linkListener;
        }

        if (leftListener != null) {
            this.leftListener = leftListener;
        }

        if (rightListener != null) {
            this.rightListener = rightListener;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike and hides the view in both cases. Otherwise the
     * view is shown with the text.
     */
    public final void bindText(TextView view, String txt) {
        if (!TextUtils.isEmpty(txt)) {
            view.setVisibility(View.VISIBLE);
            view.setText(txt);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
