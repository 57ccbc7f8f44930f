/*
 * Shows a terms dialog with a title, a link line, an optional detail block, and agree and disagree
 * buttons. The buttons report to a ConfirmClickListener without dismissing the dialog. Each setter
 * stores its value in a field and, if the views already exist, also applies it to them. initViews
 * applies the stored fields when the view is created. So the setters may be called before or after
 * the dialog is shown, and the last value set is the one displayed.
 */
package com.didi.alvilix.driver.ui.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.BaseDialogFragment;
import com.didi.daijia.driver.base.web.WebViewActivity;

public class AgreeTermsDialog extends BaseDialogFragment {

    public TextView titleView;

    public TextView linkView;

    public TextView detailView;

    public TextView sureButton;

    public TextView cancelButton;

    public View detailContainer;

    public ConfirmClickListener confirmClickListener;

    public SpannableStringBuilder linkText;

    public String linkUrl;

    public CharSequence sureText;

    public CharSequence cancelText;

    /**
     * Both flags are applied in initViews and in setLinkContent. Until setLinkContent runs,
     * linkClickable is false, so tapping the link opens nothing.
     */
    public boolean linkMovementEnabled;

    public boolean linkClickable;

    public String titleText = "";

    /**
     * Defaults to empty, which makes initViews hide the detail text and its container.
     */
    public String detailText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    /**
     * Subclasses override this to inflate another layout, which must still contain every id that
     * initViews looks up.
     */
    public int getLayoutId () {
        return R.layout.dialog_agree_terms_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container);
        initViews(view);
        return view;
    }

    public void initViews (View view) {
        linkView = (TextView) view.findViewById(R.id.tv_link);
        detailView = (TextView) view.findViewById(R.id.tv_detail_text);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens in WebViewActivity only when a URL was given; with an empty or
                // null URL the tap does nothing.
                if (!TextUtils.isEmpty(linkUrl)) {
                    WebViewActivity.openUrl(getActivity(), linkUrl);
                }
            }
        });
        detailContainer = view.findViewById(R.id.tv_detail_text_container);
        sureButton = (TextView) view.findViewById(R.id.tv_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClickAgree();
                }
            }
        });

        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClickDisAgree();
                }
            }
        });
        // With LinkMovementMethod set, clickable spans inside linkText respond to taps on their
        // own, separately from the whole-view listener.
        if (linkMovementEnabled) {
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // This must come after the listener above is attached, because it removes that listener.
        // The grey text color marks the link as inactive.
        if (!linkClickable) {
            linkView.setOnClickListener(null);
            linkView.setTextColor(getResources().getColor(R.color.color_666666));
        }
        linkView.setText(linkText);
        if (TextUtils.isEmpty(detailText)) {
            detailView.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
        } else {
            detailContainer.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(detailText);
        }

        titleView.setText(titleText);
        // An empty button text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
        if (sureButton != null) {
            sureButton.setText(sureText);
        }
    }


    public interface ConfirmClickListener {
        void onClickAgree();
        void onClickDisAgree();
    }

    public void setConfirmClickListener (ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    /**
     * Before the views exist, only the field is stored. Once they exist, an empty text hides both
     * the detail view and its container.
     */
    public void setDetailText (String text) {
        if (detailView != null) {
            detailView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            detailView.setVisibility(visibility);
            detailContainer.setVisibility(visibility);
        }
        detailText = text;
    }

    public void setLinkContent (SpannableStringBuilder content, String linkUrl, boolean linkClickable, boolean linkMovementEnabled) {
        // After the views exist, a true linkClickable does not attach a listener, and a false
        // linkMovementEnabled does not remove the movement method. In those cases only the fields
        // change, for a later initViews.
        if (linkView != null && !linkClickable) {
            linkView.setOnClickListener(null);
        }
        if (linkView != null && linkMovementEnabled) {
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (linkView != null) {
            linkView.setText(content);
        }

        linkText = content;
        this.linkUrl = linkUrl;
        this.linkMovementEnabled = linkMovementEnabled;
        this.linkClickable = linkClickable;
    }

    public void setTitleText (String title) {
        if (titleView != null) {
            titleView.setText(title);
        }

        titleText = title;
    }

}
