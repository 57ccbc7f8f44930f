package org.garmeza.threeds.core.ui;

import android.text.TextUtils;

import org.garmeza.threeds.core.exceptions.InvalidInputException;

/**
 * Class to customize appearance of a text label in the SDK.
 */
public class LabelCustomization extends Customization {
    /**
     * Heading settings are separate from the inherited text fields; setting one does not change
     * the other.
     */
    private String headingTextColor;
    private String headingTextFontName;
    private int headingTextFontSize;

    /**
     * The hex text color for the heading text label
     *
     * @return text color for the heading text label
     */
    public String getHeadingTextColor() {
        return headingTextColor;
    }

    /**
     * The font name for the heading text label
     *
     * @return font name for the heading text label
     */
    public String getHeadingTextFontName() {
        return headingTextFontName;
    }

    /**
     * The font size for the heading text label
     *
     * @return font size for the heading text label
     */
    public int getHeadingTextFontSize() {
        return headingTextFontSize;
    }

    /**
     * Sets the hex text color for the heading text label
     *
     * @param hexColorCode hex text color for the heading text label
     */
    public void setHeadingTextColor(String hexColorCode) {
        // Checked before assignment, so an invalid color keeps the old heading color.
        validateHexColor(hexColorCode, "headingTextColor");
        this.headingTextColor = hexColorCode;
    }

    /**
     * Sets the font name for the heading text label
     *
     * @param fontName the font name for the heading text label
     */
    public void setHeadingTextFontName(String fontName) {
        // Null and "" are rejected; whitespace-only names are accepted.
        if (TextUtils.isEmpty(fontName)) {
            throw new InvalidInputException("'headingTextFontName' can not be null or empty!", null);
        }

        this.headingTextFontName = fontName;
    }

    /**
     * Sets the font size for the heading text label
     *
     * @param fontSize the font size for the heading text label
     */
    public void setHeadingTextFontSize(int fontSize) {
        // Zero is allowed; only negative sizes are rejected.
        if (fontSize < 0) {
            throw new InvalidInputException("'headingTextFontSize' can not be negative!", null);
        }

        this.headingTextFontSize = fontSize;
    }
}
