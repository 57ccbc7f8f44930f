/*
 * A reusable dialog with an optional icon, title, HTML message, HTML link text and up to two
 * buttons. Callers configure it through chained setters that only store values. onCreate inflates
 * the layout, binds the views in initViews and then applies the stored values in refreshContent. A
 * setter called after creation therefore changes the field but not the screen until refreshContent
 * runs again. A button click goes to its listener or, when there is none, dismisses the dialog.
 */
package com.didi.alvilix.hummer.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class CommonDialog extends Dialog {
    public Context context;
    /**
     * View references stay null until initViews runs in onCreate.
     */
    public TextView messageView;
    public TextView titleView;
    public TextView confirmButton;
    public TextView cancelButton;
    public ImageView iconView;
    public TextView linkTextView;
    public View dividerLine;
    public LinearLayout bottomActions;
    /**
     * Content values stored by the setters; a null or empty value hides the matching part of the
     * dialog.
     */
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public String linkText;
    public String iconUrl;
    public String iconResName;
    public PositiveClickListener positiveListener;
    public CancelClickListener cancelListener;
    public LinkClickListener linkListener;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Requires initViews to have run first, otherwise every view field is null.
     */
    public final void refreshContent() {
        // A resource name wins over a URL: when both are set, only the drawable is shown. The name
        // is looked up as a drawable in the app package, and an unknown name yields id 0.
        if (!TextUtils.isEmpty(iconResName)) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(context.getResources().getIdentifier(iconResName, "drawable", context.getPackageName()));
        } else if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            // Glide loads the URL asynchronously into the icon view, scoped to the dialog's
            // context.
            Glide.with(context).load(iconUrl).into(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            // Message and link text are parsed as HTML, so tags such as <b> render and a literal
            // '<' in plain text may be consumed as markup.
            messageView.setText(Html.fromHtml(message));
        }

        if (TextUtils.isEmpty(linkText)) {
            linkTextView.setVisibility(View.GONE);
        } else {
            linkTextView.setVisibility(View.VISIBLE);
            linkTextView.setText(Html.fromHtml(linkText));
        }

        // Both texts are set even on buttons that end up hidden. The branches below cover four
        // cases: only cancel, only confirm, both, or neither, in which case the whole action bar
        // is hidden.
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        // The single-button cases hide the divider and change the bar's bottom padding; when both
        // buttons show, the padding is left as it is.
        if (TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
            bottomActions.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            bottomActions.setPadding(0, 0, 0, -1);
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(confirmText) && TextUtils.isEmpty(cancelText)) {
            bottomActions.setVisibility(View.VISIBLE);
            bottomActions.setPadding(0, 0, 0, -1);
            dividerLine.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
            bottomActions.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            bottomActions.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are read at click time, so one set after this call still takes effect.
     */
    public final void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.common_dialog_title);
        messageView = rootView.findViewById(R.id.common_dialog_message);
        linkTextView = rootView.findViewById(R.id.common_dialog_link_text);
        confirmButton = rootView.findViewById(R.id.common_btn_confirm);
        cancelButton = rootView.findViewById(R.id.common_btn_cancel);
        iconView = rootView.findViewById(R.id.common_dialog_icon);
        dividerLine = rootView.findViewById(R.id.common_dialog_line);
        bottomActions = rootView.findViewById(R.id.common_dialog_bottom_actions);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a positive listener, the dialog stays open unless that listener dismisses
                // it.
                if (positiveListener != null) {
                    positiveListener.onClick();
                } else {
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick();
                } else {
                    dismiss();
                }
            }
        });

        // A link click never dismisses the dialog and does nothing when no listener is set.
        linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkListener != null) {
                    linkListener.onClick();
                }
            }
        });
    }

    /**
     * Each setter only stores its value and returns this for chaining; no view is touched.
     */
    public CommonDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositiveListener(PositiveClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setLinkText(String linkText) {
        this.linkText = linkText;
        return this;
    }

    public CommonDialog setLinkListener(LinkClickListener listener) {
        this.linkListener = listener;
        return this;
    }

    public CommonDialog setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public CommonDialog setCancelListener(CancelClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog setIconResName(String iconResName) {
        this.iconResName = iconResName;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the back key can cancel the dialog, but a touch outside it
        // cannot.
        View rootView = LayoutInflater.from(getContext()).
                inflate(R.layout.dialog_common, null);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // The order matters: views are bound, then filled, then installed as content.
        initViews(rootView);
        refreshContent();
        setContentView(rootView);
    }

    /**
     * The click hooks take no arguments, so a listener that wants to dismiss must keep its own
     * reference to the dialog.
     */
    public interface PositiveClickListener {
        void onClick();
    }

    public interface CancelClickListener {
        void onClick();
    }

    public interface LinkClickListener {
        void onClick();
    }
}
