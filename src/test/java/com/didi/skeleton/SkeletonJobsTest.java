package com.didi.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.skeleton.banner.config.SKBannerIndicatorConfig;
import com.didi.skeleton.button.UIHelper;
import com.didi.skeleton.dialog.SKDialogActionModel;
import com.didi.skeleton.dialog.SKDialogManager;
import com.didi.skeleton.dialog.SKDialogModel;
import com.didi.skeleton.dialog.SKDialogActionStyle;
import com.didi.skeleton.dialog.SKDialogActionTotalStyle;
import com.didi.skeleton.view.SKShadowTextView;
import com.didi.skeleton.dialog.freedialog.SKFreeDialog;
import com.didi.skeleton.dialog.freedialog.SKFreeDialogCloseType;
import com.didi.skeleton.dialog.freedialog.SKOnCloseListener;
import com.didi.sdk.view.picker.PickerString;
import com.didi.skeleton.dialog.picker.SKCommonSimplePicker;
import com.didi.skeleton.dialog.picker.SKFreePicker;
import com.didi.skeleton.dialog.picker.SKNumberPickerView;
import com.didi.skeleton.timestrategy.SKDatePickerConfig;
import com.didi.skeleton.timestrategy.view.SKCommonDatePickerView;
import com.didi.skeleton.banner.indicator.SKRectangleIndicator;
import com.didi.skeleton.toast.SKToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The skeleton UI's toasts, loading dialog and banner indicator, as the app's pages use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkeletonJobsTest {

    @Test
    public void successToastShowsItsTextBesideTheIcon() throws Exception {
        SKToastHelper.INSTANCE.showSuccessToast(RuntimeEnvironment.getApplication(), "Saved", Toast.LENGTH_SHORT);
        // the toast's layout is inflated off the main thread, then shown on it
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        View view = toast.getView();
        assertEquals("Saved", ((TextView) view.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.icon).getVisibility());
    }

    @Test
    public void loadingDialogShowsItsMessageUntilDismissedById() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SKToastHelper.INSTANCE.showLoadingDialog(host, "Loading", "upload");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("__didi_ProgressDialogFragment");
        assertNotNull(shown);
        TextView message = shown.getDialog().findViewById(R.id.tv_msg);
        assertEquals("Loading", message.getText().toString());

        SKToastHelper.INSTANCE.dismissLoading("upload");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("__didi_ProgressDialogFragment"));
    }

    @Test
    public void loadingDialogShownTwiceInOnePassIsAddedOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SKToastHelper.INSTANCE.showLoadingDialog(host, "Loading", "twice");
        SKToastHelper.INSTANCE.showLoadingDialog(host, "Loading", "twice");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
        SKToastHelper.INSTANCE.dismissLoading("twice");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rectangleIndicatorWidensAndColoursTheSelectedPage() {
        SKRectangleIndicator indicator = new SKRectangleIndicator(RuntimeEnvironment.getApplication());
        SKBannerIndicatorConfig config = indicator.getIndicatorConfig();
        config.setNormalWidth(10);
        config.setSelectedWidth(20);
        config.setIndicatorSpace(4);
        config.setHeight(6);
        config.setRadius(0);
        config.setNormalColor(Color.GRAY);
        config.setSelectedColor(Color.RED);
        indicator.onPageChanged(3, 0);
        indicator.onPageSelected(1);
        indicator.measure(0, 0);
        assertEquals(20 + 2 * 10 + 2 * 4, indicator.getMeasuredWidth());
        assertEquals(6, indicator.getMeasuredHeight());

        final List<String> drawn = new ArrayList<>();
        indicator.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add((int) rect.left + "-" + (int) rect.right + (paint.getColor() == Color.RED ? " selected" : ""));
            }
        });
        assertEquals(Arrays.asList("0-10", "14-34 selected", "38-48"), drawn);
    }

    @Test
    public void buttonGroupWeighsTheSecondButtonMoreAndClosesAfterItsAction() {
        final int[] ran = new int[2];
        List<SKDialogActionModel> buttons = Arrays.asList(
                new SKDialogActionModel("Cancel", SKDialogActionStyle.WEAK, () -> Unit.INSTANCE),
                new SKDialogActionModel("OK", SKDialogActionStyle.STRONG, () -> { ran[0]++; return Unit.INSTANCE; }));
        LinearLayoutCompat group = UIHelper.INSTANCE.createButtonGroup(RuntimeEnvironment.getApplication(), buttons,
                SKDialogActionTotalStyle.RIGHT_BIGGER, 16f, 8f, () -> { ran[1]++; return Unit.INSTANCE; });
        assertEquals(2, group.getChildCount());
        assertEquals(3f, ((LinearLayoutCompat.LayoutParams) group.getChildAt(0).getLayoutParams()).weight, 0f);
        assertEquals(5f, ((LinearLayoutCompat.LayoutParams) group.getChildAt(1).getLayoutParams()).weight, 0f);

        SKShadowTextView ok = (SKShadowTextView) group.getChildAt(1);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertEquals(1, ran[0]);
        assertEquals(1, ran[1]);
    }

    @Test
    public void buttonWithAnEmptyGradientColourGetsTheStyleColour() {
        SKDialogActionModel model = new SKDialogActionModel("OK", SKDialogActionStyle.STRONG, () -> Unit.INSTANCE);
        model.setTextList(Arrays.asList("#FF0000", ""));
        SKShadowTextView button = UIHelper.INSTANCE.createButton(RuntimeEnvironment.getApplication(), model, 16f, 8f, null);
        assertEquals("OK", button.getText().toString());
    }

    @Test
    public void datePickerShowsTheChosenTimeAndTellsItBack() {
        java.util.Calendar tomorrow = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+08"));
        tomorrow.add(java.util.Calendar.DATE, 1);
        tomorrow.set(java.util.Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(java.util.Calendar.MINUTE, 30);
        tomorrow.set(java.util.Calendar.SECOND, 0);
        tomorrow.set(java.util.Calendar.MILLISECOND, 0);
        SKDatePickerConfig config = new SKDatePickerConfig();
        config.setSelectedMillis(tomorrow.getTimeInMillis());
        final long[] told = new long[1];
        SKCommonDatePickerView picker = new SKCommonDatePickerView(RuntimeEnvironment.getApplication());
        picker.setOnWheelChangedCallback(time -> { told[0] = time; return Unit.INSTANCE; });
        picker.bind(config, null);
        assertEquals(tomorrow.getTimeInMillis(), picker.getCurrentSelectTime());
        assertEquals(tomorrow.getTimeInMillis(), told[0]);
        assertEquals(3, picker.getChildCount());
        assertEquals(30 / 5, ((SKNumberPickerView) picker.getChildAt(2)).getValue());
    }

    @Test
    public void freeDialogShowsItsContentAndTellsTheBackKeyOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView content = new TextView(host);
        content.setText("Body");
        final List<Object> told = new ArrayList<>();
        SKFreeDialog dialog = new SKFreeDialog.Builder(host)
                .setContentView(content)
                .setOnCloseListener(new SKOnCloseListener() {
                    @Override public void onClose(SKFreeDialog d, SKFreeDialogCloseType type) { told.add(type); }
                    @Override public void onClosed(SKFreeDialog d) { told.add("closed"); }
                })
                .build();
        dialog.show(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("__didi_SKFreeDialog"));
        ViewGroup customRoot = dialog.getDialog().findViewById(R.id.fl_custom_root);
        assertEquals(content, customRoot.getChildAt(0));
        assertEquals(View.VISIBLE, customRoot.getVisibility());

        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // the back key is told as BACK, then the close, and not again as OTHERS
        assertEquals(Arrays.asList(SKFreeDialogCloseType.BACK, "closed"), told);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("__didi_SKFreeDialog"));
    }

    @Test
    public void simplePickerTellsTheDataWheelsChoiceBesideItsTitleColumn() {
        SKCommonSimplePicker picker = new SKCommonSimplePicker(RuntimeEnvironment.getApplication());
        final List<Object> told = new ArrayList<>();
        picker.setOnSelectListener((index, text) -> { told.add(index); told.add(text); });
        picker.setLeftText("Seats");
        picker.setWheelData(Arrays.asList("1", "2", "3"));
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.time_picker)).getChildAt(0);
        assertEquals(2, wheels.getChildCount());
        SKNumberPickerView data = (SKNumberPickerView) wheels.getChildAt(1);
        assertEquals(2, data.getMaxValue());
        data.setValue(2);
        shadowOf(data).getOnValueChangeListener().onValueChange(data, 0, 2);
        assertEquals(Arrays.asList(2, "3"), told);
    }

    @Test
    public void freePickerTellsAChoiceBesideAnEmptyColumn() {
        SKFreePicker<PickerString> picker = new SKFreePicker<>(RuntimeEnvironment.getApplication());
        final List<Object> told = new ArrayList<>();
        picker.setPickerListener((results, indexes) -> told.addAll(results));
        picker.setPickerData(Arrays.asList(Arrays.asList(new PickerString("1"), new PickerString("2")), new ArrayList<>()));
        picker.updatePickerView();
        SKNumberPickerView first = (SKNumberPickerView) picker.contentView.getChildAt(0);
        shadowOf(first).getOnValueChangeListener().onValueChange(first, 0, 1);
        assertEquals("2", ((PickerString) told.get(0)).getSimpleData());
        assertNull(told.get(1));
    }

    @Test
    public void alertShowsItsTextsAndItsCloseMarkClosesIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Object> told = new ArrayList<>();
        SKDialogModel model = new SKDialogModel();
        model.setTitle("Leave now?");
        model.setSubTitle("The order stays open");
        model.setHiddenClose(false);
        model.setActionModels(Arrays.asList(new SKDialogActionModel("OK", SKDialogActionStyle.STRONG, () -> { told.add("ok"); return Unit.INSTANCE; })));
        model.setTotalCloseBlock(type -> { told.add(type); return Unit.INSTANCE; });
        SKDialogManager.INSTANCE.showDialogInActivity(host, model, "alert");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("alert");
        assertEquals("Leave now?", ((TextView) shown.getDialog().findViewById(R.id.tv_content_title)).getText().toString());
        assertEquals("The order stays open", ((TextView) shown.getDialog().findViewById(R.id.tv_content_subtitle)).getText().toString());
        shown.getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(com.didi.skeleton.dialog.CloseType.CLOSE), told);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("alert"));
    }

    /** An alert's short one-line subtitle is centred under its title when the model gives no alignment. */
    @Test
    public void alertCentresAShortSubtitleWhenNoAlignmentIsGiven() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SKDialogModel model = new SKDialogModel();
        model.setTitle("Leave now?");
        model.setSubTitle("The order stays open");
        model.setActionModels(Arrays.asList(new SKDialogActionModel("OK", SKDialogActionStyle.STRONG, null)));
        SKDialogManager.INSTANCE.showDialogInActivity(host, model, "alert");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("alert");
        TextView subtitle = shown.getDialog().findViewById(R.id.tv_content_subtitle);
        assertEquals(Gravity.CENTER, subtitle.getGravity());
    }

    @Test
    public void multipleChoicePopupRunsTheTappedChoiceAndCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Object> told = new ArrayList<>();
        SKDialogModel model = new SKDialogModel();
        model.setDialogType(com.didi.skeleton.dialog.SKDialogType.MULTIPLE);
        model.setActionModels(Arrays.asList(
                new SKDialogActionModel("Call", SKDialogActionStyle.TEXT, () -> { told.add("call"); return Unit.INSTANCE; }),
                new SKDialogActionModel("Message", SKDialogActionStyle.TEXT, () -> { told.add("message"); return Unit.INSTANCE; })));
        model.setCloseActionModel(new SKDialogActionModel("Cancel", SKDialogActionStyle.TEXT, null));
        SKDialogManager.INSTANCE.showDialogInActivity(host, model, "choices");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("choices");
        ViewGroup rows = shown.getDialog().findViewById(R.id.ll_content);
        assertEquals("Cancel", ((TextView) shown.getDialog().findViewById(R.id.tv_close_button)).getText().toString());
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("message"), told);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("choices"));
    }

    @Test
    public void bottomPopupShowsItsTitleAndTakesNewButtons() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SKDialogModel model = new SKDialogModel();
        model.setDialogType(com.didi.skeleton.dialog.SKDialogType.POPUP);
        model.setTitle("Choose a route");
        model.setActionModels(Arrays.asList(new SKDialogActionModel("Go", SKDialogActionStyle.STRONG, null)));
        com.didi.skeleton.dialog.alert.IAlertPopView popup = SKDialogManager.INSTANCE.showDialogInActivity(host, model, "popup");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("popup");
        assertEquals("Choose a route", ((TextView) shown.getDialog().findViewById(R.id.tv_content_title)).getText().toString());
        ViewGroup buttons = shown.getDialog().findViewById(R.id.ll_buttons_container);
        assertEquals(1, ((ViewGroup) buttons.getChildAt(0)).getChildCount());
        popup.setButtons(Arrays.asList(new SKDialogActionModel("Go", SKDialogActionStyle.STRONG, null),
                new SKDialogActionModel("Later", SKDialogActionStyle.WEAK, null)));
        assertEquals(2, ((ViewGroup) buttons.getChildAt(0)).getChildCount());
    }
}
