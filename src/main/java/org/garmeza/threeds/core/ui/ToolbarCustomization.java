package org.garmeza.threeds.core.ui;

import android.text.TextUtils;

import org.garmeza.threeds.core.exceptions.InvalidInputException;

/**
 * Class to customize appearance of a toolbar in the SDK.
 */
public class ToolbarCustomization extends Customization {
    /**
     * All three stay null until set; the setters never clear them back to null.
     */
    private String headerText;
    private String buttonText;
    private String backgroundColor;

    public ToolbarCustomization() {
    }

    /**
     * The hex background color for the toolbar
     *
     * @return background color for the toolbar
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The text for the button on the toolbar
     *
     * @return text for the button on the toolbar
     */
    public String getButtonText() {
        return buttonText;
    }

    /**
     * The header text for the toolbar
     *
     * @return header text for the toolbar
     */
    public String getHeaderText() {
        return headerText;
    }

    /**
     * Sets the hex background color for the toolbar
     *
     * @param hexColorCode the hex background color for the toolbar
     */
    public void setBackgroundColor(String hexColorCode) {
        // Validated before assignment, so a bad color keeps the previous one.
        validateHexColor(hexColorCode, "backgroundColor");
        this.backgroundColor = hexColorCode;
    }

    /**
     * Sets the text for the button on the toolbar
     *
     * @param buttonText text for the button
     */
    public void setButtonText(String buttonText) {
        // Null and "" throw; whitespace-only text is accepted as is.
        if (TextUtils.isEmpty(buttonText)) {
            throw new InvalidInputException("'buttonText' can not be null or empty!", null);
        }

        this.buttonText = buttonText;
    }

    /**
     * Sets the header text for the toolbar
     *
     * @param headerText header text for the  toolbar
     */
    public void setHeaderText(String headerText) {
        // Same rule as buttonText: non-empty, but whitespace counts.
        if (TextUtils.isEmpty(headerText)) {
            throw new InvalidInputException("'headerText' can not be null or empty!", null);
        }

        this.headerText = headerText;
    }
}
