package com.didi.safety.onesdk.util;

public class LabelUtils {
    /**
     * Whether the label is a valid label.
     *
     * @param label The value to check.
     * @return True if label is in [1, 8]; false otherwise.
     */
    public static boolean isLabelInRange(int label) {
        return label >= 1 && label <= 8;
    }

    /**
     * Whether the label is a label we have defined.
     *
     * @param label The value to check.
     * @return True if label is among the defined labels; false otherwise.
     */
    public static boolean isKnownLabel(int label) {
        // Label 5 is in range per isLabelInRange but is not a known label.
        return label == 1 || label == 3 || label == 6 || label == 8
                || label == 2 || label == 4 || label == 7;
    }

    /**
     * Whether the label is 3, 4 or 5.
     *
     * @param label The value to check.
     * @return True if label is 3, 4 or 5; false otherwise. Defaultly false.
     */
    public static boolean isLabelThreeFourOrFive(int label) {
        return label == 3 || label == 5 || label == 4;
    }

    /**
     * Whether the label is exactly 3.
     *
     * @param label The value to check.
     * @return True if label is 3; false otherwise. Defaultly false.
     */
    public static boolean isLabelThree(int label) {
        return label == 3;
    }

    public static boolean isEightOrEightyEight(int label) {
        // 88 lies outside [1, 8], so this can be true where isLabelInRange is false.
        return label == 8 || label == 88;
    }
}
