package org.garmeza.threeds.core.ui;

import org.garmeza.threeds.core.exceptions.InvalidInputException;

/**
 * Class to customize appearance of a text field in the SDK.
 */
public class TextBoxCustomization extends Customization {
    private String borderColor;
    /**
     * Both default to 0, and 0 stays a legal value through the setters.
     */
    private int borderWidth = 0;
    private int cornerRadius = 0;

    public TextBoxCustomization() {
    }

    /**
     * The hex border color for the text box
     *
     * @return the hex border color for the text box
     */
    public String getBorderColor() {
        return borderColor;
    }

    /**
     * The width for the border of the text box
     *
     * @return the width of the border of the text box
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * The corner radius for the text box
     *
     * @return the corner radius for the text box
     */
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Sets the hex border color for the text box
     *
     * @param hexColorCode the hex border color for the text box
     */
    public void setBorderColor(String hexColorCode) {
        // Invalid or null colors throw before the field changes.
        validateHexColor(hexColorCode, "borderColor");
        this.borderColor = hexColorCode;
    }

    /**
     * Sets the width for the border of the text box
     *
     * @param borderWidth the width of the border for the text box
     */
    public void setBorderWidth(int borderWidth) {
        // Only negative widths are rejected, so 0 can be set explicitly.
        if (borderWidth < 0) {
            throw new InvalidInputException("'borderWidth' can not be negative!", null);
        }

        this.borderWidth = borderWidth;
    }

    /**
     * Sets the corner radius for the text box
     *
     * @param cornerRadius the corner radius for the text box
     */
    public void setCornerRadius(int cornerRadius) {
        if (cornerRadius < 0) {
            throw new InvalidInputException("'cornerRadius' can not be negative!", null);
        }

        this.cornerRadius = cornerRadius;
    }
}
