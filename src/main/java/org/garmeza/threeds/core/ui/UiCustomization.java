package org.garmeza.threeds.core.ui;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.garmeza.threeds.core.exceptions.InvalidInputException;

/**
 * Allows to customize SDK UI: colors, fonts, button text, etc.
 */
public class UiCustomization implements Serializable {
    /**
     * Keyed by enum; putting the same type again replaces the earlier entry. Values are stored by
     * reference, so later changes to a ButtonCustomization show here.
     */
    private Map<ButtonType, ButtonCustomization> buttonCustomizations = new HashMap<>();
    private LabelCustomization labelCustomization;
    private TextBoxCustomization textBoxCustomization;
    /**
     * Stays null until setTheme; setTheme rejects null, so a theme once set cannot be cleared.
     */
    private Integer theme;
    private ToolbarCustomization toolbarCustomization;
    private String templateId;

    public UiCustomization() {
    }

    /**
     * Retrieve {@link ButtonCustomization} object by button type
     *
     * @param buttonType predefined values in {@link ButtonType}
     * @return reference for {@link ButtonCustomization} objects
     */
    public ButtonCustomization getButtonCustomizationByType(String buttonType) {
        // Case-insensitive: "submit" and "SUBMIT" both resolve to SUBMIT. A null or unknown name
        // throws "not supported".
        for (ButtonType type : ButtonType.values()) {
            if (type.name().equalsIgnoreCase(buttonType)) {
                return getButtonCustomization(type);
            }
        }
        throw new InvalidInputException("Such button type is not supported", null);
    }

    /**
     * Retrieve {@link ButtonCustomization} object by button type
     *
     * @param buttonType predefined values in {@link ButtonType}
     * @return reference for {@link ButtonCustomization} objects
     */
    public ButtonCustomization getButtonCustomization(ButtonType buttonType) {
        if (buttonType == null) {
            throw new InvalidInputException("'buttonType' can not be null!", null);
        }

        // Returns null when nothing was put for this type.
        return buttonCustomizations.get(buttonType);
    }

    /**
     * Retrieve made {@link LabelCustomization} object
     *
     * @return reference for {@link LabelCustomization} object
     */
    public LabelCustomization getLabelCustomization() {
        // Null until setLabelCustomization is called.
        return labelCustomization;
    }

    /**
     * Retrieve made {@link TextBoxCustomization} object
     *
     * @return reference for {@link TextBoxCustomization} object
     */
    public TextBoxCustomization getTextBoxCustomization() {
        return textBoxCustomization;
    }

    /**
     * Returns the theme
     *
     * @return the theme
     */
    public Integer getTheme() {
        return theme;
    }

    /**
     * Retrieve made {@link ToolbarCustomization} object
     *
     * @return reference for {@link ToolbarCustomization} object
     */
    public ToolbarCustomization getToolbarCustomization() {
        return toolbarCustomization;
    }

    /**
     * Directly set received {@link ButtonCustomization} object into the predefined button type
     *
     * @param buttonCustomization received reference to the {@link ButtonCustomization} object
     * @param buttonType          name of a value from the {@link ButtonType}
     */
    public void setButtonCustomizationByType(ButtonCustomization buttonCustomization, String buttonType) {
        // Checked first so null and "" get this message rather than "not supported".
        if (TextUtils.isEmpty(buttonType)) {
            throw new InvalidInputException("'buttonType' can not be null or empty!", null);
        }
        for (ButtonType type : ButtonType.values()) {
            if (type.name().equalsIgnoreCase(buttonType)) {
                // Same case-insensitive matching as getButtonCustomizationByType, so both accept
                // the same strings.
                putButtonCustomization(buttonCustomization, type);
                return;
            }
        }
        throw new InvalidInputException("Such button type is not supported", null);
    }

    /**
     * Directly put received {@link ButtonCustomization} object into the predefined button type
     *
     * @param buttonCustomization received reference to the {@link ButtonCustomization} object
     * @param buttonType          virtual reference for the button
     */
    public void putButtonCustomization(ButtonCustomization buttonCustomization, ButtonType buttonType) {
        // Both arguments are checked before the map changes, so a rejected call leaves it
        // untouched.
        if (buttonCustomization == null) {
            throw new InvalidInputException("'buttonCustomization' can not be null!", null);
        }

        if (buttonType == null) {
            throw new InvalidInputException("'buttonType' can not be null!", null);
        }

        buttonCustomizations.put(buttonType, buttonCustomization);
    }

    /**
     * Put made {@link LabelCustomization} object into the container
     *
     * @param labelCustomization reference to the {@link LabelCustomization} container object
     */
    public void setLabelCustomization(LabelCustomization labelCustomization) {
        // Stores the reference, not a copy; later edits to the object take effect here.
        if (labelCustomization == null) {
            throw new InvalidInputException("'labelCustomization' can not be null!", null);
        }

        this.labelCustomization = labelCustomization;
    }

    /**
     * Put made {@link TextBoxCustomization} object into the container
     *
     * @param textBoxCustomization reference to the {@link TextBoxCustomization} container object
     */
    public void setTextBoxCustomization(TextBoxCustomization textBoxCustomization) {
        // Stores the reference, not a copy; later edits to the object take effect here.
        if (textBoxCustomization == null) {
            throw new InvalidInputException("'textBoxCustomization' can not be null!", null);
        }

        this.textBoxCustomization = textBoxCustomization;
    }

    /**
     * Set the theme
     *
     * @param themeId the theme
     */
    public void setTheme(Integer themeId) {
        if (themeId == null) {
            throw new InvalidInputException("'themeId' can not be null!", null);
        }

        this.theme = themeId;
    }

    /**
     * Put made {@link ToolbarCustomization} object into the container
     *
     * @param toolbarCustomization reference to the {@link ToolbarCustomization} container object
     */
    public void setToolbarCustomization(ToolbarCustomization toolbarCustomization) {
        // Stores the reference, not a copy; later edits to the object take effect here.
        if (toolbarCustomization == null) {
            throw new InvalidInputException("'toolbarCustomization' can not be null!", null);
        }

        this.toolbarCustomization = toolbarCustomization;
    }
}
