package org.garmeza.threeds.core.ui;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

import org.garmeza.threeds.core.exceptions.InvalidInputException;

/**
 * Base class that provides general text formatting options
 */
public class Customization implements Serializable {
    protected String textColor;
    protected String textFontName;
    protected int textFontSize;

    /**
     * Fields stay null or 0 until set; instances are Serializable so they can travel inside
     * UiCustomization.
     */
    public Customization() {
    }

    /**
     * The text color
     *
     * @return the text color
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     * The font name
     *
     * @return the font name
     */
    public String getTextFontName() {
        return textFontName;
    }

    /**
     * The font size
     *
     * @return the font size
     */
    public int getTextFontSize() {
        return textFontSize;
    }

    /**
     * Sets the text color
     *
     * @param hexColorCode hex color of the text
     */
    public void setTextColor(String hexColorCode) {
        validateHexColor(hexColorCode, "textColor");
        this.textColor = hexColorCode;
    }

    /**
     * Sets the font name
     *
     * @param fontName the font name
     */
    public void setTextFontName(String fontName) {
        // Rejects null and "", but a whitespace-only name passes.
        if (TextUtils.isEmpty(fontName)) {
            throw new InvalidInputException("'textFontName' can not be null or empty!", null);
        }

        this.textFontName = fontName;
    }

    /**
     * Sets the font size
     *
     * @param fontSize the font size
     */
    public void setTextFontSize(int fontSize) {
        // Size 0 is accepted; only negative sizes throw.
        if (fontSize < 0) {
            throw new InvalidInputException("'textFontSize' can not be negative!", null);
        }

        this.textFontSize = fontSize;
    }

    /**
     * Helper method to validate hex color code
     *
     * @param hexColorCode the hex color code to validate
     * @param fieldName    the field name to include in the error message if invalid
     */
    public void validateHexColor(String hexColorCode, String fieldName) {
        // Null gets its own message before parsing is tried.
        if (hexColorCode == null) {
            throw new InvalidInputException(String.format("'%s' can not be null!", fieldName), null);
        }

        // Any failure from Color.parseColor becomes InvalidInputException, and the original error
        // is not attached as a cause. The string is stored as given, not normalized.
        try {
            Color.parseColor(hexColorCode);
        } catch (Throwable t) {
            throw new InvalidInputException(String.format("Invalid '%s'!", fieldName), null);
        }
    }
}
