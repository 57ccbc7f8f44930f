/*
 * Applies an optional UiCustomization to challenge screen views: buttons by type, text boxes,
 * labels, headings, ChallengeActivity's toolbar and the activity theme. The constructor caches the
 * label, text box and toolbar parts and the theme id. Each apply method does nothing when its part
 * is absent. Within a part, only the properties that are set get applied, so unset ones keep the
 * view's own style. Colors are strings parsed with Color.parseColor. For buttons and text boxes, a
 * resource background from the Resource subclasses takes precedence over a drawn shape.
 */
package com.brirara.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brirara.ResourceButtonCustomization;
import com.brirara.ResourceLabelCustomization;
import com.brirara.ResourceTextBoxCustomization;

import java.lang.reflect.Field;
import java.util.Map;

import org.garmeza.threeds.core.ui.ButtonCustomization;
import org.garmeza.threeds.core.ui.ButtonType;
import org.garmeza.threeds.core.ui.LabelCustomization;
import org.garmeza.threeds.core.ui.TextBoxCustomization;
import org.garmeza.threeds.core.ui.ToolbarCustomization;
import org.garmeza.threeds.core.ui.UiCustomization;

 final class UiCustomizationApplier {
     public static final String TAG = "c0";
     public Context context;
     public LabelCustomization labelCustomization;
     public TextBoxCustomization textBoxCustomization;
     public ToolbarCustomization toolbarCustomization;
     public Integer themeResId;
     public UiCustomization uiCustomization;

     /**
      * With a null customization every cached part stays null, so every apply method leaves views
      * unchanged.
      */
     public UiCustomizationApplier(Context context, UiCustomization uiCustomization) {
         this.context = context;
         if (uiCustomization != null) {
             this.uiCustomization = uiCustomization;
             this.labelCustomization = this.uiCustomization.getLabelCustomization();
             this.textBoxCustomization = this.uiCustomization.getTextBoxCustomization();
             this.toolbarCustomization = this.uiCustomization.getToolbarCustomization();
             this.themeResId = this.uiCustomization.getTheme();
         }
     }

     public final Drawable getDrawable(int resourceId) {
         // Context.getDrawable throws Resources.NotFoundException for an id that does not exist.
         return this.context.getDrawable(resourceId);
     }

     public void applyButtonCustomization(Button button, ButtonType buttonType) {
         if (this.uiCustomization != null) {
             ButtonCustomization buttonCustomization = this.uiCustomization.getButtonCustomization(buttonType);
             if (buttonCustomization != null) {
                 // A nonzero resource background wins, and the shape branch runs only without one.
                 // For example, resource id 0 with corner radius 8 draws a rounded shape instead.
                 if (buttonCustomization instanceof ResourceButtonCustomization
                         && ((ResourceButtonCustomization) buttonCustomization).getBackgroundResId() != 0) {
                     ResourceButtonCustomization rValue = (ResourceButtonCustomization) buttonCustomization;
                     button.setBackground(getDrawable(rValue.getBackgroundResId()));
                 } else if (buttonCustomization.getCornerRadius() != 0 || buttonCustomization.getBackgroundColor() != null) {
                     GradientDrawable drawable2 = new GradientDrawable();
                     // Shape 0 is GradientDrawable.RECTANGLE and color 0 is fully transparent.
                     // With only a corner radius set, the button gets a clear rounded background.
                     drawable2.setShape(0);
                     drawable2.setColor(0);
                     if (buttonCustomization.getBackgroundColor() != null) {
                         applyGradientColor(buttonCustomization.getBackgroundColor(), drawable2);
                     }
                     if (buttonCustomization.getCornerRadius() != 0) {
                         // The radius is passed unchanged, so it is taken in pixels.
                         drawable2.setCornerRadius((float) buttonCustomization.getCornerRadius());
                     }
                     button.setBackground(drawable2);
                 }
                 // Font, color and size are applied whichever background branch ran, even when
                 // neither did.
                 if (buttonCustomization.getTextFontName() != null) {
                     applyFont(buttonCustomization.getTextFontName(), button);
                 }
                 if (buttonCustomization.getTextColor() != null) {
                     applyTextColor(buttonCustomization.getTextColor(), button);
                 }
                 if (buttonCustomization.getTextFontSize() != 0) {
                     // The size is in sp; a size of 0 means "not set" and
                     // leaves the view's size as it is.
                     button.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) buttonCustomization.getTextFontSize());
                 }
             }
         }
     }

     /**
      * Unlike the button shape, the text box shape is always filled transparent. Drawing it
      * replaces any existing background with a clear one plus a stroke.
      */
     public void applyTextBoxCustomization(EditText textBox) {
         if (this.textBoxCustomization != null) {
             if (this.textBoxCustomization.getTextFontSize() != 0) {
                 textBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textBoxCustomization.getTextFontSize());
             }
             if (this.textBoxCustomization.getTextColor() != null) {
                 applyTextColor(this.textBoxCustomization.getTextColor(), textBox);
             }
             if (this.textBoxCustomization.getTextFontName() != null) {
                 applyFont(this.textBoxCustomization.getTextFontName(), textBox);
             }
             // Same precedence as for buttons: a nonzero resource background replaces the drawn
             // shape.
             if ((this.textBoxCustomization instanceof ResourceTextBoxCustomization) && ((ResourceTextBoxCustomization) this.textBoxCustomization).getBackgroundResId() != 0) {
                 textBox.setBackground(getDrawable(((ResourceTextBoxCustomization) this.textBoxCustomization).getBackgroundResId()));
             } else if (this.textBoxCustomization.getCornerRadius() != 0 || this.textBoxCustomization.getBorderWidth() != 0 || this.textBoxCustomization.getBorderColor() != null) {
                 GradientDrawable drawable = new GradientDrawable();
                 drawable.setShape(GradientDrawable.RECTANGLE);
                 drawable.setColor(0);
                 // With only a radius or width set, the stroke color defaults to black. The width
                 // goes to setStroke as pixels.
                 String color = this.textBoxCustomization.getBorderColor() != null ? this.textBoxCustomization.getBorderColor() : "#000000";
                 drawable.setStroke(this.textBoxCustomization.getBorderWidth(), Color.parseColor(color));
                 if (this.textBoxCustomization.getCornerRadius() != 0) {
                     drawable.setCornerRadius((float) this.textBoxCustomization.getCornerRadius());
                 }
                 textBox.setBackground(drawable);
             }
         }
     }

     public final void applyTextColor(String textColor, TextView view) {
         // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. Anything it cannot parse
         // throws IllegalArgumentException, which reaches the caller.
         view.setTextColor(Color.parseColor(textColor));
     }

     public final void applyGradientColor(String color, GradientDrawable drawable) {
         drawable.setColor(Color.parseColor(color));
     }

     /**
      * Uses the label part's body font, color and size. A ResourceLabelCustomization with a
      * nonzero id also sets the view's background.
      */
     public void applyLabelStyle(TextView headerText) {
         if (this.labelCustomization != null) {
             if (this.labelCustomization.getTextFontName() != null) {
                 applyFont(this.labelCustomization.getTextFontName(), headerText);
             }
             if (this.labelCustomization.getTextColor() != null) {
                 applyTextColor(this.labelCustomization.getTextColor(), headerText);
             }
             if (this.labelCustomization.getTextFontSize() != 0) {
                 headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.labelCustomization.getTextFontSize());
             }
             if (this.labelCustomization instanceof ResourceLabelCustomization) {
                 ResourceLabelCustomization resourceCustomization = (ResourceLabelCustomization) this.labelCustomization;
                 if (resourceCustomization.getBackgroundResId() != 0) {
                     headerText.setBackground(getDrawable(resourceCustomization.getBackgroundResId()));
                 }
             }
         }
     }

     /**
      * Looks the name up by reflection in Typeface's system font map, and applies it at normal
      * weight only if the name is found. If the field does not exist, the method returns without
      * touching the view. A null map, an unknown name or any other exception, such as refused
      * access, goes to applyFontFallback.
      */
     public final void applyFont(final String fontName, TextView view) {
         try {
             Typeface defFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
             Field field;
             try {
                 // private system font map; absent on some Android versions
                 field = Typeface.class.getDeclaredField("sSystemFontMap");
             } catch (NoSuchFieldException e) {
                 return;
             }
             field.setAccessible(true);
             // The field is static in the platform Typeface class, so get ignores the instance
             // passed in; defFont is only a receiver.
             Map<String, Typeface> fontMap = (Map) field.get(defFont);
             if (fontMap == null || !fontMap.keySet().contains(fontName)) {
                 applyFontFallback(fontName, view);
             } else {
                 view.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
             }
         } catch (Exception e) {
             applyFontFallback(fontName, view);
         }
     }

     public final void applyFontFallback(final String fontName, final TextView mTextView) {
     }

     /**
      * When a background color is set, the activity needs a support action bar. Whenever a title
      * property is set, it also needs a title view. The cancel button may be null and is then left
      * alone.
      */
     public void applyToolbarCustomization(ChallengeActivity activity) {
         if (this.toolbarCustomization != null) {
             TextView mTitle = activity.getActionBarTitle();
             TextView mCancelButton = activity.cancelButton;
             if (this.toolbarCustomization.getBackgroundColor() != null) {
                 activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(this.toolbarCustomization.getBackgroundColor())));
             }
             if (this.toolbarCustomization.getHeaderText() != null) {
                 mTitle.setText(this.toolbarCustomization.getHeaderText());
             }
             // The cancel text is set only when the cancel view exists and a text is given.
             if (!(mCancelButton == null || this.toolbarCustomization.getButtonText() == null)) {
                 mCancelButton.setText(this.toolbarCustomization.getButtonText());
             }
             // Color, font and size go to the title only; the cancel button keeps its own styling.
             if (this.toolbarCustomization.getTextColor() != null) {
                 applyTextColor(this.toolbarCustomization.getTextColor(), mTitle);
             }
             if (this.toolbarCustomization.getTextFontName() != null) {
                 applyFont(this.toolbarCustomization.getTextFontName(), mTitle);
             }
             if (this.toolbarCustomization.getTextFontSize() != 0) {
                 mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.toolbarCustomization.getTextFontSize());
             }
         }
     }

     public void applyTheme(AppCompatActivity activity) {
         if (this.themeResId != null) {
             // With force set to true, the style overrides attributes already in the theme. Only
             // views inflated after this call pick them up.
             activity.getTheme().applyStyle(this.themeResId.intValue(), true);
         }
     }

     /**
      * Follows the same steps as applyLabelStyle but reads the heading font, color and size. The
      * background resource is shared with labels, so headings and labels styled from one
      * customization get the same background.
      */
     public void applyHeaderStyle(TextView headerText) {
         if (this.labelCustomization != null) {
             ResourceLabelCustomization resourceCustomization;
             if (this.labelCustomization.getHeadingTextFontName() != null) {
                 applyFont(this.labelCustomization.getHeadingTextFontName(), headerText);
             }
             if (this.labelCustomization.getHeadingTextColor() != null) {
                 applyTextColor(this.labelCustomization.getHeadingTextColor(), headerText);
             }
             if (this.labelCustomization.getHeadingTextFontSize() != 0) {
                 headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.labelCustomization.getHeadingTextFontSize());
             }
             if (this.labelCustomization instanceof ResourceLabelCustomization) {
                 resourceCustomization = (ResourceLabelCustomization) this.labelCustomization;
                 if (!(resourceCustomization.getBackgroundResId() == 0)) {
                     headerText.setBackground(getDrawable(resourceCustomization.getBackgroundResId()));
                 }
             }
         }
     }
 }
