/*
 * Adds a list of booked times to the time picker. When the wheel data is built, each hour entry
 * whose time matches a booked timestamp gets the booked tips text. When the wheels move, a booked
 * selection disables the confirm button and shows the booked button text, while a free one brings
 * back the normal text and background. The booked list and both texts must be set before the data
 * is built and the wheels move.
 */
package com.didi.sdk.view.picker;

import android.graphics.drawable.Drawable;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CustomTimerPicker extends CommonTimePicker {
    private Logger logger = LoggerFactory.getLogger("CustomTimerPicker");
    private String btnText = ""; // 不可约状态时按钮文字
    private String rightTips = ""; // 不可约状态时，不可约限制文案显示
    private Drawable normalConfirmBg;
    /**
     * True while the confirm view shows the disabled drawable and normalConfirmBg holds the
     * background it replaced.
     */
    private boolean confirmBgReplaced;

    public void setBookedButtonText(String text) {
        this.btnText = text;
    }

    public void setBookedTipsText(String text) {
        this.rightTips = text;
    }

    public void setBookedList(List<Long> list) {
        // A null list is ignored. Otherwise the new contents replace the previous ones.
        if (null != list) {
            bookedList.clear();
            bookedList.addAll(list);
        }
    }

    /**
     * @param list 原选择器默认数据
     *
     * @return 增加额外限制后的数据
     */
    @Override
    public List<PickerDataNode<PickerString>> appendCustomData(List<PickerDataNode<PickerString>> list) {
        List<PickerDataNode<PickerString>> data = super.appendCustomData(list);
        if (null == data) {
            return null;
        }
        // Counts the booked entries not yet matched. With none, the data is returned unmarked.
        int count = bookedList.size();
        if (count == 0) {
            return data;
        }

        // Walks the three-level tree, where each node's pointList holds the entries of the next
        // column. i, j and k are the indexes in the first, second and third column.
        for (int i = 0; i < data.size(); i++) {
            PickerDataNode<PickerString> root = data.get(i);
            if (root == null || root.pointList == null) {
                continue;
            }
            for (int j = 0; j < root.pointList.size(); j++) {
                PickerDataNode<PickerString> day = root.pointList.get(j);
                if (day == null || day.pointList == null) {
                    continue;
                }
                for (int k = 0; k < day.pointList.size(); k++) {
                    PickerDataNode<PickerString> hour = day.pointList.get(k);
                    List<PickerString> currentDataList = new ArrayList<>();
                    currentDataList.add(root.data);
                    currentDataList.add(day.data);
                    currentDataList.add(hour.data);
                    int[] currentIndex = new int[]{i, j, k};
                    Calendar calendar = mTimeStrategy.getLatestAvailableCalendar();
                    // timestamp in seconds of the time at these column indexes
                    long timestamp = onResultConvert(calendar, currentDataList, currentIndex) / 1000L;
                    // bookedList holds Long objects, and contains uses equals, so the autoboxed
                    // value matches by number.
                    if (bookedList.contains(timestamp)) {
                        logger.info("appendCustomData bookedList.contains " + timestamp);
                        hour.data.setRightTips(rightTips);
                        count -= 1;
                    }
                    // Stops scanning this day's hours once the count of matched entries reaches
                    // the list size. Later days still start their own loop.
                    if (count == 0) {
                        break;
                    }
                }
            }
        }
        return data;
    }

    private long onTimeChanged(List<PickerString> currentNode, int[] currentIndex) {
        // Uses mDayListBase as the base calendar when it is set, and otherwise falls back to the
        // latest available calendar, as appendCustomData does.
        Calendar calendar = mDayListBase != null ? mDayListBase : mTimeStrategy.getLatestAvailableCalendar();
        // timestamp in seconds of the selected time
        long timestamp = onResultConvert(calendar, currentNode, currentIndex) / 1000L;
        logger.info("onWheelChanged result: " + timestamp + " columnIndex :" + Arrays.toString(currentIndex));
        if (bookedList.contains(timestamp)) {
            logger.info("onWheelChanged bookedList.contains result");
            // mConfirmView must already exist here, so this depends on initBottomLayout having
            // run.
            mConfirmView.setText(btnText);
            if (getContext() != null) {
                // Saves the original background only on the first booked selection, because saving
                // again would store the disabled drawable. Example: booked, booked, free saves
                // once, and the free step restores the original.
                if (!confirmBgReplaced) {
                    normalConfirmBg = mConfirmView.getBackground();
                    confirmBgReplaced = true;
                }
                mConfirmView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.common_button_8dp_disable_bg));
            }
            mConfirmView.setEnabled(false);
        } else {
            mConfirmView.setText(confirmText);
            if (confirmBgReplaced) {
                mConfirmView.setBackgroundDrawable(normalConfirmBg);
                confirmBgReplaced = false;
            }
            // Applied after the restore, so a custom confirm drawable, when one is set, takes the
            // place of the saved one.
            setConfirmBgDrawable(confirmBg);
            mConfirmView.setEnabled(true);
        }
        return timestamp;
    }

    @Override
    public int getLayout() {
        return R.layout.custom_picker_free;
    }

    @Override
    public int getPickerLayoutId() {
        return R.layout.custom_picker_wheel;
    }

    @Override
    public void onWheelChanged(List<PickerString> currentNode, int[] currentIndex) {
        // The base handling runs first, and then the booked check updates the confirm button.
        super.onWheelChanged(currentNode, currentIndex);
        onTimeChanged(currentNode, currentIndex);
    }

    private List<Long> bookedList = new ArrayList<>();
}
