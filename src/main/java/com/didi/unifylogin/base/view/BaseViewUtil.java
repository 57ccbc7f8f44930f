/*
 * Builds the themed text, dialogs, toasts and shake animation that the unified login screens
 * share, as static helpers that keep no state of their own. Colors and drawables are read from the
 * style resource returned by LoginPreferredConfig.getThemeResInt(), not from the caller's current
 * theme. getRichText and the highlighted button of every dialog go through those readers. The
 * dialog helpers differ only in title weight, button set and placement. Each builds a
 * non-cancelable FreeDialog whose buttons dismiss it before running the caller's listener, and
 * each skips showing while the activity is finishing; the toast helpers forward to ToastHelper
 * after a null-context check.
 */
package com.didi.unifylogin.base.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.LoginTextAdapter;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LangLoginUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;

public class BaseViewUtil {

    /**
     * 在目标字符串中自动插入文字前的图标。
     *
     * @param text   目标文本内容
     * @param attrId 图标的资源获取句柄
     * @return 文本与图标组合后的 CharSequence
     */
    public static CharSequence getRichText(Context context, String text, int attrId) {
        // Three leading spaces are added so the icon can replace the first one while the other two
        // leave a gap before the text; for text "OK" the result is "   OK", five characters, with
        // the icon at index 0.
        SpannableString spannableString = new SpannableString("   " + text);

        // The span covers only index 0 up to 1, exclusive at both ends, so text inserted at either
        // edge does not join it. DynamicDrawableSpan fetches the drawable when the span is
        // measured or drawn, so the context and attrId are held by the span until then.
        spannableString.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                Drawable drawable = getThemeDrawable(context, attrId);
                // DynamicDrawableSpan sizes and draws the icon from the drawable's bounds, so they
                // are set to the intrinsic size; a freshly resolved drawable would otherwise have
                // empty bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 获取皮肤属性中的颜色值。
     * @param context 环境上下文
     * @param attrId 皮肤属性的值
     * @return 返回
     */
    @ColorInt
    public static int getThemeColor(Context context, int attrId) {
        // The attribute id is wrapped in a one-element array, so its single value is read back at
        // index 0.
        final int[] attributes = new int[]{attrId};
        // Resolving against the login style resource gives the login skin's value for the
        // attribute on any screen, whatever theme the context itself carries.
        TypedArray ta = context.obtainStyledAttributes(LoginPreferredConfig.getThemeResInt(), attributes);
        // Falls back to Color.BLACK when the login style does not define the attribute.
        int color = ta.getColor(0, Color.BLACK);
        // Recycling returns the TypedArray to the framework pool; it must come after the read,
        // because a recycled array can no longer be used.
        ta.recycle();
        return color;
    }

    /**
     * 获取皮肤属性中的Drawable值。没考虑Selector等情况。
     * @param context 环境上下文
     * @param attrId 皮肤属性的值
     * @return 返回
     */
    public static Drawable getThemeDrawable(Context context, int attrId) {
        final int[] attributes = new int[]{attrId};
        TypedArray ta = context.obtainStyledAttributes(LoginPreferredConfig.getThemeResInt(), attributes);
        // TypedArray.getDrawable gives null when the style does not define the attribute, so
        // callers that use the result directly depend on the attribute existing in the login
        // style.
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        return drawable;
    }

    /**
     * 设置LoginHomeFragment顶部文案描述
     */
    public static void setHomeTopView(Context context, LoginTopInfoView titleInfoView, FragmentMessenger fragmentMessenger, LoginState loginState) {
        // Nothing is changed when the view is missing, leaving whatever the layout already shows.
        if (titleInfoView == null) {
            return;
        }
        LoginTextAdapter textAdapter = LoginPreferredConfig.getTextAdapter(fragmentMessenger);
        // A null adapter from LoginPreferredConfig also stops here, before the logo or any text is
        // set.
        if (textAdapter == null) {
            return;
        }

        // A logo id of 0 means the adapter supplies no logo, so the view keeps its own;
        // getHomeLogoResId is called a second time to fetch the id rather than reusing the first
        // result.
        if (textAdapter.getHomeLogoResId(context) != 0 ){
            titleInfoView.setLogoImageId(textAdapter.getHomeLogoResId(context));
        }

        String title;
        String subTitle;
        String newUserTitle = textAdapter.getHomeNewUserTitle(context);
        String newUserSubTitle = textAdapter.getHomeNewUserSubTitle(context);
        // The new-user pair takes precedence over the phone-state texts, but only when both
        // strings are non-empty; with just one of them set, both are ignored and the new or old
        // texts below are used.
        if (
                !TextUtils.isEmpty(newUserTitle)
                        && !TextUtils.isEmpty(newUserSubTitle)
        ){
            titleInfoView.setTitle(newUserTitle);
            titleInfoView.setSubTitle(newUserSubTitle);
            // The resource track listener is notified only on this branch, when adapter-supplied
            // new-user copy is shown; the return that follows skips the new/old phone texts.
            if (ListenerManager.getResourceTrackListener() != null) {
                ListenerManager.getResourceTrackListener().onShow();
            }

            return;

        }



        // LoginStore's isNewPhone flag picks between the adapter's new and old title pairs.
        if (LoginStore.getInstance().isNewPhone()) {
            title = textAdapter.getHomeNewTitle(context);
            subTitle = textAdapter.getHomeNewSubTitle(context);

            // Title and subtitle fall back independently: if the adapter gives "Welcome" and an
            // empty subtitle, the view shows "Welcome" with the localized default subtitle from
            // LangLoginUtil.
            titleInfoView.setTitle(TextUtils.isEmpty(title) ? LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_new_title) : title);
            titleInfoView.setSubTitle(TextUtils.isEmpty(subTitle) ? LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_new_sub_title) : subTitle);
        } else {
            title = textAdapter.getHomeOldTitle(context);
            subTitle = textAdapter.getHomeOldSubTitle(context);

            titleInfoView.setTitle(TextUtils.isEmpty(title) ? LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_old_title) : title);
            titleInfoView.setSubTitle(TextUtils.isEmpty(subTitle) ? LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_old_sub_title) : subTitle);
        }
    }

    /**
     * Shows a bottom-anchored dialog with a bold title, a message, an optional cancel button and a
     * theme-colored confirm button; neutral runs after the cancel button closes the dialog and
     * positive after the confirm button does.
     */
    public static void showBottomInfoDialog(FragmentActivity activity, String title, String content, String positiveText, String cancelText, View.OnClickListener positive, View.OnClickListener neutral) {
        FreeDialog.Builder builder =
                new FreeDialog.Builder(activity)
                        .setCloseVisible(false)
                        .setCancelable(false)
                        .setTitle(new FreeDialogParam.FreeText.Builder(title).setTypeface(Typeface.DEFAULT_BOLD).build())
                        .setMessage(content);

        // The cancel button is added only when cancelText is non-empty, and it is added before the
        // confirm button, so it comes first in the builder's button order.
        if (!TextUtil.isEmpty(cancelText)) {
            builder.addButton(
                    new FreeDialogParam.Button.Builder(cancelText)
                            .setClickListener(new FreeDialogParam.OnClickListener() {
                                @Override
                                public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                    // The dialog closes in every case; with a null listener the
                                    // button is a plain close.
                                    dialog.dismiss();
                                    if (neutral != null) {
                                        neutral.onClick(v);
                                    }
                                }
                            })
                            .build());
        }

        builder.addButton(
                new FreeDialogParam.Button.Builder(positiveText)
                        .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                dialog.dismiss();
                                if (positive != null) {
                                    positive.onClick(v);
                                }
                            }
                        })
                        .build());
        // The bottom window gravity is the only difference from showInfoDialog.
        builder.setWindow(new FreeDialogParam.Window.Builder().setGravity(Gravity.BOTTOM).build());
        // No dialog is shown once the activity is finishing, so the call then does nothing
        // visible; the empty tag gives the dialog no name in the fragment manager.
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Wraps a caller-supplied view in a two-button dialog; unlike the other helpers, both buttons
     * are always added even if negativeText is empty, and the caller's tag is used when showing.
     */
    public static void showCustomDialog(FragmentActivity activity, View customView, String positiveText, String negativeText, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener, String tag) {
        // The negative button is added first and the positive one second with the theme color;
        // each dismisses before calling its listener, which may be null.
        FreeDialog.Builder builder = new FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setCancelable(false)
                .setCustomView(customView)
                .addButton(
                        new FreeDialogParam.Button.Builder(negativeText)
                                .setClickListener((dialog, v) -> {
                                    dialog.dismiss();
                                    if (negativeClickListener != null) {
                                        negativeClickListener.onClick(v);
                                    }
                                })
                                .build())
                .addButton(
                        new FreeDialogParam.Button.Builder(positiveText)
                                .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                                .setClickListener((dialog, v) -> {
                                    dialog.dismiss();
                                    if (positiveClickListener != null) {
                                        positiveClickListener.onClick(v);
                                    }
                                })
                                .build());

        if (!activity.isFinishing()) {
            // The caller's tag goes to show, where every other helper here passes an empty one.
            builder.build().show(activity.getSupportFragmentManager(), tag);
        }
    }

    /**
     * Same structure as showInfoDialog but with a regular-weight title (Typeface.DEFAULT) instead
     * of bold; the cancel button is optional and neutral runs after it closes the dialog.
     */
    public static void showDialog(FragmentActivity activity, String title, String content, String positiveText, String cancelText, View.OnClickListener positive, View.OnClickListener neutral) {
        FreeDialog.Builder builder =
                new FreeDialog.Builder(activity)
                        .setCloseVisible(false)
                        .setCancelable(false)
                        .setTitle(new FreeDialogParam.FreeText.Builder(title).setTypeface(Typeface.DEFAULT).build())
                        .setMessage(content);

        if (!TextUtil.isEmpty(cancelText)) {
            builder.addButton(
                    new FreeDialogParam.Button.Builder(cancelText)
                            .setClickListener(new FreeDialogParam.OnClickListener() {
                                @Override
                                public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                    dialog.dismiss();
                                    if (neutral != null) {
                                        neutral.onClick(v);
                                    }
                                }
                            })
                            .build());
        }

        builder.addButton(
                new FreeDialogParam.Button.Builder(positiveText)
                        .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                dialog.dismiss();
                                if (positive != null) {
                                    positive.onClick(v);
                                }
                            }
                        })
                        .build());
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    public static void showInfoDialog(FragmentActivity activity, String title, String content, String positiveText, String negativeText, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickLisnener) {
        FreeDialog.Builder builder =
                new FreeDialog.Builder(activity)
                        .setCloseVisible(false)
                        .setCancelable(false)
                        .setTitle(new FreeDialogParam.FreeText.Builder(title).setTypeface(Typeface.DEFAULT_BOLD).build())
                        .setMessage(content);

        // The negative button is added, ahead of the positive one, only when negativeText is
        // non-empty.
        if (!TextUtil.isEmpty(negativeText)) {
            builder.addButton(
                    new FreeDialogParam.Button.Builder(negativeText)
                            .setClickListener(new FreeDialogParam.OnClickListener() {
                                @Override
                                public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                    dialog.dismiss();
                                    if (negativeClickLisnener != null) {
                                        negativeClickLisnener.onClick(v);
                                    }
                                }
                            })
                            .build());
        }

        builder.addButton(
                new FreeDialogParam.Button.Builder(positiveText)
                        .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                dialog.dismiss();
                                if (positiveClickListener != null) {
                                    positiveClickListener.onClick(v);
                                }
                            }
                        })
                        .build());
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Returns silently on a null context; otherwise ToastHelper shows the text as a long warning.
     */
    public static void showLongWarning(Context context, String desc) {
        if (context == null) {
            return;
        }
        ToastHelper.showLongWaring(context, desc);
    }

    /**
     * Always adds three buttons stacked vertically, in the order positive, neutral, negative. The
     * parameter named context holds the dialog's message text. Each DialogItem must be non-null
     * because its fields are read directly, while its listener may be null.
     */
    public static void showMultipleDialog(FragmentActivity activity, String title, String context
            , DialogItem dialogItemPositive
            , DialogItem dialogItemNeutral
            , DialogItem dialogItemNegative) {

        FreeDialog.Builder builder =
                new FreeDialog.Builder(activity)
                        .setCloseVisible(false)
                        .setCancelable(false)
                        .setTitle(new FreeDialogParam.FreeText.Builder(title).setTypeface(Typeface.DEFAULT_BOLD).build())
                        .setMessage(context)
                        .setButtonOrientation(FreeDialogParam.Orientation.VERTICAL)
                        .addButton(
                                new FreeDialogParam.Button.Builder(dialogItemPositive.btnStr)
                                        .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                                        .setClickListener(new FreeDialogParam.OnClickListener() {
                                            @Override
                                            public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                                dialog.dismiss();
                                                // The positive item's listener is read when the
                                                // button is clicked, not when the dialog is built.
                                                if (dialogItemPositive.listener != null) {
                                                    dialogItemPositive.listener.onClick(v);
                                                }
                                            }
                                        })
                                        .build())
                        .addButton(
                                new FreeDialogParam.Button.Builder(dialogItemNeutral.btnStr)
                                        .setClickListener(new FreeDialogParam.OnClickListener() {
                                            @Override
                                            public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                                dialog.dismiss();
                                                if (dialogItemNeutral.listener != null) {
                                                    dialogItemNeutral.listener.onClick(v);
                                                }
                                            }
                                        })
                                        .build())
                        .addButton(
                                new FreeDialogParam.Button.Builder(dialogItemNegative.btnStr)
                                        .setClickListener(new FreeDialogParam.OnClickListener() {
                                            @Override
                                            public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                                dialog.dismiss();
                                                if (dialogItemNegative.listener != null) {
                                                    dialogItemNegative.listener.onClick(v);
                                                }
                                            }
                                        })
                                        .build());
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Shows a short completion toast from a string resource id; a null context makes this a no-op.
     */
    public static void showShortCompleted(Context context, int id) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortCompleted(context, id);
    }

    /**
     * Shows a short error toast with the given text; a null context makes this a no-op.
     */
    public static void showShortError(Context context, String desc) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortError(context, desc);
    }

    /**
     * Shows a short warning toast with the given text; a null context makes this a no-op.
     */
    public static void showShortWarning(Context context, String desc) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortWaring(context, desc);
    }

    /**
     * Shows a title-only dialog with a single theme-colored button; the dialog is built before the
     * finishing check, so it is created even when it is not shown.
     */
    public static void showTitleDialog(FragmentActivity activity, String title, String positiveText, View.OnClickListener positive) {
        FreeDialog dialog =
                new FreeDialog.Builder(activity)
                        .setCancelable(false)
                        .setCloseVisible(false)
                        .setTitle(new FreeDialogParam.FreeText.Builder(title).setTypeface(Typeface.DEFAULT_BOLD).build())
                        .addButton(
                                new FreeDialogParam.Button.Builder(positiveText)
                                        .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                                        .setClickListener(new FreeDialogParam.OnClickListener() {
                                            @Override
                                            public void onClick(@NonNull FreeDialog dialog, @NonNull View v) {
                                                dialog.dismiss();
                                                if (positive != null) {
                                                    positive.onClick(v);
                                                }
                                            }
                                        })
                                        .build())
                        .build();
        if (!activity.isFinishing()) {
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Label and click action for one showMultipleDialog button; the fields are package-private and
     * read directly by that method, and a null listener leaves the button as a plain close.
     */
    public static class DialogItem {
        String btnStr;
        View.OnClickListener listener;

        public DialogItem(String btnStr, View.OnClickListener listener) {
            this.btnStr = btnStr;
            this.listener = listener;
        }
    }

    /**
     * String overload of the completion toast; a null context makes this a no-op.
     */
    public static void showShortCompleted(Context context, String desc) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortCompleted(context, desc);
    }

    /**
     * Resource-id overload of the error toast; a null context makes this a no-op.
     */
    public static void showShortError(Context context, int id) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortError(context, id);
    }

    /**
     * Resource-id overload of the warning toast; a null context makes this a no-op.
     */
    public static void showShortWarning(Context context, int id) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortWaring(context, id);
    }

    public static void startShakeAnim(View view, float currentX, Animator.AnimatorListener listener) {
        // The keyframes currentX, 20, currentX, -20, currentX treat 20 and -20 as absolute
        // translationX values rather than offsets from currentX; with currentX at 0 the view
        // swings 20 px right, back, 20 px left and back.
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(view, "translationX", currentX, 20, currentX, -20, currentX);
        // A linear interpolator keeps the speed even across the keyframes, so each of the four
        // segments takes a quarter of a run, 50 ms.
        objAnim.setInterpolator(new LinearInterpolator());
        objAnim.setDuration(200);
        // A repeat count of 2 means three runs in total, about 600 ms of shaking, ending at
        // currentX.
        objAnim.setRepeatCount(2);
        objAnim.start();
        objAnim.addListener(listener);
    }
}
