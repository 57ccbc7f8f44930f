package com.didi.sdk.view.dialog;

import com.didi.sdk.view.TimePickerMode;

/**
 * A product's look for the common toasts, loading dialog and pickers. Without a style of its own
 * a toast or dialog uses its default layout, toast text is not cut to a number of lines, and the
 * pickers use the default mode.
 */
public class ProductThemeStyle {

    private ToastStyle toastStyle;
    private ProgressDialogStyle progressDialogStyle;
    private int maxToastContentLines = Integer.MAX_VALUE;
    private TimePickerMode timePickerMode = TimePickerMode.Default;

    public ToastStyle getToastStyle() {
        return toastStyle;
    }

    public ProgressDialogStyle getProgressDialogStyle() {
        return progressDialogStyle;
    }

    public int getMaxToastContentLines() {
        return maxToastContentLines;
    }

    public TimePickerMode getTimePickerMode() {
        return timePickerMode;
    }

    /**
     * A toast's layout and where it shows.
     */
    public static class ToastStyle {
        private final int layout;
        private final int gravity;
        private final int xOffset;
        private final int yOffset;

        public ToastStyle(int layout, int gravity, int xOffset, int yOffset) {
            this.layout = layout;
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        public int getLayout() {
            return layout;
        }

        public int getGravity() {
            return gravity;
        }

        public int getxOffset() {
            return xOffset;
        }

        public int getyOffset() {
            return yOffset;
        }
    }

    /**
     * The loading dialog's layout.
     */
    public static class ProgressDialogStyle {
        private final int layout;

        public ProgressDialogStyle(int layout) {
            this.layout = layout;
        }

        public int getLayout() {
            return layout;
        }
    }
}
