package org.garmeza.threeds.core.ui;

import org.garmeza.threeds.core.exceptions.InvalidInputException;

/**
 * Class to customize appearance of an SDK button.
 */
public class ButtonCustomization extends Customization {
    private String backgroundColor;
    private int cornerRadius;

    /**
     * backgroundColor stays null and cornerRadius 0 until set.
     */
    public ButtonCustomization() {
    }

    /**
     * The hex background color for the button
     *
     * @return background color for the button
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The corner radius for the button
     *
     * @return corner radius for the button
     */
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Sets the hex background color for the button
     *
     * @param hexColorCode hex background color for the button
     */
    public void setBackgroundColor(String hexColorCode) {
        // Validation runs before assignment, so a rejected color keeps the previous value.
        validateHexColor(hexColorCode, "backgroundColor");
        this.backgroundColor = hexColorCode;
    }

    /**
     * Sets the corner radius for the button
     *
     * @param cornerRadius the corner radius for the button
     */
    public void setCornerRadius(int cornerRadius) {
        // Zero is accepted; only negative values are rejected.
        if (cornerRadius < 0) {
            throw new InvalidInputException("'cornerRadius' can not be negative!", null);
        }

        this.cornerRadius = cornerRadius;
    }
}
